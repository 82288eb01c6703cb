package de.eq3.cbcs.devicedescription;

/**
 * A firmware version, held as one int: major &lt;&lt; 16 | minor &lt;&lt; 8 | patch, so 1.5.255 is 67071.
 */
public class Version {

    private final int version;

    /**
     * @param version - the version as int
     */
    public Version(int version) {
        this.version = version;
    }

    public int getVersionAsInt() {
        return version;
    }

    @Override
    public String toString() {
        return (version >> 16) + "." + ((version >> 8) & 0xFF) + "." + (version & 0xFF);
    }
}
