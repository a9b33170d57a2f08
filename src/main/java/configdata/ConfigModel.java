/*
 * Holds one model name in a public mutable field, with no behavior.
 */
package configdata;

public final class ConfigModel {
    public String name;
}
