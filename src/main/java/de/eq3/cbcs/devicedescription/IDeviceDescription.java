package de.eq3.cbcs.devicedescription;

import java.util.List;

/**
 * The description of a device, read from one device description file.
 */
public interface IDeviceDescription {

    /**
     * @return - the device types of this description
     */
    List<DeviceType> getDeviceTypeList();

    /**
     * Adds a device type to this description.
     * @param deviceType - the device type to add
     */
    void addDeviceType(DeviceType deviceType);
}
