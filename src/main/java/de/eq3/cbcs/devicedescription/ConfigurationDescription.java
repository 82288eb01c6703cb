package de.eq3.cbcs.devicedescription;

import java.util.Map;

/**
 * The service parameters of a device description.
 */
public class ConfigurationDescription {

    private final Map<String, ConfigurationParameter> parameters;

    /**
     * @param parameters - the service parameters by parameter ID
     */
    public ConfigurationDescription(Map<String, ConfigurationParameter> parameters) {
        this.parameters = parameters;
    }

    public Map<String, ConfigurationParameter> getParameters() {
        return parameters;
    }
}
