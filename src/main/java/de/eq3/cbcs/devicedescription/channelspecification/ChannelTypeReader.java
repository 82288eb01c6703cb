package de.eq3.cbcs.devicedescription.channelspecification;

import org.w3c.dom.Node;

/**
 * Reads the parts of channel type definitions.
 */
public class ChannelTypeReader {

    /**
     * Returns the key of a parameter node: its mandatory attribute id and its optional attribute subtype.
     * @param parameterNode - the parameter node
     * @return - the key, with a null subtype if the node has none
     */
    public static ParameterMapKey getParameterMapKeyFromNode(Node parameterNode) {
        Node idNode = parameterNode.getAttributes().getNamedItem("id");
        Node subtypeNode = parameterNode.getAttributes().getNamedItem("subtype");
        return new ParameterMapKey(idNode.getNodeValue(), subtypeNode != null ? subtypeNode.getNodeValue() : null);
    }
}
