/*
 * Draws an icon that may have two layers: setIcon chooses the glyphs of both layers, and setColor
 * tints them, with the lower layer at reduced alpha. Both layers are centred in the frame, so they
 * overlap exactly when their glyphs are the same size.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.inet.wsdf.widget.WidgetTextDingbat;

/**
 * One icon of the icon fonts, drawn by two stacked WidgetTextDingbats: primaryText shows the
 * glyph, secondaryText the second layer of a duotone ("dp-") glyph at 40% of the colour.
 */
public final class GlyphView extends FrameLayout {
    public final WidgetTextDingbat primaryText;
    public final WidgetTextDingbat secondaryText;

    public GlyphView(Context context) {
        super(context);
        secondaryText = new WidgetTextDingbat(context);
        primaryText = new WidgetTextDingbat(context);
        secondaryText.setGravity(Gravity.CENTER);
        primaryText.setGravity(Gravity.CENTER);
        // secondaryText is added first, so it lies beneath primaryText.
        addView(secondaryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(primaryText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public final void setIcon(String code) {
        primaryText.updateGlyph(code);
        if (code != null && code.startsWith("dp-")) {
            // The first two characters are replaced by ds, so dp-x becomes ds-x.
            secondaryText.updateGlyph("ds" + code.substring(2));
        } else {
            // Any other code, including null, clears the lower layer, so a plain glyph shows
            // alone.
            secondaryText.updateGlyph(null);
        }
    }

    public final void setColor(int color) {
        primaryText.setTextColor(color);
        // Integer arithmetic scales only the alpha and keeps the colour's RGB; for example, 255
        // becomes 102 and 0 stays 0.
        secondaryText.setTextColor(Color.argb(Color.alpha(color) * 40 / 100, Color.red(color),
                Color.green(color), Color.blue(color)));
    }
}
