/*
 * Runs DeviceDescriptionReader against the bundled descriptions and against device files written
 * to a temporary folder. The tests cover which files are read and how each XML part maps onto the
 * description objects. They also cover what happens to unknown entries, a missing directory and a
 * broken file, and how OEM copies of device types come from ServiceProperties. ServiceProperties
 * is static state shared by all tests, so it is set back to null after each one.
 */
package de.eq3.cbcs.devicedescription.devicespecification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.eq3.cbcs.devicedescription.ChannelDescription;
import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.ChannelTypeDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.InternalLinkDescription;
import de.eq3.cbcs.devicedescription.channelspecification.ConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DeviceDescriptionReaderTest {

    /**
     * Each test gets a fresh, empty directory, and the directory is removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void resetServiceProperties() {
        // This keeps the OEM settings of one test from reaching the next. Tests that set no
        // properties run with them uninitialized.
        ServiceProperties.initialize(null);
    }

    @Test
    public void loadsTheBundledDescriptionsInTheirOrder() {
        List<IDeviceDescription> descriptions = new DeviceDescriptionReader().loadChannelTypeDefinitions();

        // The bundled set holds 51 descriptions in a fixed order. The index checks below rely on
        // that order.
        assertEquals(51, descriptions.size());
        assertEquals("swd_optical", ((HMIPDeviceDescription) descriptions.get(0)).getId());
        assertEquals("wth_le_v1_5", ((HMIPDeviceDescription) descriptions.get(3)).getId());
        assertEquals("trv_bosch", ((HMIPDeviceDescription) descriptions.get(50)).getId());
        for (IDeviceDescription description : descriptions) {
            HMIPDeviceDescription device = (HMIPDeviceDescription) description;
            // Each bundled description names its first device type after its own ID in upper case,
            // and has a maintenance channel at position 0.
            assertEquals(device.getId().toUpperCase(), device.getDeviceTypeList().get(0).getLabel());
            assertEquals(ChannelType.MAINTENANCE, device.getChannelDescriptions().get(0).getChannelTypeDescription().getChannelType());
        }
        // Descriptions 14 and 15 share a device type ID but split its versions. Number 15 ends at
        // 0x0101FF (1.1.255) and number 14 starts at 0x010200 (1.2.0), so a firmware version falls
        // into only one of them.
        DeviceType smi = descriptions.get(14).getDeviceTypeList().get(0);
        DeviceType smiUpToV11 = descriptions.get(15).getDeviceTypeList().get(0);
        assertEquals(smi.getId(), smiUpToV11.getId());
        assertEquals(0x0101FF, smiUpToV11.getMaxVersion().getVersionAsInt());
        assertEquals(0x010200, smi.getMinVersion().getVersionAsInt());
    }

    @Test
    public void readsEveryPartOfTheFilesInADirectory() throws IOException {
        // Each channel parameter carries a type attribute of config, state or link, or no valid
        // type. NO_SUCH_TYPE tests an unknown channel type, and UNKNOWN tests an ID missing from
        // the registries.
        write("device_full.xml", """
                <deviceDescription version="2" id="full" description="Full device" type="DEVICE">
                  <devTypes>
                    <devType label="FULL" id="10" manufacturerCode="1" updateable="true" minVersion="0" maxVersion="67071"/>
                    <devType label="FULL2" id="11" manufacturerCode="1" updateable="false" minVersion="67072"/>
                  </devTypes>
                  <channels>
                    <channel type="MAINTENANCE" version="1" index="0">
                      <parameter id="LOW_BAT_LIMIT" type="config"/>
                      <parameter id="WEEK_PROFILE" subtype="LEVEL" type="state"/>
                      <parameter id="ON_TIME" type="link"/>
                      <parameter id="NO_TYPE"/>
                      <parameter id="BAD_TYPE" type="other"/>
                    </channel>
                    <channel type="LEVEL" version="2" index="1"/>
                    <channel type="NO_SUCH_TYPE" version="1" index="2"/>
                  </channels>
                  <internalLinks>
                    <internalLink sourceIndex="1" targetIndex="2">
                      <parameter id="ON_TIME" type="source"/>
                      <parameter id="WEEK_PROFILE" subtype="LEVEL" type="target"/>
                      <parameter id="UNKNOWN" type="target"/>
                    </internalLink>
                  </internalLinks>
                  <service>
                    <parameter id="DUTY_CYCLE_LEVEL"/>
                    <parameter id="UNKNOWN"/>
                  </service>
                </deviceDescription>
                """);
        write("device_plain.xml", "<deviceDescription version=\"1\" id=\"plain\" description=\"Plain device\" type=\"DEVICE\"/>");
        // This file does not match the device_ name pattern. The count of 2 below shows it is
        // skipped rather than parsed.
        write("notes.xml", "not a device file");
        List<IDeviceDescription> descriptions = new DeviceDescriptionReader(folder.getRoot().getPath()).loadChannelTypeDefinitions();

        assertEquals(2, descriptions.size());
        // The full description is found by ID, so the test does not depend on the order in which
        // the directory is listed.
        HMIPDeviceDescription full = (HMIPDeviceDescription) descriptions.stream()
                .filter(d -> ((HMIPDeviceDescription) d).getId().equals("full")).findFirst().get();
        HMIPDeviceDescription plain = (HMIPDeviceDescription) descriptions.get(descriptions.indexOf(full) == 0 ? 1 : 0);
        assertEquals(2, full.getVersion());

        DeviceType upToV15 = full.getDeviceTypeList().get(0);
        DeviceType fromV16 = full.getDeviceTypeList().get(1);
        assertEquals(10, upToV15.getId());
        assertTrue(upToV15.isUpdatable());
        // 67071 is 1.5.255 and 67072 is 1.6.0, so the two device types meet without overlap. The
        // second has no maxVersion attribute and gets 0xFFFFFF.
        assertEquals(67071, upToV15.getMaxVersion().getVersionAsInt());
        assertFalse(fromV16.isUpdatable());
        assertEquals(67072, fromV16.getMinVersion().getVersionAsInt());
        assertEquals(0xFFFFFF, fromV16.getMaxVersion().getVersionAsInt());

        List<ChannelDescription> channels = full.getChannelDescriptions();
        ChannelTypeDescription maintenance = channels.get(0).getChannelTypeDescription();
        // Each parameter lands in the list named by its type attribute. NO_TYPE and BAD_TYPE
        // appear in none of the three.
        assertEquals(List.of(new ParameterMapKey("LOW_BAT_LIMIT", null)), maintenance.getDeviantConfigurationParameters());
        assertEquals(List.of(new ParameterMapKey("WEEK_PROFILE", "LEVEL")), maintenance.getDeviantStateParameters());
        assertEquals(List.of(new ParameterMapKey("ON_TIME", null)), maintenance.getDeviantLinkParameters());
        assertEquals(ChannelType.LEVEL, channels.get(1).getChannelTypeDescription().getChannelType());
        assertEquals("2", channels.get(1).getChannelTypeDescription().getVersion());
        // NO_SUCH_TYPE is read as a maintenance channel, and the channel keeps its index 2.
        assertEquals(ChannelType.MAINTENANCE, channels.get(2).getChannelTypeDescription().getChannelType());
        assertEquals(2, channels.get(2).getIndex());

        Map<ParameterMapKey, ConfigurationParameter> registry = ConfigurationParameterFactory.getConfigurationParameterList();
        InternalLinkDescription link = full.getInternalLinkDescriptions().get(0);
        assertEquals(1, link.getSourceIndex());
        assertEquals(2, link.getTargetIndex());
        // ConfigurationParameter does not override equals, so these checks pass only if the link
        // holds the very objects from the registry. The target UNKNOWN is absent from the registry
        // and is dropped.
        assertEquals(List.of(registry.get(new ParameterMapKey("ON_TIME", null))), link.getDeviantSourceParameters());
        assertEquals(List.of(registry.get(new ParameterMapKey("WEEK_PROFILE", "LEVEL"))), link.getDeviantTargetParameters());

        // FIRMWARE_VERSION and SERIAL_NUMBER are the defaults and come first. The listed
        // DUTY_CYCLE_LEVEL is added, and UNKNOWN is dropped. The plain file has no service element
        // and gets only the defaults.
        assertEquals(Set.of("FIRMWARE_VERSION", "SERIAL_NUMBER", "DUTY_CYCLE_LEVEL"), full.getConfigurationDescription().getParameters().keySet());
        assertEquals(Set.of("FIRMWARE_VERSION", "SERIAL_NUMBER"), plain.getConfigurationDescription().getParameters().keySet());
    }

    @Test
    public void aMissingDirectoryOrABrokenFileGivesAnEmptyList() throws IOException {
        // A missing directory yields an empty list instead of an exception.
        assertTrue(new DeviceDescriptionReader(folder.getRoot().getPath() + "/missing").loadChannelTypeDefinitions().isEmpty());

        write("device_good.xml", "<deviceDescription version=\"1\" id=\"good\" description=\"Good\" type=\"DEVICE\"/>");
        write("device_broken.xml", """
                <deviceDescription version="1" id="broken" description="Device type without id" type="DEVICE">
                  <devTypes><devType label="BROKEN" manufacturerCode="1" updateable="true" minVersion="0"/></devTypes>
                </deviceDescription>
                """);
        // The devType without an id attribute empties the whole result, so the good file's
        // description is lost as well.
        assertTrue(new DeviceDescriptionReader(folder.getRoot().getPath()).loadChannelTypeDefinitions().isEmpty());
    }

    @Test
    public void addsOemCopiesOfTheListedDeviceTypes() throws IOException {
        write("device_oem.xml", """
                <deviceDescription version="1" id="oem" description="Device with OEM copies" type="DEVICE">
                  <devTypes>
                    <devType label="LISTED" id="20" manufacturerCode="1" updateable="false" minVersion="1" maxVersion="67071"/>
                    <devType label="OPEN" id="21" manufacturerCode="1" updateable="true" minVersion="67072"/>
                    <devType label="UNLISTED" id="22" manufacturerCode="1" updateable="true" minVersion="0"/>
                    <devType label="FOREIGN" id="23" manufacturerCode="5" updateable="true" minVersion="0"/>
                  </devTypes>
                </deviceDescription>
                """);
        Properties properties = new Properties();
        // OEM numbering: P (1) has manufacturer code 7. Q (2) has no ManufacturerCode, and R (4)
        // follows a gap at 3. P's device type at 5 follows a gap at 4.
        properties.setProperty("OEM.1.ID", "P");
        properties.setProperty("OEM.P.ManufacturerCode", "7");
        properties.setProperty("OEM.P.DeviceType.1.ID", "20");
        properties.setProperty("OEM.P.DeviceType.2.ID", "21");
        properties.setProperty("OEM.P.DeviceType.3.ID", "23");
        properties.setProperty("OEM.P.DeviceType.5.ID", "22");
        properties.setProperty("OEM.2.ID", "Q");
        properties.setProperty("OEM.Q.DeviceType.1.ID", "22");
        properties.setProperty("OEM.4.ID", "R");
        properties.setProperty("OEM.R.ManufacturerCode", "8");
        properties.setProperty("OEM.R.DeviceType.1.ID", "22");
        ServiceProperties.initialize(properties);

        List<DeviceType> deviceTypes = new DeviceDescriptionReader(folder.getRoot().getPath()).loadChannelTypeDefinitions().get(0).getDeviceTypeList();

        // Only P yields copies. They come after the originals, in the order of the original device
        // types, with "-P" added to the label. Types 22 (UNLISTED) and 23 (FOREIGN,
        // manufacturerCode 5) get no copy, and neither Q nor R adds any.
        assertEquals(List.of("LISTED", "OPEN", "UNLISTED", "FOREIGN", "LISTED-P", "OPEN-P"), deviceTypes.stream().map(DeviceType::getLabel).toList());
        DeviceType listed = deviceTypes.get(4);
        assertEquals(20, listed.getId());
        // The copy takes the OEM's manufacturer code and ID. It keeps the original's type ID,
        // update flag and version range.
        assertEquals(7, listed.getManufacturerCode());
        assertEquals("P", listed.getOem());
        assertFalse(listed.isUpdatable());
        assertEquals(1, listed.getMinVersion().getVersionAsInt());
        assertEquals(67071, listed.getMaxVersion().getVersionAsInt());
        // OPEN-P keeps the open-ended maximum of OPEN.
        assertEquals(0xFFFFFF, deviceTypes.get(5).getMaxVersion().getVersionAsInt());
    }

    private void write(String fileName, String content) throws IOException {
        Files.writeString(folder.getRoot().toPath().resolve(fileName), content);
    }
}
