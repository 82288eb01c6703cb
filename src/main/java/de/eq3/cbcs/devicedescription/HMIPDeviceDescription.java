package de.eq3.cbcs.devicedescription;

import java.util.List;

/**
 * A device description with its channels, device types, internal links and service parameters.
 */
public class HMIPDeviceDescription implements IDeviceDescription {

    private final List<ChannelDescription> channelDescriptions;
    private final List<DeviceType> deviceTypes;
    private final int version;
    private final String id;
    private final String type;
    private final String description;
    private final List<InternalLinkDescription> internalLinkDescriptions;
    private final ConfigurationDescription configurationDescription;

    /**
     * @param channelDescriptions - the channels of the device
     * @param deviceTypes - the device types; new ones are added to this list
     * @param version - the version of the description
     * @param id - the ID of the description
     * @param type - the type of the description
     * @param description - the description in words
     * @param internalLinkDescriptions - the links between the device's channels
     * @param configurationDescription - the service parameters
     */
    public HMIPDeviceDescription(List<ChannelDescription> channelDescriptions, List<DeviceType> deviceTypes, int version, String id,
            String type, String description, List<InternalLinkDescription> internalLinkDescriptions,
            ConfigurationDescription configurationDescription) {
        this.channelDescriptions = channelDescriptions;
        this.deviceTypes = deviceTypes;
        this.version = version;
        this.id = id;
        this.type = type;
        this.description = description;
        this.internalLinkDescriptions = internalLinkDescriptions;
        this.configurationDescription = configurationDescription;
    }

    @Override
    public List<DeviceType> getDeviceTypeList() {
        return deviceTypes;
    }

    @Override
    public void addDeviceType(DeviceType deviceType) {
        deviceTypes.add(deviceType);
    }

    public List<ChannelDescription> getChannelDescriptions() {
        return channelDescriptions;
    }

    public int getVersion() {
        return version;
    }

    public String getId() {
        return id;
    }

    public List<InternalLinkDescription> getInternalLinkDescriptions() {
        return internalLinkDescriptions;
    }

    public ConfigurationDescription getConfigurationDescription() {
        return configurationDescription;
    }
}
