package app.compat;

import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.Comparator;

/**
 * kind picks the ordering; any kind other than 0 sorts views by ascending top.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0: {
                View firstView = (View) first;
                View secondView = (View) second;
                float firstZ = ViewCompat.getZ(firstView);
                float secondZ = ViewCompat.getZ(secondView);
                // Higher elevation sorts first.
                return firstZ > secondZ ? -1 : (firstZ < secondZ ? 1 : 0);
            }
            default: {
                View firstView = (View) first;
                View secondView = (View) second;
                // Ascending top; the plain subtraction assumes the difference fits in an int.
                return firstView.getTop() - secondView.getTop();
            }
        }
    }

    public SortComparator(int kind) {
        this.kind = kind;
    }
}
