package ui;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements ViewPropertyAnimatorListener. While suppressed is set by onAnimationCancel,
 * onAnimationEnd leaves the view untouched; onAnimationStart clears the flag again.
 */
public final class FabAnimationHelper implements ViewPropertyAnimatorListener {
    public final View view;
    public boolean suppressed;
    /**
     * Starts at View.VISIBLE and is handed on by onAnimationEnd.
     */
    public int visibility = View.VISIBLE;

    public FabAnimationHelper(FloatingActionButton view) {
        this.view = view;
    }

    public FabAnimationHelper(ActionBarContextView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(View animated) {
        // Skipped between onAnimationCancel and the next onAnimationStart.
        if (!suppressed) {
            view.setVisibility(this.visibility);
        }
    }

    @Override
    public void onAnimationStart(View animated) {
        view.setVisibility(View.VISIBLE);
        suppressed = false;
    }

    @Override
    public void onAnimationCancel(View animated) {
        suppressed = true;
    }
}
