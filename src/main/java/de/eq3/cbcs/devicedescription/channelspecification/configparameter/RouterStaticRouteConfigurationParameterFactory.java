package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.Map;

/**
 * The configuration parameters of the router's static routes.
 */
public class RouterStaticRouteConfigurationParameterFactory {

    /**
     * Adds these parameters to the given list, keyed by ID without subtype.
     */
    public static void fillParameterList(Map<ParameterMapKey, ConfigurationParameter> parameterList) {
        for (String id : new String[] { "STATIC_ROUTE_TARGET", "STATIC_ROUTE_NEXT_HOP" })
            parameterList.put(new ParameterMapKey(id, null), new ConfigurationParameter(id, null));
    }
}
