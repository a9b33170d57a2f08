/*
 * Mutable row model with no constructor: every field starts as null, false or 0 until it is set.
 */
package app.lansaro;

/**
 * One row of a WidgetList01: its code (text), label (value), the line shown (description), its
 * colour and whether it is checked.
 */
public final class ChoiceItem {
    public String text;
    public String value;
    public String description;
    public boolean selected;
    public int color;
}
