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
    public static final int DEFAULT_MARGIN = (int) Math.round(5.1000000000000005);

    /**
     * The density of the display, read from the context's resources.
     */
    public final float density;
    public final int themeSpacing;
    public final int themePadding;
    public final boolean compactMode;

    /**
     * Read and cache information.
     *
     * @param cx the context to read from
     */
    public DisplayConfig(Context cx) {
        // Every value is read once into final fields. A later theme or configuration change needs
        // a new DisplayConfig.
        boolean compactMode = MaterialAttributes.resolveBoolean(
                cx, R.attr.elevationOverlayEnabled, false);

        int themeSpacing = MaterialColors.getColor(
                cx, R.attr.elevationOverlayColor, 0);
        int themePadding = MaterialColors.getColor(
                cx, R.attr.colorSurface, 0);

        // density is pixels per dp, so 2.0 turns 16 dp into 32 px.
        float density = cx.getResources().getDisplayMetrics().density;

        this.compactMode = compactMode;
        this.themeSpacing = themeSpacing;
        this.themePadding = themePadding;
        this.density = density;
    }

}
