/*
 * Builds a ScannerConfig from a .scncfg XML file and pushes its attributes to a scanner. As a SAX
 * handler it resets textBuffer at every start tag and reads it at the matching end tag. Plugin
 * metadata tags fill a PluginConfig, and the attrib_list and extended_attrib_list sections fill
 * ConfigAttribute lists. The flags inAttribList and inExtendedAttribList decide which list the id,
 * datatype and value tags feed. loadConfig runs the parse, then turns the plain attribute list
 * into an inArgs request for op 8.
 */
package scannerconfig;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import bluetooth2.BaseCommandSender;

import core.ScannerConfig;
import app.lansaro.XmlTag;
import configdata.ConfigAttribute;
import configdata.ConfigModel;
import configdata.PluginConfig;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ScannerConfigParser extends DefaultHandler {
    /**
     * Created when plug-in opens, and the metadata end tags write into it, so plug-in must come
     * before them or they find null.
     */
    public PluginConfig currentPlugin;
    public boolean inAttribList;
    public XmlTag pluginInfo;
    public ConfigModel currentModel;
    public boolean inExtendedAttribList;
    public ConfigAttribute currentAttribute;
    public XmlTag currentParameter;

    /**
     * Holds only the text seen since the latest start tag. The end tag of an element with children
     * therefore gets the text that follows the last child's start.
     */
    public StringBuilder textBuffer = null;
    /**
     * The lists are made lazily once per parser and reused, so every end tag hands the same
     * growing list to currentPlugin or scannerConfig.
     */
    public ArrayList models = null;
    public ArrayList parameters = null;
    public ArrayList attributeList = null;
    public ArrayList extendedAttributeList = null;
    public ScannerConfig scannerConfig = null;

    @Override
    public void characters(char[] chars, int start, int length) {
        textBuffer.append(new String(chars, start, length));
    }


    @Override
    public void endElement(String uri, String localName, String qualifiedName) {
        switch (qualifiedName) {
            case "self-hash":
                scannerConfig.selfHash = textBuffer.toString();
                break;
            case "plug-in":
                pluginInfo.value = textBuffer.toString();
                // The build attribute and the element text end up in one XmlTag, with build as
                // name and the text as value.
                currentPlugin.plugin = pluginInfo;
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "parameter":
                // The name came from the id attribute at the start tag, and the text becomes the
                // value.
                currentParameter.value = textBuffer.toString();
                parameters.add(currentParameter);
                currentPlugin.parameters = parameters;
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "config-name":
                currentPlugin.configName = textBuffer.toString();
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "model":
                // A model entry is created at its end tag, since only its text is needed.
                currentModel = new ConfigModel();
                currentModel.name = textBuffer.toString();
                models.add(currentModel);
                currentPlugin.models = models;
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "id":
                // An id or datatype outside both lists is dropped.
                if (inAttribList || inExtendedAttribList) currentAttribute.id = textBuffer.toString();
                break;
            case "datatype":
                if (inAttribList || inExtendedAttribList) currentAttribute.datatype = textBuffer.toString();
                break;
            case "value":
                // If both flags are set, the same attribute object is added to both lists.
                if (inAttribList) {
                    currentAttribute.value = textBuffer.toString();
                    attributeList.add(currentAttribute);
                    scannerConfig.attributes = attributeList;
                }
                if (inExtendedAttribList) {
                    currentAttribute.value = textBuffer.toString();
                    extendedAttributeList.add(currentAttribute);
                    scannerConfig.extendedAttributes = extendedAttributeList;
                }
                break;
            case "firmware":
                currentPlugin.firmware = textBuffer.toString();
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "config-notes":
                currentPlugin.configNotes = textBuffer.toString();
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "config-version":
                currentPlugin.configVersion = textBuffer.toString();
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "rsm-attribute-exception-list":
                currentPlugin.rsmAttributeExceptionList = textBuffer.toString();
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "rsm-attribute-batch-size":
                currentPlugin.rsmAttributeBatchSize = textBuffer.toString();
                scannerConfig.pluginConfig = currentPlugin;
                break;
            case "plugin-identifier":
                currentPlugin.pluginIdentifier = textBuffer.toString();
                scannerConfig.pluginConfig = currentPlugin;
                break;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qualifiedName, Attributes attrs) {
        switch (qualifiedName) {
            case "self-hash":
                // Leaves extended-attribute mode, but the extended list itself is kept.
                inExtendedAttribList = false;
                break;
            case "extended_attrib_list":
                // The end tag of attrib_list is not tracked, so inAttribList stays true until this
                // point.
                inAttribList = false;
                inExtendedAttribList = true;
                if (extendedAttributeList == null) {
                    extendedAttributeList = new ArrayList();
                }
                break;
            case "plug-in":
                currentPlugin = new PluginConfig();
                pluginInfo = new XmlTag();
                pluginInfo.name = attrs.getValue("build");
                break;
            case "parameter":
                if (parameters == null) {
                    parameters = new ArrayList();
                }
                currentParameter = new XmlTag();
                currentParameter.name = attrs.getValue("id");
                break;
            case "scannerconfig":
                scannerConfig = new ScannerConfig(1);
                scannerConfig.version = attrs.getValue("version");
                scannerConfig.appVersion = attrs.getValue("app-version");
                break;
            case "model":
                if (models == null) {
                    models = new ArrayList();
                }
                break;
            case "attrib_list":
                inAttribList = true;
                if (attributeList == null) {
                    attributeList = new ArrayList();
                }
                break;
            case "attribute":
                // A fresh attribute is created for each tag. The id, datatype and value end tags
                // fill it, and value adds it to the active list.
                currentAttribute = new ConfigAttribute();
                break;
        }
        textBuffer = new StringBuilder();
    }

    /**
     * Op 24: reads the .scncfg named by inXML's arg-string and stores its attributes in the scanner
     * with an RSM attribute store (op 8). A file that cannot be read or parsed gives 16
     * (DCSSDK_RESULT_INVALID_CONFIG_FILE).
     */
    public static int loadConfig(BaseCommandSender scanner, String inXML) {
        ScannerConfigParser parser = new ScannerConfigParser();
        try {
            // 12 is the length of "<arg-string>", so "<arg-string>/a/b.scncfg</arg-string>" yields
            // "/a/b.scncfg". If a tag is missing, indexOf returns -1, substring throws, and the
            // catch returns 16.
            String path = inXML.substring(inXML.indexOf("<arg-string>") + 12, inXML.indexOf("</arg-string>"));
            SAXParserFactory.newInstance().newSAXParser().parse(new File(path), parser);
        } catch (Exception e) {
            Log.i("ScannerConfigParser", "Invalid config file: " + e);
            return 16;
        }
        // A file with no scannerconfig root, or no value inside attrib_list, is also rejected.
        // Extended attributes alone do not count.
        if (parser.scannerConfig == null || parser.scannerConfig.attributes == null) {
            return 16;
        }
        StringBuilder attributes = new StringBuilder("<inArgs><scannerID>" + scanner.id + "</scannerID><cmdArgs><arg-xml><attrib_list>");
        // Only the plain attribute list is sent, each entry as id, datatype and value elements in
        // file order.
        for (Object o : parser.scannerConfig.attributes) {
            ConfigAttribute attribute = (ConfigAttribute) o;
            attributes.append("<attribute><id>").append(attribute.id).append("</id><datatype>").append(attribute.datatype)
                    .append("</datatype><value>").append(attribute.value).append("</value></attribute>");
        }
        attributes.append("</attrib_list></arg-xml></cmdArgs></inArgs>");
        // The scanner's own result code is returned unchanged.
        return scanner.executeCommand(8, attributes.toString(), new StringBuilder(), false);
    }
}
