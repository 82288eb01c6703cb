package de.eq3.cbcs.devicedescription;

import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;

import java.util.List;

/**
 * A channel type in a given version, with the parameters that deviate from the channel type's own.
 */
public class ChannelTypeDescription {

    private final ChannelType channelType;
    private final String version;
    private final List<ParameterMapKey> deviantConfigurationParameters;
    private final List<ParameterMapKey> deviantStateParameters;
    private final List<ParameterMapKey> deviantLinkParameters;

    /**
     * @param channelType - the type of the channel
     * @param version - the version of the channel type
     * @param deviantConfigurationParameters - the keys of the deviant configuration parameters
     * @param deviantStateParameters - the keys of the deviant state parameters
     * @param deviantLinkParameters - the keys of the deviant link configuration parameters
     */
    public ChannelTypeDescription(ChannelType channelType, String version, List<ParameterMapKey> deviantConfigurationParameters,
            List<ParameterMapKey> deviantStateParameters, List<ParameterMapKey> deviantLinkParameters) {
        this.channelType = channelType;
        this.version = version;
        this.deviantConfigurationParameters = deviantConfigurationParameters;
        this.deviantStateParameters = deviantStateParameters;
        this.deviantLinkParameters = deviantLinkParameters;
    }

    public ChannelType getChannelType() {
        return channelType;
    }

    public String getVersion() {
        return version;
    }

    public List<ParameterMapKey> getDeviantConfigurationParameters() {
        return deviantConfigurationParameters;
    }

    public List<ParameterMapKey> getDeviantStateParameters() {
        return deviantStateParameters;
    }

    public List<ParameterMapKey> getDeviantLinkParameters() {
        return deviantLinkParameters;
    }
}
