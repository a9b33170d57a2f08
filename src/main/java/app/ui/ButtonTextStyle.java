/*
 * Plain mutable holder whose fields start at 0 or false until set.
 */
package app.ui;

/** Text of a WidgetButton: its colours idle and pressed, size in px and weight. */
public final class ButtonTextStyle {
    public boolean bold;
    public int textColor;
    public int pressedTextColor;
    public int textSize;
}
