package de.eq3.cbcs.devicedescription;

/**
 * A device type: its label, ID and manufacturer, and the firmware versions it covers.
 */
public class DeviceType {

    /** The highest version, 255.255.255. */
    static final int MAX_VERSION = 0xFFFFFF;

    private final String label;
    private final int id;
    private final int manufacturerCode;
    private final String oem;
    private final boolean updatable;
    private final Version minVersion;
    private final Version maxVersion;

    /**
     * A device type that covers every version from minVersion on.
     */
    public DeviceType(String label, int id, int manufacturerCode, String oem, boolean updatable, int minVersion) {
        this(label, id, manufacturerCode, oem, updatable, minVersion, MAX_VERSION);
    }

    /**
     * @param label - the label of the device type
     * @param id - the device type ID
     * @param manufacturerCode - the code of the manufacturer
     * @param oem - the OEM ID, or null for none
     * @param updatable - true if the firmware can be updated
     * @param minVersion - the lowest version covered, as int
     * @param maxVersion - the highest version covered, as int
     */
    public DeviceType(String label, int id, int manufacturerCode, String oem, boolean updatable, int minVersion, int maxVersion) {
        this.label = label;
        this.id = id;
        this.manufacturerCode = manufacturerCode;
        this.oem = oem;
        this.updatable = updatable;
        this.minVersion = new Version(minVersion);
        this.maxVersion = new Version(maxVersion);
    }

    public String getLabel() {
        return label;
    }

    public int getId() {
        return id;
    }

    public int getManufacturerCode() {
        return manufacturerCode;
    }

    public String getOem() {
        return oem;
    }

    public boolean isUpdatable() {
        return updatable;
    }

    public Version getMinVersion() {
        return minVersion;
    }

    public Version getMaxVersion() {
        return maxVersion;
    }

    @Override
    public String toString() {
        return "DeviceType [label=" + label + ", id=" + id + ", manufacturerCode=" + manufacturerCode + ", oem=" + oem
                + ", updatable=" + updatable + ", versions=" + minVersion + " - " + maxVersion + "]";
    }
}
