/*
 * Feeds a WidgetList01's ListView from its own items list. Each row is either handed to the
 * owner's itemRenderer or built as a TextView styled from the owner's ListConfig. The item's
 * selected flag picks the selector, and setItemChecked changes that flag and redraws.
 */
package lists;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.inet.wsdf.widget.WidgetList01;

import java.util.ArrayList;

import app.lansaro.ChoiceItem;
import ui.theme.DimenConstants;

/**
 * Rows of a WidgetList01: each ChoiceItem's description in its colour, on the owner's selector
 * (checked rows in the checked colour), or what the owner's itemRenderer draws.
 */
public final class ItemAdapter extends BaseAdapter {
    public final ArrayList<ChoiceItem> items = new ArrayList<>();
    public final WidgetList01 owner;
    public final Context context;

    public ItemAdapter(WidgetList01 owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    public final void setItemChecked(int position, boolean checked) {
        // Out-of-range positions are ignored instead of throwing.
        if (position >= 0 && position < items.size()) {
            items.get(position).selected = checked;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The index doubles as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChoiceItem item = items.get(position);
        // A renderer replaces the default row entirely, so none of the styling below reaches its
        // views.
        if (owner.itemRenderer != null) {
            return owner.itemRenderer.render(item, convertView);
        }
        // Only a recycled TextView is reused. Any other recycled view, such as a renderer's, is
        // dropped and a new TextView is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ListConfig config = owner.config;
        row.setText(item.description);
        row.setTextColor(item.color);
        // The units differ: textSize is in sp, itemHeight is in raw pixels, and the padding is
        // converted from dp.
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.normalStyle.textSize);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinHeight(config.itemHeight);
        int padding = DimenConstants.dpToPx(config.paddingDp);
        row.setPadding(padding, 0, padding, 0);
        row.setBackground(owner.createSelector(item.selected));
        return row;
    }
}
