/*
 * Plain holder with no behavior; callers set and read the fields directly.
 */
package configdata;

/**
 * An RSM attribute of a scanner config file: its number, data type letter and value, as text.
 */
public final class ConfigAttribute {
    public String id;
    public String datatype;
    public String value;
}
