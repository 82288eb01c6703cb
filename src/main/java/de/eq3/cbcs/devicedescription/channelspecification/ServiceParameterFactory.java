package de.eq3.cbcs.devicedescription.channelspecification;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.serviceparameter.DeviceInfoParameterFactory;

import java.util.HashMap;

/**
 * The registry of the service parameters.
 */
public class ServiceParameterFactory {

    /** The service parameter list. */
    private static HashMap<ParameterMapKey, ConfigurationParameter> serviceParameterList = null;

    /**
     * Builds the shared map once, on the first call, and returns the same instance afterwards.
     */
    public synchronized static HashMap<ParameterMapKey, ConfigurationParameter> getServiceParameterList() {
        if (null == serviceParameterList) {
            HashMap<ParameterMapKey, ConfigurationParameter> parameterList = new HashMap<>();
            DeviceInfoParameterFactory.fillParameterList(parameterList);
            serviceParameterList = parameterList;
        }
        return serviceParameterList;
    }
}
