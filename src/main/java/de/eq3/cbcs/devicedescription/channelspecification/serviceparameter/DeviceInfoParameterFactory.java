package de.eq3.cbcs.devicedescription.channelspecification.serviceparameter;

import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.List;
import java.util.Map;

/**
 * The service parameters that tell about a device.
 */
public class DeviceInfoParameterFactory {

    /** The parameters that every device description gets. */
    private static final List<ParameterMapKey> DEFAULT_DEVICE_INFO_PARAMETER_KEYS = List.of(
            new ParameterMapKey("FIRMWARE_VERSION", null),
            new ParameterMapKey("SERIAL_NUMBER", null));

    /**
     * Adds the device info parameters to the given list.
     */
    public static void fillParameterList(Map<ParameterMapKey, ConfigurationParameter> parameterList) {
        for (String id : new String[] { "FIRMWARE_VERSION", "SERIAL_NUMBER", "HARDWARE_VERSION", "DUTY_CYCLE_LEVEL" })
            parameterList.put(new ParameterMapKey(id, null), new ConfigurationParameter(id, null));
    }

    /**
     * @return - the keys of the device info parameters that every device description gets
     */
    public static List<ParameterMapKey> getDefaultDeviceInfoParameterKeys() {
        return DEFAULT_DEVICE_INFO_PARAMETER_KEYS;
    }
}
