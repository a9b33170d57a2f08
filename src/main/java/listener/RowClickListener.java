/*
 * One class serves two list types, chosen by kind, with owner cast to match. Kind 5 forwards the
 * tapped position, and any other kind stores it in selectedRow.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

import com.inet.wsdf.widget.WidgetList;
import com.inet.wsdf.widget.WidgetList01;

/**
 * Row click listener of the wsdf lists: kind 4 marks the tapped row of a WidgetList (selectedRow),
 * kind 5 hands the tapped row of a WidgetList01 to its selectListener.
 */
public final class RowClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;

    public RowClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // owner must be a WidgetList01 for kind 5 and a WidgetList otherwise, or the cast throws
        // ClassCastException. With no selectListener, a kind 5 tap does nothing.
        if (kind == 5) {
            WidgetList01 list = (WidgetList01) owner;
            if (list.selectListener != null) {
                list.selectListener.onItemSelected(position);
            }
        } else {
            ((WidgetList) owner).selectedRow = position;
        }
    }
}
