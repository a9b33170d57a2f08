/*
 * A mutable holder. ItemAdapter reads textSize in sp.
 */
package style;

/** Colour, checked colour and size of one kind of text in a WidgetList01 row. */
public final class TextStyle {
    public int color;
    public int selectedColor;
    public int textSize;
}
