/*
 * kind is fixed when created; every other field stays null until the parser fills it, and both
 * attribute lists are untyped.
 */
package core;

import java.util.ArrayList;

import configdata.PluginConfig;

/**
 * What ScannerConfigParser reads from a .scncfg file.
 */
public final class ScannerConfig {
    public final int kind;
    public String version;
    public String appVersion;
    public String selfHash;
    public PluginConfig pluginConfig;
    public ArrayList attributes;
    public ArrayList extendedAttributes;

    public ScannerConfig(int kind) {
        this.kind = kind;
    }
}
