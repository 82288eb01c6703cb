package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.Map;

/**
 * The configuration parameters of the maintenance channel.
 */
public class MaintenanceConfigurationParameterFactory {

    /**
     * Adds these parameters to the given list, keyed by ID without subtype.
     */
    public static void fillParameterList(Map<ParameterMapKey, ConfigurationParameter> parameterList) {
        for (String id : new String[] { "CYCLIC_INFO_MSG", "LOW_BAT_LIMIT", "LOCAL_RESET_DISABLED" })
            parameterList.put(new ParameterMapKey(id, null), new ConfigurationParameter(id, null));
    }
}
