package de.eq3.cbcs.devicedescription;

/**
 * A configuration or service parameter as the parameter factories define it.
 */
public class ConfigurationParameter {

    private final String id;
    private final String subtype;

    /**
     * @param id - the parameter ID
     * @param subtype - the subtype that tells parameters of an equal ID apart, or null
     */
    public ConfigurationParameter(String id, String subtype) {
        this.id = id;
        this.subtype = subtype;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return subtype == null ? id : id + " (" + subtype + ")";
    }
}
