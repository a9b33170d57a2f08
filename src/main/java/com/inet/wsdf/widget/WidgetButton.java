/*
 * Styles a button from XML attributes, builds two PaintDrawable backgrounds and switches between
 * them by hand in onTouchEvent. The static pressed flag and pressedId are shared by every
 * WidgetButton, so while one holds a touch the others ignore theirs. The click listener is kept in
 * a field and called only from the ACTION_UP branch, and only while a press that began on this
 * button is still active.
 */
package com.inet.wsdf.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import styleable.StyleableAttrs;
import app.format.StyleHolder;
import androidx.appcompat.widget.AppCompatButton;
import app.style.ButtonStyle;
import app.ui.ButtonTextStyle;
import ui.theme.ColorUtils;

/**
 * Custom Button widget with configurable styling.
 * Supports pressed states, configurable colors, and corner radius via XML attributes.
 */

public class WidgetButton extends AppCompatButton {
	/**
	 * Holds the getId() of the button that last set pressed on ACTION_DOWN. Buttons that share an
	 * id, including two without one, count as the same button here.
	 */
	public static int pressedId;
	public static boolean pressed;

	public final Context context;
	public final StyleHolder styleHolder;
	public final PaintDrawable normalBackground;
	public final PaintDrawable pressedBackground;

	public WidgetButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		styleHolder = new StyleHolder(26,false);
		ButtonStyle style = new ButtonStyle();
		style.backgroundColor = 0;
		style.pressedColor = 0;
		style.cornerRadius = 8;
		style.bottomLeftRadius = 0;
		style.bottomRightRadius = 0;
		style.topLeftRadius = 0;
		style.topRightRadius = 0;
		styleHolder.backgroundStyle = style;
		ButtonTextStyle textStyle = new ButtonTextStyle();
		textStyle.bold = false;
		textStyle.textColor = 0;
		textStyle.pressedTextColor = 0;
		// When attrs is null these defaults are kept, so the text size below is applied as 14
		// pixels rather than 14 dip.
		textStyle.textSize = 14;
		styleHolder.textStyle = textStyle;

		normalBackground = new PaintDrawable();
		pressedBackground = new PaintDrawable();
		this.context = context;

		this.setFocusable(true);
		this.setClickable(true);
		this.setFocusableInTouchMode(true);
		this.setPadding(0, 0, 0, 0);
		this.setGravity(Gravity.CENTER);
		this.setAllCaps(false);

		if (attrs != null) {
			TypedArray attributes = this.context.obtainStyledAttributes(attrs, StyleableAttrs.widgetButton);

			// Extract text styling attributes
			textStyle.textColor = attributes.getColor(9, Color.BLACK);
			// 888888 only marks a missing attribute. Further down it is replaced by textColor, so
			// an unset pressed text colour equals the normal one.
			textStyle.pressedTextColor = attributes.getColor(10, 888888);
			textStyle.textSize = attributes.getDimensionPixelSize(11, -1);
			textStyle.bold = attributes.getBoolean(8, false);
			attributes.getBoolean(2, true); // Read but unused

			// Extract background styling attributes
			style.backgroundColor = attributes.getInteger(0, 0);
			// Likewise, 999999 marks a missing pressed colour, which then becomes the background
			// colour passed to ColorUtils.darken with 8.
			style.pressedColor = attributes.getInteger(1, 999999);
			style.cornerRadius = (int) attributes.getDimension(3, 0.0F);
			style.topLeftRadius = (int) attributes.getDimension(6, 0.0F);
			style.topRightRadius = (int) attributes.getDimension(7, 0.0F);
			style.bottomLeftRadius = (int) attributes.getDimension(4, 0.0F);
			style.bottomRightRadius = (int) attributes.getDimension(5, 0.0F);
			attributes.recycle();
		}

