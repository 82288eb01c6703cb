package de.eq3.cbcs.devicedescription;

import java.util.List;

/**
 * A link between two channels of one device, with the parameters that deviate on either side.
 */
public class InternalLinkDescription {

    private final int sourceIndex;
    private final int targetIndex;
    private final List<ConfigurationParameter> deviantSourceParameters;
    private final List<ConfigurationParameter> deviantTargetParameters;

    /**
     * @param sourceIndex - the index of the source channel
     * @param targetIndex - the index of the target channel
     * @param deviantSourceParameters - the deviant parameters of the source
     * @param deviantTargetParameters - the deviant parameters of the target
     */
    public InternalLinkDescription(int sourceIndex, int targetIndex, List<ConfigurationParameter> deviantSourceParameters,
            List<ConfigurationParameter> deviantTargetParameters) {
        this.sourceIndex = sourceIndex;
        this.targetIndex = targetIndex;
        this.deviantSourceParameters = deviantSourceParameters;
        this.deviantTargetParameters = deviantTargetParameters;
    }

    public int getSourceIndex() {
        return sourceIndex;
    }

    public int getTargetIndex() {
        return targetIndex;
    }

    public List<ConfigurationParameter> getDeviantSourceParameters() {
        return deviantSourceParameters;
    }

    public List<ConfigurationParameter> getDeviantTargetParameters() {
        return deviantTargetParameters;
    }
}
