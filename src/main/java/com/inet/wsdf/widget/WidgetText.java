/*
 * Builds a TextView whose optional background is a PaintDrawable defined by a TextStyleConfig. The
 * constructor fills the config with defaults and then overrides them from the layout attributes.
 * Kinds 2 and 3 apply fixed presets that replace some of those values. Only then is the background
 * drawable built. The value 999999 marks a background colour that was not chosen; it is replaced
 * by a preset or a fallback colour before use.
 */
package com.inet.wsdf.widget;

import styleable.StyleableAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import lansaro.TextStyleConfig;

import util.BarcodeStrings;

import ui.theme.DimenConstants;

public class WidgetText extends AppCompatTextView {
	public TextStyleConfig textStyle;
	public boolean hasIcon;

	public WidgetText(Context context, AttributeSet attrs) {
		super(context, attrs);
		PaintDrawable bgDrawable = new PaintDrawable();

		hasIcon = false;

		if (textStyle == null) {
			// These defaults apply when nothing sets the style first, including when no attributes
			// are given.
			textStyle = new TextStyleConfig();
			textStyle.text = "";
			textStyle.stroked = false;
			textStyle.strokeWidth = DimenConstants.dpToPx(1.0F);
			textStyle.hasBackground = false;
			textStyle.backgroundColor = 999999;
			textStyle.cornerRadius = 0;
			textStyle.bottomLeftRadius = 0;
			textStyle.bottomRightRadius = 0;
			textStyle.topLeftRadius = 0;
			textStyle.topRightRadius = 0;
			textStyle.kind = 1;
			textStyle.iconType = 1;
			textStyle.iconGroup = 0;
			textStyle.context = context;
		}

		if (attrs != null) {
			TypedArray a = textStyle.context.obtainStyledAttributes(attrs, StyleableAttrs.textAttrs);
			textStyle.iconGroup = a.getInt(12, 0);
			// The icon type is taken from an array indexed by the icon group, so the group read
			// from attribute 12 must be a valid index into that array.
			textStyle.iconType = BarcodeStrings.values(11)[textStyle.iconGroup];
			textStyle.hasBackground = a.getBoolean(4, textStyle.hasBackground);
			textStyle.backgroundColor = a.getColor(5, textStyle.backgroundColor);
			textStyle.cornerRadius = (int) a.getDimension(6, textStyle.cornerRadius);
			textStyle.topLeftRadius = (int) a.getDimension(9, textStyle.topLeftRadius);
			textStyle.topRightRadius = (int) a.getDimension(10, textStyle.topRightRadius);
			textStyle.bottomLeftRadius = (int) a.getDimension(7, textStyle.bottomLeftRadius);
			textStyle.bottomRightRadius = (int) a.getDimension(8, textStyle.bottomRightRadius);
			textStyle.stroked = a.getBoolean(2, textStyle.stroked);
			textStyle.strokeWidth = a.getDimensionPixelSize(3, textStyle.strokeWidth);
			// getString returns null when attribute 0 is absent, so the stored text can become
			// null.
			textStyle.text = a.getString(0);
			// The kind is chosen by the index in attribute 11, default 0, into its own array.
			textStyle.kind = BarcodeStrings.values(3)[a.getInt(11, 0)];
			a.getString(1);
			a.recycle();
		}

		// hasIcon is set only for icon groups 1 to 8.
		if (textStyle.iconGroup >= 1 && textStyle.iconGroup <= 8)
			hasIcon = true;

		// Kind 2 forces a filled background with radius 4, keeps any colour chosen in the
		// attributes and pads 4dp horizontally and 1dp vertically.
		if (textStyle.kind == 2) {
			textStyle.hasBackground = true;
			textStyle.cornerRadius = 4;
			if (textStyle.backgroundColor == 999999)
				textStyle.backgroundColor = -986896;
			int pad = DimenConstants.dpToPx(4);
			int padV = DimenConstants.dpToPx(1);
			setPadding(pad, padV, pad, padV);
		} else if (textStyle.kind == 3) {
			textStyle.hasBackground = true;
			textStyle.cornerRadius = 1;
			textStyle.stroked = true;
			textStyle.backgroundColor = -4934476;
			setTextColor(-8882056);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenConstants.SIZE_11_DP);
			int pad = DimenConstants.dpToPx(4);
			setPadding(pad, 0, pad, 0);
		}

		// Any colour still unset after the presets gets the fallback colour here.
		if (textStyle.backgroundColor == 999999)
			textStyle.backgroundColor = -7566196;
		if (textStyle.hasBackground) {
			// one radius for all corners, else the per-corner radii
			if (textStyle.cornerRadius > 0)
				bgDrawable.setCornerRadius(textStyle.cornerRadius);
			else if (textStyle.topLeftRadius > 0 || textStyle.topRightRadius > 0 || textStyle.bottomLeftRadius > 0
					|| textStyle.bottomRightRadius > 0) {
				// The array holds x and y radius pairs in the order top-left, top-right,
				// bottom-right, bottom-left. With only topLeftRadius 8, just that corner is
				// rounded.
				bgDrawable.setCornerRadii(new float[] { textStyle.topLeftRadius, textStyle.topLeftRadius,
						textStyle.topRightRadius, textStyle.topRightRadius, textStyle.bottomRightRadius,
						textStyle.bottomRightRadius, textStyle.bottomLeftRadius, textStyle.bottomLeftRadius });
			} else
				bgDrawable.setCornerRadius(0);
			bgDrawable.getPaint().setColor(textStyle.backgroundColor);
			// A stroked style draws only the outline at strokeWidth; otherwise the shape is
			// filled.
			if (textStyle.stroked) {
				bgDrawable.getPaint().setStyle(Paint.Style.STROKE);
				bgDrawable.getPaint().setStrokeWidth(textStyle.strokeWidth);
			} else
				bgDrawable.getPaint().setStyle(Paint.Style.FILL);
			// Without hasBackground, the view keeps the background it already had.
			setBackground(bgDrawable);
		}
	}
}
