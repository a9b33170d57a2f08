package app.compat;

import app.entries.RankedEntry;
import app.grid.GridSpan;
import app.items.IndexedItem;
import app.recycler.PrefetchTask;
import app.view.ViewElevation;
import app.view.ViewSupport;

import android.view.View;

import java.util.Comparator;
import java.util.WeakHashMap;

/**
 * kind picks the ordering; any kind outside 0 to 4 sorts GridSpan by ascending start.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                View firstView = (View) obj;
                View secondView = (View) obj2;
                WeakHashMap viewMap = ViewSupport.viewMap;
                float firstZ = ViewElevation.getZ(firstView);
                float secondZ = ViewElevation.getZ(secondView);
                // Higher elevation sorts first.
                return firstZ > secondZ ? -1 : (firstZ < secondZ ? 1 : 0);
            }
            case 1: {
                View firstView = (View) obj;
                View secondView = (View) obj2;
                // Ascending top; the plain subtraction assumes the difference fits in an int, as
                // do the other subtracting kinds.
                return firstView.getTop() - secondView.getTop();
            }
            case 2: {
                // Ascending position.
                return ((IndexedItem) obj).position - ((IndexedItem) obj2).position;
            }
            case 3: {
                PrefetchTask first = (PrefetchTask) obj;
                PrefetchTask second = (PrefetchTask) obj2;
                // Tasks without a view go last, immediate ones first, then by velocity and distance.
                if ((first.recyclerView == null ? 1 : 0) != (second.recyclerView == null ? 1 : 0)) {
                    return first.recyclerView == null ? 1 : -1;
                }
                if (first.immediate != second.immediate) {
                    return first.immediate ? -1 : 1;
                }
                // Higher velocity first: velocities 5 and 2 give 2 − 5 = −3, putting 5 ahead. Ties
                // go to the smaller distance.
                int diff = second.velocity - first.velocity;
                if (diff != 0) {
                    return diff;
                }
                diff = first.distance - second.distance;
                if (diff == 0) return 0;
                return diff;
            }
            case 4: {
                // Ascending rank.
                return ((RankedEntry) obj).rank - ((RankedEntry) obj2).rank;
            }
        }
        return ((GridSpan) obj).start - ((GridSpan) obj2).start;
    }

    public SortComparator(int n) {
        this.kind = n;
    }
}
