package de.eq3.cbcs.util.core;

import java.text.MessageFormat;
import java.util.Properties;

/**
 * The properties of the running service. Keys are given as a {@link MessageFormat} pattern and
 * its arguments, so "OEM.{0}.ID" with 1 reads the key "OEM.1.ID".
 */
public class ServiceProperties {

    /** The service properties, null until the service initializes them. */
    private static Properties properties = null;

    /**
     * Initializes the service properties; whoever starts the service reads them.
     * @param serviceProperties - the properties, or null to leave them uninitialized
     */
    public static void initialize(Properties serviceProperties) {
        properties = serviceProperties;
    }

    /**
     * @return - true once the service properties are initialized
     */
    public static boolean isInitialized() {
        return properties != null;
    }

    /**
     * @return - true if the key built from the pattern and its arguments is set
     */
    public static boolean has(String pattern, Object... args) {
        return get(pattern, args) != null;
    }

    /**
     * @return - the value of the key built from the pattern and its arguments, or null if it is not set
     */
    public static String get(String pattern, Object... args) {
        return properties.getProperty(MessageFormat.format(pattern, args));
    }

    /**
     * @return - the decimal integer value of the key built from the pattern and its arguments
     */
    public static int getInt(String pattern, Object... args) {
        return Integer.parseInt(get(pattern, args).trim());
    }
}
