/*
 * Writes one debug line per call with the list's srcPos, floatPos and float y. It keeps no state
 * of its own.
 */
package swipelist;

import android.util.Log;

/** Logs each step of a drag (the row it came from and the row it is over) when trackDragSort is set. */
public final class DragTracker {
    public final SwipeListBase list;

    public DragTracker(SwipeListBase list) {
        this.list = list;
    }

    public final void appendState() {
        Log.d("DragTracker", "drag " + list.srcPos + " -> " + list.floatPos + " at y " + list.floatLocation.y);
    }
}
