package de.eq3.cbcs.devicedescription;

/**
 * The kinds of channel a device description can name.
 */
public enum ChannelType {
    MAINTENANCE,
    CLIMATE_CONTROL,
    HEATING_COOLING,
    LEVEL
}
