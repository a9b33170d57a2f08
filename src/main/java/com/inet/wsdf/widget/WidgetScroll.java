/*
 * A ScrollView whose height can be capped by a maximum read from the layout attributes. onMeasure
 * rewrites the height spec so that the parent never sees more than maxHeight. scrollEnabled is
 * fixed to true, so touch and intercept events go to the normal ScrollView handling.
 */
package com.inet.wsdf.widget;

import styleable.StyleableAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class WidgetScroll extends ScrollView {
	public int maxHeight;
	public final boolean scrollEnabled;

	public WidgetScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		scrollEnabled = true;
		// In the layout editor, or without attributes, maxHeight stays 0 and the height is not
		// capped.
		if (!isInEditMode() && attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleableAttrs.scrollAttrs);
			maxHeight = a.getDimensionPixelSize(0, DEFAULT_HEIGHT);
			a.recycle();
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!scrollEnabled) {
			return false;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public final void onMeasure(int widthSpec, int heightSpec) {
		if (maxHeight > 0) {
			int heightSize = MeasureSpec.getSize(heightSpec);
			int heightMode = MeasureSpec.getMode(heightSpec);
			if (heightMode == MeasureSpec.AT_MOST) {
				heightSpec = MeasureSpec.makeMeasureSpec(Math.min(heightSize,
						maxHeight), MeasureSpec.AT_MOST);
			} else if (heightMode == MeasureSpec.UNSPECIFIED) {
				heightSpec = MeasureSpec.makeMeasureSpec(maxHeight,
						MeasureSpec.AT_MOST);
			} else if (heightMode == MeasureSpec.EXACTLY) {
				heightSpec = MeasureSpec.makeMeasureSpec(Math.min(heightSize,
						maxHeight), MeasureSpec.EXACTLY);
			}
		}
		super.onMeasure(widthSpec, heightSpec);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!scrollEnabled) {
				return false;
			}
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	private static final int DEFAULT_HEIGHT = 0;
}
