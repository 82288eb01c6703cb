package de.eq3.cbcs.devicedescription;

/**
 * A channel of a device: its channel type description at the channel's index.
 */
public class ChannelDescription {

    private final ChannelTypeDescription channelTypeDescription;
    private final boolean hidden;
    private final String name;
    private final int index;

    /**
     * @param channelTypeDescription - the type of the channel
     * @param hidden - true if the channel is hidden
     * @param name - the name of the channel
     * @param index - the index of the channel in the device
     */
    public ChannelDescription(ChannelTypeDescription channelTypeDescription, boolean hidden, String name, int index) {
        this.channelTypeDescription = channelTypeDescription;
        this.hidden = hidden;
        this.name = name;
        this.index = index;
    }

    public ChannelTypeDescription getChannelTypeDescription() {
        return channelTypeDescription;
    }

    public int getIndex() {
        return index;
    }
}
