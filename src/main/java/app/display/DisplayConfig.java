package app.display;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;

/**
 * Read and cache display-related styling information from the display and
 * the current theme.
 */
public final class DisplayConfig {

    /**
     * Math.round(5.1000000000000005) gives 5.
     */
    public static final int OVERLAY_ACCENT_COLOR_ALPHA = (int) Math.round(5.1000000000000005);

    /**
     * The density of the display, read from the context's resources.
     */
    public final float density;
    public final int elevationOverlayColor;
    public final int colorSurface;
    public final boolean elevationOverlayEnabled;

    /**
     * Read and cache information.
     *
     * @param context the context to read from
     */
    public DisplayConfig(Context context) {
        // Every value is read once into final fields. A later theme or configuration change needs
        // a new DisplayConfig.
        boolean elevationOverlayEnabled = MaterialAttributes.resolveBoolean(
                context, R.attr.elevationOverlayEnabled, false);

        int elevationOverlayColor = MaterialColors.getColor(
                context, R.attr.elevationOverlayColor, 0);
        int colorSurface = MaterialColors.getColor(
                context, R.attr.colorSurface, 0);

        // density is pixels per dp, so 2.0 turns 16 dp into 32 px.
        float density = context.getResources().getDisplayMetrics().density;

        this.elevationOverlayEnabled = elevationOverlayEnabled;
        this.elevationOverlayColor = elevationOverlayColor;
        this.colorSurface = colorSurface;
        this.density = density;
    }

}
