/*
 * Watches an adapter's data on behalf of a WidgetList and cancels a drag under way on any change
 * or invalidation. Other drag states are left untouched.
 */
package app.cursor;

import android.database.DataSetObserver;

import com.inet.wsdf.widget.WidgetList;

/** Kind 2: a WidgetList drops the drag under way when its adapter's data change. */
public final class AdapterObserver extends DataSetObserver {
    public final int kind;
    public final WidgetList list;

    public AdapterObserver(int kind, WidgetList list) {
        this.kind = kind;
        this.list = list;
    }

    @Override
    public void onChanged() {
        if (list.dragState == WidgetList.DRAGGING) {
            list.cancelDrag();
        }
    }

    @Override
    public void onInvalidated() {
        // Invalidation is handled exactly like a change.
        onChanged();
    }
}
