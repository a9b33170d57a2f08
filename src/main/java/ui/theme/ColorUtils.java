package ui.theme;

import android.graphics.Color;

public abstract class ColorUtils extends Color {
    public static final int DEFAULT = Color.TRANSPARENT;
    // The library's colours: the accent of its buttons and frames, and the checked row colour.
    public static final int ACCENT = 0xFF36BFFF;
    public static final int baseColor = ACCENT;
    public static final int themeColor = 0xFF0080FF;

    /**
     * Return a variant of the given color
     * @param color the given color
     * @param variant the variant index
     * @return the given color or a variant
     */
    public static int getVariant(int color, int variant) {
        final float[] hsv = new float[3];
        final int alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        if (variant == 1) {
            // colorToHSV reports hue 0 for grays, black and white as well as pure red. Those
            // colors are blended with white instead. Any variant other than 1 takes the second
            // branch.
            if (hsv[0] == 0f) {
                return blendWithWhite(color, 0.85f);
            } else {
                hsv[1] = 0.08f;
                hsv[2] = 1.0f;
            }
        } else {
            if (hsv[0] == 0f) {
                return blendWithWhite(color, 0.78f);
            } else {
                hsv[1] = 0.2f;
                hsv[2] = 1.0f;
            }
        }
        return HSVToColor(alpha, hsv);
    }

    /**
     * Return a softer variant of the given color
     * @param color the given color
     * @return the softer variant of the color
     */
    public static int getSoftVariant(int color) {
        //if the color is black return a light gray
        if (color ==   0xFF000000) return 0xFFB4B4B4;
        //if the color is white return a 98% gray
        if (color == 0xFFFFFFFF) return 0xFFFAFAFA;
        //get the hsv
        final float[] hsv = new float[3];
        final int alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        // For example, a gray at value 0.50 keeps saturation 0 and rises to 0.60. The black and
        // white checks above match only fully opaque colors.
        hsv[1] = Math.max(hsv[1] - 0.5f, hsv[0] == 0 ? 0f : 0.05f);
        hsv[2] = Math.min(hsv[2] + 0.1f, hsv[0] == 0 ? 0.95f : 1.0f);
        return HSVToColor(alpha, hsv);
    }

    /**
     * Darken a given color
     * @param color this given color
     * @param percent the amount to darken, in steps of 2 percent of the brightness
     * @return the darker color
     */
    public static int darken(int color, int percent) {
        final float[] hsv = new float[3];
        final int alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        // percent 10 turns a value of 0.8 into 0.64. percent 50 reaches 0, which becomes 0.05, as
        // does black input.
        hsv[2] = hsv[2] - ((hsv[2] / 50) * percent);
        if (hsv[2] == 0f) hsv[2] = 0.05f;
        return Color.HSVToColor(alpha, hsv);
    }

    /**
     * Blend the given color with white
     * @param color the given color
     * @param blend the share of white to blend in
     * @return the color blended with white
     */
    public static int blendWithWhite(int color, float blend) {
        final float inverseBlend = 1 - blend;
        // Each channel becomes c*(1-blend) + 255*blend, truncated. With a channel of 100 and blend
        // 0.85, that is 231.75, giving 231. Alpha is kept.
        final int red = (int) ((Color.red(color) * inverseBlend / 255 + blend) * 255);
        final int green = (int) ((Color.green(color) * inverseBlend / 255 + blend) * 255);
        final int blue = (int) ((Color.blue(color) * inverseBlend / 255 + blend) * 255);
        final int alpha = Color.alpha(color);
        return Color.argb(alpha, red, green, blue);
    }
}
