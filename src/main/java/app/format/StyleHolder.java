/*
 * kind and shared are fixed at construction. The two style parts are untyped and filled in
 * afterwards, so readers must cast them.
 */
package app.format;

/**
 * Holds the two style parts of a widget (a WidgetButton's ButtonStyle and text style), made for a
 * kind of widget.
 */
public final class StyleHolder {
    public final int kind;
    public final boolean shared;
    public Object backgroundStyle;
    public Object textStyle;

    public StyleHolder(int kind, boolean shared) {
        this.kind = kind;
        this.shared = shared;
    }
}
