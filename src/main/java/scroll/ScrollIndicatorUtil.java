/*
 * Sets the action bar's elevation from the scroll state. It does nothing unless the context is an
 * AppCompatActivity that has a support action bar.
 */
package scroll;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows whether a ConfinedScrollView is scrolled (ActionRunnable kind 21): the action bar of its
 * activity is raised above content scrolled away from the top, and flat otherwise.
 */
public abstract class ScrollIndicatorUtil {
    public static void update(Context context, boolean scrolled, boolean scrollable) {
        ActionBar actionBar = context instanceof AppCompatActivity ? ((AppCompatActivity) context).getSupportActionBar() : null;
        // The elevation is 4 dp in pixels, for example 12 px at density 3, and is used only when
        // both flags are true.
        if (actionBar != null)
            actionBar.setElevation(scrolled && scrollable ? 4 * context.getResources().getDisplayMetrics().density : 0);
    }
}
