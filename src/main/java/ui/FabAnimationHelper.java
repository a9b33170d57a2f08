package ui;

import O.Y_2;

import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Implements Y_2. While suppressed is set by b(), a() leaves the view untouched; f() clears the
 * flag again.
 */
public final class FabAnimationHelper implements Y_2 {
    public final View view;
    public boolean suppressed;
    /**
     * Starts at 0, which is View.VISIBLE, and is handed on by a().
     */
    public int visibility = 0;

    public FabAnimationHelper(FloatingActionButton view) {
        this.view = view;
    }

    public FabAnimationHelper(ActionBarContextView view) {
        this.view = view;
    }

    @Override
    public void a() {
        // Skipped between b() and the next f().
        if (!suppressed) {
            ActionBarContextView v = ((ActionBarContextView) view);
            v.k = null;
            ActionBarContextView.b(v, this.visibility);
        }
    }

    @Override
    public void f() {
        ActionBarContextView.a((ActionBarContextView) view);
        suppressed = false;
    }

    @Override
    public void b() {
        suppressed = true;
    }
}
