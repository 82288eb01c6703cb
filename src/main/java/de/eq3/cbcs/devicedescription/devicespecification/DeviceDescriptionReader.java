/*
 * Builds one device description per device-definition XML document and hands the list to callers,
 * optionally extended with OEM copies of device types. loadChannelTypeDefinitions drives the work:
 * parseDeviceDefinitions first gets every parsed document from loadDeviceDefinitionFiles, then
 * reads the root attributes, device types, channels, internal links and service parameters of each
 * document. When ServiceProperties is initialized, addOemDeviceDefinitions then adds OEM device
 * types to those same description objects in place. The only instance state is the directory path
 * fixed at construction, which decides between reading a directory and reading the resources
 * bundled next to this class.
 */
package de.eq3.cbcs.devicedescription.devicespecification;

import de.eq3.cbcs.devicedescription.ChannelDescription;
import de.eq3.cbcs.devicedescription.ChannelType;
import de.eq3.cbcs.devicedescription.ChannelTypeDescription;
import de.eq3.cbcs.devicedescription.ConfigurationDescription;
import de.eq3.cbcs.devicedescription.ConfigurationParameter;
import de.eq3.cbcs.devicedescription.DeviceType;
import de.eq3.cbcs.devicedescription.HMIPDeviceDescription;
import de.eq3.cbcs.devicedescription.IDeviceDescription;
import de.eq3.cbcs.devicedescription.InternalLinkDescription;
import de.eq3.cbcs.devicedescription.channelspecification.ChannelTypeReader;
import de.eq3.cbcs.devicedescription.channelspecification.ConfigurationParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.ParameterMapKey;
import de.eq3.cbcs.devicedescription.channelspecification.ServiceParameterFactory;
import de.eq3.cbcs.devicedescription.channelspecification.serviceparameter.DeviceInfoParameterFactory;
import de.eq3.cbcs.util.EQ3LoggerFactory;
import de.eq3.cbcs.util.IEQ3Logger;
import de.eq3.cbcs.util.core.ServiceProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads the device description XML files and builds the {@link IDeviceDescription} list from them, extended by
 * the OEM device types configured in the service properties.
 */
public class DeviceDescriptionReader {

    /**
     * Shared by all instances; used only for warnings about skipped or unknown entries and for
     * debug output when OEM device types are added.
     */
    private static IEQ3Logger logger = EQ3LoggerFactory.getLogger(DeviceDescriptionReader.class);
    /**
     * Absolute XPath expressions evaluated against each document root; the four attribute paths
     * each select one attribute node, the others select the repeated child elements that
     * parseDeviceDefinitions loops over.
     */
    final static String XPathVersion = "/deviceDescription/@version";
    final static String XPathDescriptionId = "/deviceDescription/@id";
    final static String XPathDescriptionDescr = "/deviceDescription/@description";
    final static String XPathDescriptionType = "/deviceDescription/@type";
    final static String XPathDeviceTypes = "/deviceDescription/devTypes/devType";
    final static String XPathChannels = "/deviceDescription/channels/channel";
    final static String XPathInternalLinks = "/deviceDescription/internalLinks/internalLink";
    final static String XPathServiceParameters = "/deviceDescription/service/parameter";
    /**
     * Only device types parsed with this manufacturer code are eligible for OEM copies in
     * addOemDeviceDefinitions.
     */
    final static int EQ3_MANUFACTURER_CODE = 1;

    /**
     * Null or empty makes loadDeviceDefinitionFiles read the bundled class resources instead of a
     * directory.
     */
    String pathDeviceDescriptions = null;

    /**
     * Leaves the path null, so the bundled resource files are read.
     */
    public DeviceDescriptionReader() {
    }

    /**
     * File loading with a given absolute path
     * @param pathDeviceDescriptions - absolute path to directory with device descrption files
     */
    public DeviceDescriptionReader(String pathDeviceDescriptions) {
        // Stored as given; it is only checked when the files are loaded, not here.
        this.pathDeviceDescriptions = pathDeviceDescriptions;
    }

