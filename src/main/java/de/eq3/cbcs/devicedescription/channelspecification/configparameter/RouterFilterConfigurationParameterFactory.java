package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.Map;

/**
 * The configuration parameters of the router's message filter.
 */
public class RouterFilterConfigurationParameterFactory {

    /**
     * Adds these parameters to the given list, keyed by ID without subtype.
     */
    public static void fillParameterList(Map<ParameterMapKey, ConfigurationParameter> parameterList) {
        for (String id : new String[] { "ROUTER_FILTER_ENABLED", "ROUTER_FILTER_ADDRESS" })
            parameterList.put(new ParameterMapKey(id, null), new ConfigurationParameter(id, null));
    }
}
