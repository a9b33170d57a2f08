/*
 * Both fields start empty rather than null, so readers can use them before any value is set.
 */
package app.lansaro;

/**
 * A column's value: name is the chosen code (a dropdown's item code), value what is shown or
 * typed.
 */
public final class XmlTag {
    public String name = "";
    public String value = "";
}
