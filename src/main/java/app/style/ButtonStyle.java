/*
 * Plain mutable holder: all fields start at 0 and are filled in by whoever builds the style.
 */
package app.style;

/** Background of a WidgetButton: its colours and corner radii. */
public final class ButtonStyle {
    public int backgroundColor;
    public int pressedColor;
    public int cornerRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public int topLeftRadius;
    public int topRightRadius;
}
