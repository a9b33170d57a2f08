/*
 * Converts dp values to pixels with the system display metrics and stores several common sizes as
 * int constants when the class initializes.
 */
package ui.theme;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class DimenConstants {

    // Convert dp to px helper
    public static int dpToPx(float dp) {
        // displayMetrics is assigned before the size constants because it is declared above them;
        // a constant placed earlier would see it as null.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    // Cached system display metrics
    public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    // Pre-compute the most commonly used sizes
    public static final int SIZE_18_DP = dpToPx(18);
    public static final int SIZE_17_DP = dpToPx(17);
    static {
        dpToPx(16);
    }
    public static final int SIZE_15_DP = dpToPx(15);
    public static final int SIZE_14_DP = dpToPx(14);
    static {
        dpToPx(13);
        dpToPx(12);
    }
    public static final int SIZE_11_DP = dpToPx(11);
    public static final int SIZE_10_DP = dpToPx(10);

}
