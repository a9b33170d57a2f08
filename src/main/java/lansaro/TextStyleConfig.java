/*
 * A mutable holder with no behaviour, whose public fields are set directly. cornerRadius is kept
 * apart from the four per-corner radii, and a Context is carried along.
 */
package lansaro;

import android.content.Context;

/**
 * What a WidgetText draws behind its text: a filled or stroked background with one radius or four
 * corner radii, its kind (1 plain, 2 tag, 3 box) and icon group.
 */
public final class TextStyleConfig {
    public String text;
    public boolean stroked;
    public int strokeWidth;
    public boolean hasBackground;
    public int backgroundColor;
    public int cornerRadius;
    public int bottomLeftRadius;
    public int bottomRightRadius;
    public int topLeftRadius;
    public int topRightRadius;
    public int kind;
    public int iconType;
    public int iconGroup;
    public Context context;
}
