/*
 * Public fields only: an XmlTag, untyped parameter and model lists, and text values including the
 * batch size, which is kept as a string.
 */
package configdata;

import java.util.ArrayList;

import app.lansaro.XmlTag;

/**
 * The plug-in part of a scanner config file.
 */
public final class PluginConfig {
    public XmlTag plugin;
    public ArrayList parameters;
    public ArrayList models;
    public String configName;
    public String firmware;
    public String configNotes;
    public String configVersion;
    public String rsmAttributeExceptionList;
    public String rsmAttributeBatchSize;
    public String pluginIdentifier;
}
