package de.eq3.cbcs.devicedescription.channelspecification.configparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.Map;

/**
 * The configuration parameters of the climate control week calendar.
 */
public class ClimateCalendarConfigurationParameterFactory {

    /**
     * Adds these parameters to the given list, with the subtype CLIMATE_CONTROL.
     */
    public static void fillParameterList(Map<ParameterMapKey, ConfigurationParameter> parameterList) {
        for (String id : new String[] { "WEEK_PROFILE", "SWITCH_POINT_COUNT" })
            parameterList.put(new ParameterMapKey(id, "CLIMATE_CONTROL"), new ConfigurationParameter(id, "CLIMATE_CONTROL"));
    }
}
