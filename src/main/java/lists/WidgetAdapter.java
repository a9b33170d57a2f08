/*
 * Works directly on the WidgetList's items list, keeping no copy. move and remove edit it in place
 * and notify the ListView. Each row caches its first TextView in a ViewHolder kept as the row's
 * tag.
 */
package lists;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.inet.wsdf.widget.WidgetList;

import datepicker.DateItem;
import datepicker.ViewHolder;

/**
 * Rows of a WidgetList: its items, each in the row layout styleConfig.adapterResId, whose
 * first TextView shows the item (a DateItem's text). Drops and removes of the list change the
 * items here.
 */
public final class WidgetAdapter extends BaseAdapter {
    public final WidgetList list;

    public WidgetAdapter(WidgetList list) {
        this.list = list;
    }

    /** Moves the item at from to to (a drop). */
    public final void move(int from, int to) {
        // remove runs before add, so to is an index into the shortened list. For example, moving 0
        // to 2 in [a, b, c] gives [b, c, a].
        list.items.add(to, list.items.remove(from));
        notifyDataSetChanged();
    }

    /** Removes the item at which and tells the list's swipeListener. */
    public final void remove(int which) {
        list.items.remove(which);
        notifyDataSetChanged();
        // The listener is told after the data change and gets null as its control.
        if (list.swipeListener != null) {
            list.swipeListener.onAction(null);
        }
    }

    @Override
    public int getCount() {
        return list.items.size();
    }

    @Override
    public Object getItem(int position) {
        return list.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            row = list.inflater.inflate(list.styleConfig.adapterResId, parent, false);
            holder = new ViewHolder();
            // A layout that is not itself a TextView must have a TextView as its first child, or
            // the cast throws.
            holder.textView = (TextView) (row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0));
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        Object item = getItem(position);
        // Other items show String.valueOf, so a null item shows "null".
        holder.textView.setText(item instanceof DateItem ? ((DateItem) item).text : String.valueOf(item));
        return row;
    }
}
