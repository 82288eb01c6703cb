package de.eq3.cbcs.devicedescription.channelspecification;

import java.util.Objects;

/**
 * The key of a parameter in the parameter registries: its ID and its subtype, which may be null.
 */
public class ParameterMapKey {

    private final String parameterID;
    private final String subtype;

    /**
     * @param parameterID - the parameter ID
     * @param subtype - the subtype, or null for none
     */
    public ParameterMapKey(String parameterID, String subtype) {
        this.parameterID = parameterID;
        this.subtype = subtype;
    }

    public String getParameterID() {
        return parameterID;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ParameterMapKey))
            return false;
        ParameterMapKey key = (ParameterMapKey) other;
        return parameterID.equals(key.parameterID) && Objects.equals(subtype, key.subtype);
    }

    @Override
    public int hashCode() {
        return Objects.hash(parameterID, subtype);
    }

    @Override
    public String toString() {
        return subtype == null ? parameterID : parameterID + " (" + subtype + ")";
    }
}
