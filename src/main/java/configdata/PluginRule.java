/*
 * Holds two public text fields; modelList is a single string, not a parsed list.
 */
package configdata;

/**
 * One rule of a plug-in rule document: the plug-in it points to and the models it applies to.
 */
public final class PluginRule {
    public String pluginPath;
    public String modelList;
}
