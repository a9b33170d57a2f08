/*
 * Shows a single icon glyph chosen by a code string. The first two characters pick a font family
 * and the rest, from index 3, names the glyph. Both constructors pass the current text to
 * updateGlyph, which sets the typeface for the family and replaces the text with the looked-up
 * glyph. The icon fonts are loaded into static IconRegistry maps on first use and shared by every
 * instance.
 */
package com.inet.wsdf.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;

import java.util.HashMap;

import app.lansaro.IconRegistry;

import androidx.appcompat.widget.AppCompatTextView;

public class WidgetTextDingbat extends AppCompatTextView {
	public final Context context;
	public String currentPrefix = "";

	public WidgetTextDingbat(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The text given in the layout is treated as the icon code and is replaced by the glyph.
		updateGlyph(getText().toString());
	}

	public WidgetTextDingbat(Context context) {
		super(context, null);
		this.context = context;
		updateGlyph(getText().toString());
	}

	/**
	 * For "fs-star", the prefix is "fs" and the glyph name is "star", because substring(3) skips
	 * the separator at index 2. A code of two or more characters is expected to hold a separator
	 * and a name after it.
	 */
	public final void updateGlyph(final String code) {
		final HashMap glyphMap = IconRegistry.faIcons;
		// Codes shorter than two characters, or null, give an empty prefix.
		final String prefix = (code == null || code.length() < 2) ? "" : code
				.substring(0, 2);
		// The typeface changes only when the prefix differs from the last one, so repeated codes
		// from the same family skip the font lookup.
		if (!(currentPrefix == null ? prefix == null : currentPrefix
				.equals(prefix))) {
			currentPrefix = prefix;
			// An empty prefix keeps whatever typeface is already set.
			if ((prefix == null ? 0 : prefix.length()) >= 2) {
				// the icon fonts are loaded once from the assets
				if (IconRegistry.appContext == null) {
					// A null appContext means the fonts have not been loaded yet. Storing the
					// application context marks them loaded and does not tie the registry to this
					// view.
					IconRegistry.appContext = this.context.getApplicationContext();
					HashMap fonts = IconRegistry.iconFontCache;
					HashMap files = IconRegistry.fontFiles;
					AssetManager asset = IconRegistry.appContext.getAssets();
					fonts.put("fs", Typeface.createFromAsset(asset,
									(String) files.get("fs")));
					fonts.put("fr", Typeface.createFromAsset(asset,
							(String) files.get("fr")));
					fonts.put("fl", Typeface.createFromAsset(asset,
							(String) files.get("fl")));
					fonts.put("dp", Typeface.createFromAsset(asset,
							(String) files.get("dp")));
					fonts.put("ds", Typeface.createFromAsset(asset,
							(String) files.get("ds")));
					fonts.put("fb", Typeface.createFromAsset(asset,
							(String) files.get("fb")));
					fonts.put("io", Typeface.createFromAsset(asset,
							(String) files.get("io")));
				}
				HashMap fonts = IconRegistry.iconFontCache;
				// A prefix that is not one of the seven loaded keys gets null from the map.
				setTypeface((Typeface) fonts.get(prefix.substring(0, 2)));
			}
		}
		// Codes shorter than two characters leave the glyph empty, which clears the text.
		String glyph = "";
		if ((code == null ? 0 : code.length()) >= 2) {
			final String familyPrefix = code.substring(0, 2);
			final String glyphName = code.substring(3);
			// Each family has its own fallback when the name is unknown: "fort-awesome" for fb,
			// "ios-checkmark" for io and "question" for all others.
			if (familyPrefix.equals("fb")) {
				final HashMap brandMap = IconRegistry.brandIcons;
				glyph = (String) brandMap.get(glyphName);
				if (glyph == null) {
					glyph = (String) brandMap.get("fort-awesome");
				}
			} else if (familyPrefix.equals("io")) {
				final HashMap ionMap = IconRegistry.ionIcons;
				glyph = (String) ionMap.get(glyphName);
				if (glyph == null) {
					glyph = (String) ionMap.get("ios-checkmark");
				}
			} else {
				glyph = (String) glyphMap.get(glyphName);
				if (glyph == null) {
					glyph = (String) glyphMap.get("question");
				}
			}
		}
		setText(glyph);
	}
}