    /**
     * Returns a list of the device descriptions extracted from the XMLs.
     * @return - the device descriptions, or an empty list if loading failed
     */
    public List<IDeviceDescription> loadChannelTypeDefinitions() {
        // Any exception in parsing or OEM expansion is caught below, so one malformed file empties
        // the whole result rather than dropping just that file.
        try {
            List<IDeviceDescription> deviceDescriptions = parseDeviceDefinitions();
            // OEM expansion needs the service properties, so it is skipped entirely when they were
            // never initialized and the plain parsed list is returned.
            if (ServiceProperties.isInitialized())
                deviceDescriptions = addOemDeviceDefinitions(deviceDescriptions);
            return deviceDescriptions;
        } catch (Exception e) {
            // The failure goes only to the standard error stream, not to the class logger, and
            // callers see only an empty list.
            e.printStackTrace();
            // A fresh empty list rather than null, so callers can iterate the result without a
            // null check.
            return new LinkedList<>();
        }
    }

    /**
     * Returns a list with a device description for each loaded device definition file.
     *
     * @throws XPathExpressionException
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    private List<IDeviceDescription> parseDeviceDefinitions() throws XPathExpressionException, ParserConfigurationException, SAXException, IOException {

        // Filled in the same order as the documents returned by loadDeviceDefinitionFiles.
        List<IDeviceDescription> deviceDescriptions = new LinkedList<>();
        // All documents are parsed before any of them is interpreted, so an XML syntax error in
        // any file stops the run before a single description is built.
        List<Document> deviceDefinitions = loadDeviceDefinitionFiles();

        // parsing XML files
        XPath xPath = XPathFactory.newInstance().newXPath();

        // Each document yields exactly one description, added at the end of this loop body; the
        // XPath expressions are compiled again for every document.
        for (Document doc : deviceDefinitions) {
            // The version attribute must exist and hold a decimal integer: a missing attribute
            // makes the node null and the dereference throws, and text such as "1.0" makes
            // parseInt throw, either way aborting the whole load.
            Node tmpNode = (Node) xPath.compile(XPathVersion).evaluate(doc, XPathConstants.NODE);
            Integer version = Integer.parseInt(tmpNode.getNodeValue());

            // The id, description and type attributes are read as raw strings with no validation,
            // but each must be present or the dereference throws.
            tmpNode = (Node) xPath.compile(XPathDescriptionId).evaluate(doc, XPathConstants.NODE);
            String descrId = tmpNode.getNodeValue();

            tmpNode = (Node) xPath.compile(XPathDescriptionDescr).evaluate(doc, XPathConstants.NODE);
            String descrDescription = tmpNode.getNodeValue();

            tmpNode = (Node) xPath.compile(XPathDescriptionType).evaluate(doc, XPathConstants.NODE);
            String descrType = tmpNode.getNodeValue();

            // Fresh collections per document, so nothing read from one file leaks into the next
            // description.
            List<DeviceType> deviceTypes = new LinkedList<DeviceType>();
            List<ChannelDescription> channelDescriptions = new LinkedList<ChannelDescription>();
            List<InternalLinkDescription> internalLinkDescriptions = new LinkedList<InternalLinkDescription>();
            // Keyed by parameter ID string, so the defaults added later and the explicit service
            // entries replace each other when their IDs match.
            HashMap<String, ConfigurationParameter> serviceParameters = new HashMap<String, ConfigurationParameter>();

            // A path that matches nothing gives an empty node list, not null, so a document
            // without devTypes, channels, internalLinks or service sections just yields empty
            // lists.
            NodeList deviceTypeNodes = (NodeList) xPath.compile(XPathDeviceTypes).evaluate(doc, XPathConstants.NODESET);
            NodeList channelNodes = (NodeList) xPath.compile(XPathChannels).evaluate(doc, XPathConstants.NODESET);
            NodeList internalLinkNodes = (NodeList) xPath.compile(XPathInternalLinks).evaluate(doc, XPathConstants.NODESET);
            NodeList serviceParametersNodes = (NodeList) xPath.compile(XPathServiceParameters).evaluate(doc, XPathConstants.NODESET);


            // parse device Types within the device Description
            if (deviceTypeNodes.getLength() > 0) {
                for (int i = 0; i < deviceTypeNodes.getLength(); i++) {
                    // tmpNode is reused here for the current element after holding the root
                    // attributes.
                    tmpNode = deviceTypeNodes.item(i);

                    // label, id, manufacturerCode, updateable and minVersion are required: a
                    // missing one is null and is dereferenced below; oem and maxVersion are
                    // optional.
                    Node labelNode = tmpNode.getAttributes().getNamedItem("label");
                    Node idNode = tmpNode.getAttributes().getNamedItem("id");
                    Node manufacturerCodeNode = tmpNode.getAttributes().getNamedItem("manufacturerCode");
                    Node oemNode = tmpNode.getAttributes().getNamedItem("oem");
                    Node updateableNode = tmpNode.getAttributes().getNamedItem("updateable");
                    Node minVersionNode = tmpNode.getAttributes().getNamedItem("minVersion");
                    Node maxVersionNode = tmpNode.getAttributes().getNamedItem("maxVersion");

                    // cast to information
                    Integer id = Integer.parseInt(idNode.getNodeValue());
                    Integer manufacturerCode = Integer.parseInt(manufacturerCodeNode.getNodeValue());
                    // Boolean.parseBoolean yields true only for "true" in any letter case; any
                    // other text, such as "yes" or "1", gives false without an error.
                    Boolean updateable = Boolean.parseBoolean(updateableNode.getNodeValue());
                    Integer minVersion = Integer.parseInt(minVersionNode.getNodeValue());
                    // A missing oem attribute is carried into the device type as null.
                    String oem = (oemNode != null) ? oemNode.getNodeValue() : null;
                    DeviceType devType = null;

                    // build new deviceType
                    if (maxVersionNode == null) {
                        devType = new DeviceType(labelNode.getNodeValue(), id, manufacturerCode, oem, updateable, minVersion);
                    } else {
                        // maxVersion, when present, must also be a decimal integer or the load
                        // aborts.
                        Integer maxVersion = Integer.parseInt(maxVersionNode.getNodeValue());
                        devType = new DeviceType(labelNode.getNodeValue(), id, manufacturerCode, oem, updateable, minVersion, maxVersion);
                    }
                    deviceTypes.add(devType);
                }
            }

            // parse channel information
            if (channelNodes.getLength() > 0) {
                for (int i = 0; i < channelNodes.getLength(); i++) {
                    // The type, version and index attributes are all dereferenced later, so each
                    // must be present on every channel element.
                    tmpNode = channelNodes.item(i);
                    Node channelTypeNameNode = tmpNode.getAttributes().getNamedItem("type");
                    Node channelTypeVersionNode = tmpNode.getAttributes().getNamedItem("version");
                    Node indexNode = tmpNode.getAttributes().getNamedItem("index");
                    // MAINTENANCE is both the real match for that name and the fallback: a name
                    // equal to no enum constant, e.g. "FOO", ends as MAINTENANCE with a warning,
                    // and because the name was already checked against MAINTENANCE, the warning
                    // below fires only for such unknown names.
                    ChannelType channelType = ChannelType.MAINTENANCE;
                    if (!channelTypeNameNode.getNodeValue().equals(ChannelType.MAINTENANCE.name())) {
                        for (ChannelType type : ChannelType.values()) {
                            // Matching is exact and case-sensitive against the enum constant name,
                            // so a lower-case type name also falls back to MAINTENANCE.
                            if (channelTypeNameNode.getNodeValue().equals(type.name())) {
                                channelType = type;
                                break;
                            }
                        }
                        if (channelType == ChannelType.MAINTENANCE)
                            logger.warn("No channel type known with the name: " + channelTypeNameNode.getNodeValue());
                    }
                    // The channel index comes from the XML as written; duplicates or gaps are not
                    // checked here.
                    Integer index = Integer.parseInt(indexNode.getNodeValue());

                    // Three buckets for the per-channel parameter overrides, filled from the child
                    // elements according to their type attribute.
                    List<ParameterMapKey> deviantConfigurationParameterIdentifier = new ArrayList<>();
                    List<ParameterMapKey> deviantStateParameterIdentifier = new ArrayList<>();
                    List<ParameterMapKey> deviantLinkConfigurationParameterIdentifier = new ArrayList<>();

                    // Child nodes include the whitespace text between elements, which is why only
                    // element nodes are examined below.
                    NodeList deviantParameterNodes = tmpNode.getChildNodes();

                    if (deviantParameterNodes.getLength() > 0) {
                        for (int j = 0; j < deviantParameterNodes.getLength(); j++) {
                            Node deviantParameterNode = deviantParameterNodes.item(j);
                            if (deviantParameterNode.getNodeType() == Node.ELEMENT_NODE) {
                                // Any element other than parameter is skipped with a warning
                                // instead of failing the channel.
                                if (!deviantParameterNode.getNodeName().equals("parameter")) {
                                    logger.warn("Expected deviant parameter node but was: " + deviantParameterNode);
                                    continue;
                                }
                                Node typeNode = deviantParameterNode.getAttributes().getNamedItem("type");
                                // The key is built before the type check so the warning for a
                                // missing type can name the parameter.
                                ParameterMapKey deviantParameter = ChannelTypeReader.getParameterMapKeyFromNode(deviantParameterNode);
                                if (typeNode == null) {
                                    logger.warn("No parameter type defined for deviant parameter: " + deviantParameter);
                                    continue;
                                }

                                // Only config, state and link are accepted; any other value is
                                // logged and that parameter is dropped, while the channel itself
                                // is still built.
                                switch (typeNode.getNodeValue()) {
                                    case "config":
                                        deviantConfigurationParameterIdentifier.add(deviantParameter);
                                        break;
                                    case "state":
                                        deviantStateParameterIdentifier.add(deviantParameter);
                                        break;
                                    case "link":
                                        deviantLinkConfigurationParameterIdentifier.add(deviantParameter);
                                        break;
                                    default:
                                        logger.warn("Invalid parameter type (" + typeNode.getNodeValue() + ") defined for deviant parameter: " + deviantParameter);
                                        break;
                                }

                            }
                        }
                    }


                    // add channelDescription to the channelDescriptions
                    ChannelTypeDescription channelTypeDescription = new ChannelTypeDescription(channelType,
                            channelTypeVersionNode.getNodeValue(),
                            deviantConfigurationParameterIdentifier,
                            deviantStateParameterIdentifier,
                            deviantLinkConfigurationParameterIdentifier);
                    // The index parsed above becomes the channel's index; the remaining arguments
                    // are fixed for every channel read from a file.
                    ChannelDescription channelDescription = new ChannelDescription(channelTypeDescription, false, "", index);
                    // Channels keep the document order of their elements, not the order of their
                    // index values.
                    channelDescriptions.add(channelDescription);
                }
            }

            // parse any existing InternalLinks
            if (internalLinkNodes.getLength() != 0) {
                for (int i = 0; i < internalLinkNodes.getLength(); i++) {
                    // sourceIndex and targetIndex are required integers, like the channel
                    // attributes.
                    tmpNode = internalLinkNodes.item(i);
                    Node sourceIndexNode = tmpNode.getAttributes().getNamedItem("sourceIndex");
                    Node targetIndexNode = tmpNode.getAttributes().getNamedItem("targetIndex");

                    int sourceIndex = Integer.parseInt(sourceIndexNode.getNodeValue());
                    int targetIndex = Integer.parseInt(targetIndexNode.getNodeValue());
                    // Unlike the channel overrides, these are resolved to ConfigurationParameter
                    // objects right away rather than kept as keys.
                    NodeList deviantParameterNodes = tmpNode.getChildNodes();
                    List<ConfigurationParameter> deviantSourceParameterIdentifier = new ArrayList<>();
                    List<ConfigurationParameter> deviantTargetParameterIdentifier = new ArrayList<>();

                    if (deviantParameterNodes.getLength() > 0) {
                        for (int j = 0; j < deviantParameterNodes.getLength(); j++) {
                            Node deviantParameterNode = deviantParameterNodes.item(j);
                            if (deviantParameterNode.getNodeType() == Node.ELEMENT_NODE) {
                                // Same filtering as for channels: whitespace text is ignored and
                                // non-parameter elements are skipped with a warning.
                                if (!deviantParameterNode.getNodeName().equals("parameter")) {
                                    logger.warn("Expected deviant parameter node but was: " + deviantParameterNode);
                                    continue;
                                } else {
                                    Node typeNode = deviantParameterNode.getAttributes().getNamedItem("type");
                                    ParameterMapKey deviantParameterKey = ChannelTypeReader.getParameterMapKeyFromNode(deviantParameterNode);

                                    // A parameter without a type attribute is skipped before its
                                    // key is looked up.
                                    if (typeNode == null) {
                                        logger.warn("No parameter type defined for deviant parameter: " + deviantParameterKey);
                                        continue;
                                    }

                                    // Only keys known to ConfigurationParameterFactory are
                                    // accepted; an unknown key or subtype is logged and left out
                                    // of the link.
                                    ConfigurationParameter deviantParameter = ConfigurationParameterFactory.getConfigurationParameterList().get(deviantParameterKey);
                                    if (deviantParameter == null) {
                                        logger.warn("Invalid internal link parameter or subtype: " + deviantParameterKey);
                                        continue;
                                    }
                                    // Only source and target are accepted; anything else is logged
                                    // and dropped while the link itself is still added.
                                    switch (typeNode.getNodeValue()) {
                                        case "source":
                                            deviantSourceParameterIdentifier.add(deviantParameter);
                                            break;
                                        case "target":
                                            deviantTargetParameterIdentifier.add(deviantParameter);
                                            break;
                                        default:
                                            // This warning prints the resolved parameter object,
                                            // unlike the others, which print the key.
                                            logger.warn("Invalid parameter type (" + typeNode.getNodeValue() + ") defined for deviant parameter: " + deviantParameter);
                                            break;
                                    }

                                }
                            }
                        }
                    }
                    // add linkDescription
                    internalLinkDescriptions.add(new InternalLinkDescription(sourceIndex, targetIndex, deviantSourceParameterIdentifier, deviantTargetParameterIdentifier));
                }
            }

            // One lookup table for both the default DeviceInfo keys and the keys named in the
            // file, so both pass the same validity check.
            HashMap<ParameterMapKey, ConfigurationParameter> serviceParameterList = ServiceParameterFactory.getServiceParameterList();

            // add defaults for DeviceInfo
            for (ParameterMapKey serviceParameterKey: DeviceInfoParameterFactory.getDefaultDeviceInfoParameterKeys()) {
                // A default key missing from the table is only warned about, so the description is
                // still built without it.
                ConfigurationParameter parameter = serviceParameterList.get(serviceParameterKey);
                if (parameter != null)
                    serviceParameters.put(serviceParameterKey.getParameterID(), parameter);
                else
                    logger.warn("Invalid service parameter or subtype: " + serviceParameterKey);
            }

            // parse optional service parameters (overriding any defaults)
            if (serviceParametersNodes.getLength() != 0) {
                // Runs after the defaults, so an explicit entry replaces a default with the same
                // parameter ID; e.g. if a default and a service element share ID "X", the
                // parameter from the element is kept, and for duplicates within the element list
                // the last one wins.
                for (int i = 0; i < serviceParametersNodes.getLength(); i++) {
                    tmpNode = serviceParametersNodes.item(i);
                    ParameterMapKey serviceParameterKey = ChannelTypeReader.getParameterMapKeyFromNode(tmpNode);
                    // An unrecognized key or subtype is logged and skipped rather than aborting
                    // the document.
                    ConfigurationParameter parameter = serviceParameterList.get(serviceParameterKey);
                    if (parameter != null)
                        serviceParameters.put(serviceParameterKey.getParameterID(), parameter);
                    else
                        logger.warn("Invalid service parameter or subtype: " + serviceParameterKey);
                }
            }
            // Binds everything gathered for this document into one description; the service
            // parameters are wrapped in a ConfigurationDescription.
            deviceDescriptions.add(new HMIPDeviceDescription(channelDescriptions, deviceTypes, version, descrId, descrType, descrDescription, internalLinkDescriptions, new ConfigurationDescription(serviceParameters)));
        }

        return deviceDescriptions;
    }

    /**
     * Load all files with device definitions
     * @return - a list of DOM Document
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    private List<Document> loadDeviceDefinitionFiles() throws ParserConfigurationException, SAXException, IOException {
        // One factory and builder serve every file in both branches.
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        // Parameter entities are disabled as well as general ones, so a DTD in a definition file
        // cannot pull in outside content either.
        docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // XInclude processing is off, so include elements stay as plain elements instead of being
        // replaced with other files.
        docBuilderFactory.setXIncludeAware(false);
        // Entity references are kept as reference nodes instead of being replaced by their text.
        docBuilderFactory.setExpandEntityReferences(false);
        // Created once and reused for each parse below; the parses run one after another.
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        List<Document> deviceDefinitions = new ArrayList<Document>();
        // A non-empty path reads the directory; null or empty falls through to the fixed list of
        // bundled resources.
        if (pathDeviceDescriptions != null && !pathDeviceDescriptions.isEmpty()) {
            // The path is used as given; a relative path resolves against the process working
            // directory.
            File pathChannelTypeDefinitions = new File(pathDeviceDescriptions);

            // A path that does not exist or is a plain file gives an empty list without any
            // warning, which leads to an empty description list.
            if (pathChannelTypeDefinitions.exists() && pathChannelTypeDefinitions.isDirectory()) {
                // File.list gives no guaranteed order, so the order of the resulting descriptions
                // can vary between systems.
                for (String fileName : pathChannelTypeDefinitions.list()) {
                    // Only the name prefix is checked, so any entry named with it is handed to the
                    // parser, and other files in the directory are ignored.
                    if (fileName.startsWith("device_")) {
                        String filePath = pathDeviceDescriptions + File.separator + fileName;
                        // A file that is not well-formed XML throws here and aborts loading of all
                        // files.
                        Document device = docBuilder.parse(filePath);
                        deviceDefinitions.add(device);
                    }
                }
            }
        } else {
            // loading the device descriptions bundled as class resources
            Document device = null;

            // Resources are resolved relative to this class's package; a missing one gives a null
            // stream, which the parser rejects with IllegalArgumentException, aborting the load
            // like a bad file.
            device =  docBuilder.parse(getClass().getResourceAsStream("device_swd_optical.xml"));
            deviceDefinitions.add(device);

            // Each resource is parsed and appended in the order written here, which becomes the
            // order of the returned descriptions.
            device =  docBuilder.parse(getClass().getResourceAsStream("device_trv.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_wrc2.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_wth_le_v1_5.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_psm.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_psm_le_v1_7.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_psm_le_v1_255.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_ps.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_ps_le_v1_7.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_ps_le_v1_255.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_sd.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_krc4.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_krca.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_krck.xml"));
            deviceDefinitions.add(device);

            // Several device names appear both plain and with suffixed variants; each variant is
            // its own resource and yields its own description.
            device =  docBuilder.parse(getClass().getResourceAsStream("device_smi.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_smi_le_v1_1.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_bsm.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_rc8.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_wrc6.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_bdt.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_asir.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_srh.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_smo.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_fal6.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_fal6_le_v1_5.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_fal10.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_fal10_le_v1_5.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_miob.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_wth2.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_fsm.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_rbg.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_rbga.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_sth.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_sthd.xml"));
            deviceDefinitions.add(device);

            // Adding a new bundled definition means adding a parse and add pair to this list;
            // nothing discovers resources automatically.
            device =  docBuilder.parse(getClass().getResourceAsStream("device_pdt.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_fdt.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_sam.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_bwth.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_spi.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_spdr.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_mod_oc8.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_wth2_le_v1_3.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_rbg_le_v1_3.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_trv_le_v1_5.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_sth_le_v1_7.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_sthd_le_v1_7.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_psmr.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_psmr_le_v1_7.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_sd_bosch.xml"));
            deviceDefinitions.add(device);

            // A resource listed here must ship in the same package as this class, or every load
            // through this branch fails.
            device =  docBuilder.parse(getClass().getResourceAsStream("device_swd_bosch.xml"));
            deviceDefinitions.add(device);

            device =  docBuilder.parse(getClass().getResourceAsStream("device_trv_bosch.xml"));
            deviceDefinitions.add(device);

        }
        // Holds the parsed documents only; interpretation happens in parseDeviceDefinitions.
        return deviceDefinitions;
    }

    /**
     * Changes the given descriptions in place, adding copies of selected device types under each
     * configured OEM, and returns the same list object. OEMs are numbered OEM.1, OEM.2 and so on;
     * scanning stops at the first missing number, so with OEM.1.ID and OEM.3.ID set only the first
     * OEM is read.
     */
    private List<IDeviceDescription> addOemDeviceDefinitions(List<IDeviceDescription> existingDeviceDescriptions) {
        for (int oemIndex = 1; ServiceProperties.has("OEM.{0}.ID", oemIndex); oemIndex++) {
            // try to read mandatory OEM ID
            String oemId = ServiceProperties.get("OEM.{0}.ID", oemIndex);
            // All further properties are keyed by the OEM ID string, not by the numeric index;
            // e.g. OEM.1.ID=X is followed by OEM.X.ManufacturerCode.
            if (ServiceProperties.has("OEM.{0}.ManufacturerCode", oemId)) {
                // try to read the manufacturer code from the property
                int oemManufacturerCode = ServiceProperties.getInt("OEM.{0}.ManufacturerCode", oemId);
                // read all supported device type id's
                Set<Integer> configuredOemDeviceTypes = new HashSet<Integer>();
                // Device type IDs are numbered from 1 and read until the first gap; duplicate IDs
                // collapse in the set.
                for (int deviceTypeIndex = 1; ServiceProperties.has("OEM.{0}.DeviceType.{1}.ID", oemId, deviceTypeIndex); deviceTypeIndex++) {
                    int oemDeviceTypeId = ServiceProperties.getInt("OEM.{0}.DeviceType.{1}.ID", oemId, deviceTypeIndex);
                    configuredOemDeviceTypes.add(oemDeviceTypeId);
                }
                // add these devices to the given OEM
                for (IDeviceDescription description : existingDeviceDescriptions) {
                    // New types are collected apart and added after the inner loop so the list
                    // being iterated is not changed while it is walked.
                    List<DeviceType> createdOemDeviceTypes = new ArrayList<DeviceType>();
                    // search the device types with the default manufacturer code
                    for (DeviceType existingDeviceType : description.getDeviceTypeList()) {
                        // location the appropriate device
                        if (configuredOemDeviceTypes.contains(existingDeviceType.getId()) && existingDeviceType.getManufacturerCode() == EQ3_MANUFACTURER_CODE) {
                            // Example: an existing type labelled L with ID 5 and code 1, with OEM
                            // X and ManufacturerCode 7 configured, gets a copy labelled L-X with
                            // ID 5, code 7 and oem X; the copy keeps the original's updateable
                            // flag and version bounds.
                            DeviceType oemDeviceType = new DeviceType(existingDeviceType.getLabel() + "-" + oemId, existingDeviceType.getId(), oemManufacturerCode, oemId, existingDeviceType.isUpdatable(), existingDeviceType.getMinVersion().getVersionAsInt(), existingDeviceType.getMaxVersion().getVersionAsInt());
                            createdOemDeviceTypes.add(oemDeviceType);
                            // One debug line per created copy, naming the OEM.
                            logger.debug("Adding for OEM '" + oemId + "': " + oemDeviceType.toString());
                        }
                    }
                    // Copies carry the OEM's code, so a later OEM picks them up again only if its
                    // own code equals the constant manufacturer code.
                    for (DeviceType newDeviceType : createdOemDeviceTypes) {
                        description.addDeviceType(newDeviceType);
                    }
                }
            } else {
                // An OEM without a manufacturer code is skipped with a warning, and scanning
                // continues with the next OEM number.
                logger.warn("No manufacturer type is defined for OEM with ID '" + oemId + "'.");
            }
        }
        // The same list that was passed in, now holding the added OEM device types.
        return existingDeviceDescriptions;
    }

}
