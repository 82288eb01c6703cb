package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.Map;

/**
 * The configuration parameters of every channel.
 */
public class GeneralConfigurationParameterFactory {

    /**
     * Adds these parameters to the given list, keyed by ID without subtype.
     */
    public static void fillParameterList(Map<ParameterMapKey, ConfigurationParameter> parameterList) {
        for (String id : new String[] { "EVENT_DELAY", "EVENT_FILTER_PERIOD", "CHANNEL_OPERATION_MODE" })
            parameterList.put(new ParameterMapKey(id, null), new ConfigurationParameter(id, null));
    }
}
