/*
 * Keeps a public scrollable flag for its owner and, after every layout, posts ActionRunnable kind
 * 21 with itself.
 */
package com.inet.binaryeye.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.tasks.ActionRunnable;

/**
 * A ScrollView that knows whether its content is taller than itself.
 */
public class ConfinedScrollView extends ScrollView {
    public boolean scrollable;

    public ConfinedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Posting defers the work until this layout pass has finished and sizes are final.
        post(new ActionRunnable(21, this));
    }
}
