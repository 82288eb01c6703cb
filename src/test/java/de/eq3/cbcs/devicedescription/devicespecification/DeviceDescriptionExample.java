/*
 * Loads every device description and prints it: ID and version, device types, each channel with
 * its deviant configuration, state and link parameter keys, internal links, and service parameter
 * IDs. A properties file, if given, goes into ServiceProperties before the reader is built. The
 * OEM device types are only added while loading when the properties are already there.
 */
package de.eq3.cbcs.devicedescription.devicespecification;

import de.eq3.cbcs.devicedescription.ChannelDescription;
import de.eq3.cbcs.devicedescription.ChannelTypeDescription;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.InternalLinkDescription;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

/**
 * Loads the device descriptions and prints them.
 * Argument 1: a directory with device_* files (absent or empty: the bundled descriptions).
 * Argument 2: a service properties file, for the OEM device types (optional).
 */
public class DeviceDescriptionExample {

    public static void main(String[] args) throws IOException {
        // The properties file is the second argument. With only a directory given,
        // ServiceProperties stay uninitialized.
        if (args.length > 1) {
            Properties properties = new Properties();
            try (Reader reader = new FileReader(args[1])) {
                properties.load(reader);
            }
            ServiceProperties.initialize(properties);
        }
        // Without arguments the no-argument constructor is used, which reads the bundled
        // descriptions.
        DeviceDescriptionReader reader = args.length > 0 ? new DeviceDescriptionReader(args[0]) : new DeviceDescriptionReader();
        for (IDeviceDescription deviceDescription : reader.loadChannelTypeDefinitions()) {
            // The cast expects every loaded description to be an HMIPDeviceDescription; any other
            // implementation would throw ClassCastException here.
            HMIPDeviceDescription description = (HMIPDeviceDescription) deviceDescription;
            System.out.println(description.getId() + " (version " + description.getVersion() + ")");
            for (DeviceType deviceType : description.getDeviceTypeList())
                System.out.println("  " + deviceType);
            for (ChannelDescription channel : description.getChannelDescriptions()) {
                ChannelTypeDescription type = channel.getChannelTypeDescription();
                // The parameter lists print through ParameterMapKey.toString, as ID or as ID
                // (SUBTYPE).
                System.out.println("  channel " + channel.getIndex() + ": " + type.getChannelType() + " version " + type.getVersion()
                        + ", config " + type.getDeviantConfigurationParameters() + ", state " + type.getDeviantStateParameters()
                        + ", link " + type.getDeviantLinkParameters());
            }
            for (InternalLinkDescription link : description.getInternalLinkDescriptions())
                System.out.println("  internal link " + link.getSourceIndex() + " -> " + link.getTargetIndex() + ": source "
                        + link.getDeviantSourceParameters() + ", target " + link.getDeviantTargetParameters());
            // Only the keys are printed; these are the parameter IDs.
            System.out.println("  service parameters " + description.getConfigurationDescription().getParameters().keySet());
        }
    }
}