		// Apply text styling
		this.setTextColor(textStyle.textColor);
		// -1 comes from the missing-attribute default above and falls back to 14 dip. A given
		// dimension is already in pixels.
		if (textStyle.textSize == -1) {
			this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
		} else {
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textStyle.textSize);
		}

		if (textStyle.bold) {
			this.setTypeface(Typeface.DEFAULT_BOLD);
		}
		if (textStyle.pressedTextColor == 888888) {
			textStyle.pressedTextColor = textStyle.textColor;
		}

		// Apply background styling (corners)
		int cornerRadius = style.cornerRadius;
		if (cornerRadius > 0) {
			// Use uniform corner radius
			normalBackground.setCornerRadius(cornerRadius);
			// styleHolder.backgroundStyle is the same ButtonStyle object as style, so both
			// drawables get the same radius.
			pressedBackground.setCornerRadius(((ButtonStyle) styleHolder.backgroundStyle).cornerRadius);
		} else {
			int topLeft = style.topLeftRadius;
			// Per-corner radii apply only when cornerRadius is 0 or less. The array holds an x,y
			// pair per corner in the order top-left, top-right, bottom-right, bottom-left, so
			// topLeft 6 with the rest 0 rounds only the top-left corner.
			if (topLeft > 0 || style.topRightRadius > 0 || style.bottomLeftRadius > 0 || style.bottomRightRadius > 0) {
				// Use custom corner radii
				float[] cornerRadii = new float[]{
					topLeft, topLeft,
					style.topRightRadius, style.topRightRadius,
					style.bottomRightRadius, style.bottomRightRadius,
					style.bottomLeftRadius, style.bottomLeftRadius
				};
				normalBackground.setCornerRadii(cornerRadii);
				pressedBackground.setCornerRadii(cornerRadii);
			} else {
				// Default corner radius
				normalBackground.setCornerRadius(1.0F);
				pressedBackground.setCornerRadius(1.0F);
			}
		}

		// Apply background colors
		normalBackground.getPaint().setColor(style.backgroundColor);
		if (style.pressedColor == 999999) {
			// Use auto-darken color
			pressedBackground.getPaint().setColor(ColorUtils.darken(style.backgroundColor, 8));
		} else {
			// Use specified pressed color
			pressedBackground.getPaint().setColor(style.pressedColor);
		}

		// Set initial background (normal state)
		this.setBackground(normalBackground);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Ignore touches from other widgets if one is already pressed
		if (pressed && pressedId != this.getId()) {
			// Returning true consumes the event, so while another button is pressed this one
			// neither changes its look nor fires a click.
			return true;
		}

		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Button pressed - apply pressed state
				pressed = true;
				// The press is claimed even when the button is disabled. Only the visuals depend
				// on isEnabled.
				pressedId = this.getId();
				if (this.isEnabled()) {
					this.setTextColor(((ButtonTextStyle) styleHolder.textStyle).pressedTextColor);
					this.setBackground(pressedBackground);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				// Button released - restore normal state and fire click
				if (!pressed) {
					break;
				}
				pressed = false;
				if (this.isEnabled()) {
					this.setTextColor(((ButtonTextStyle) styleHolder.textStyle).textColor);
					this.setBackground(normalBackground);
					View.OnClickListener listener = this.clickListener;
					if (listener != null) {
						listener.onClick(this);
					}
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// Check if touch moved outside bounds
				if (x < 0.0F || x > this.getWidth() || y < 0.0F || y > this.getHeight()) {
					// Moving back inside does not restore the press.
					pressed = false;
					this.setTextColor(((ButtonTextStyle) styleHolder.textStyle).textColor);
					this.setBackground(normalBackground);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			// Any other action, such as secondary pointer events, is handled like a cancel.
			default: {
				// Cancel pressed state on cancel or any other action
				pressed = false;
				this.setTextColor(((ButtonTextStyle) this.styleHolder.textStyle).textColor);
				this.setBackground(normalBackground);
				break;
			}
		}
		// super.onTouchEvent is never called, so the framework's own click and long-press handling
		// does not run.
		return true;
	}

	public View.OnClickListener clickListener;

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
}
