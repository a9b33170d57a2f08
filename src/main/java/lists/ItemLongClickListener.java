/*
 * Passes a long press on a WidgetList row to the list's longPressListener, storing the row in
 * selectedRow first so the listener can read it.
 */
package lists;

import android.view.View;
import android.widget.AdapterView;

import com.inet.wsdf.widget.WidgetList;

/** Tells a WidgetList's longPressListener of a long press on a row. */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final WidgetList list;

    public ItemLongClickListener(WidgetList list) {
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, the long press is left unconsumed. When a listener is set, it gets
        // null as its control.
        if (list.longPressListener == null) {
            return false;
        }
        list.selectedRow = position;
        list.longPressListener.onAction(null);
        return true;
    }
}
