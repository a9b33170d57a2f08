/*
 * A list adapter whose mode selects how getView builds rows. Modes 0 and 1 inflate a grid tile per
 * row, reusing convertView when given, and fill its text and icon from the SettingItem at that
 * position in items. Mode 2 draws rows with the base ArrayAdapter and checks the row in the host
 * ListView wherever the matching boolean in items is true. The first constructor leaves items and
 * host for the caller to assign; the second sets both.
 */
package app.datamatrix;

import app.R;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter, three row styles. Mode 0 renders app.datamatrix SettingItem tiles and mode 1
 * renders app.barcode.ui SettingItem tiles; both take an ArrayList in items and an Activity host. Mode 2
 * checks preselected rows of a list view.
 */
public final class OptionListAdapter extends ArrayAdapter {
    public final int mode;
    /**
     * Declared as Object because it holds an ArrayList in modes 0 and 1 and a boolean array in
     * mode 2. getView casts it, so the wrong type throws ClassCastException.
     */
    public Object items;
    /**
     * An Activity in modes 0 and 1, used for its layout inflater; a ListView in mode 2.
     */
    public KeyEvent.Callback host;

    public OptionListAdapter(Context context, int resource, List items, int mode) {
        super(context, resource, items);
        this.mode = mode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        switch (mode) {
            case 0: {
                if (convertView == null) {
                    // Inflates only when no recycled row is passed in; a recycled row is simply
                    // refilled below.
                    convertView = ((LayoutInflater) ((Activity) this.host).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item, parent, false);
                }
                // Rows are read from items, while the row count comes from the list given to
                // super. Both must hold the same entries in the same order.
                SettingItem settingItem = (SettingItem) ((ArrayList) this.items).get(position);
                ((TextView) convertView.findViewById(R.id.grid_main_text)).setText(settingItem.title);
                ((ImageView) convertView.findViewById(R.id.grid_image)).setImageResource(settingItem.iconRes);
                return convertView;
            }
            case 1: {
                if (convertView == null) {
                    convertView = ((LayoutInflater) ((Activity) this.host).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item_barcode, parent, false);
                }
                app.barcode.ui.SettingItem settingItem = (app.barcode.ui.SettingItem) ((ArrayList) this.items).get(position);
                ((TextView) convertView.findViewById(R.id.grid_main_text2)).setText(settingItem.title);
                ((ImageView) convertView.findViewById(R.id.grid_image2)).setImageResource(settingItem.iconRes);
                return convertView;
            }
            default: {
                // The base adapter fills android.R.id.text1 with the entry text.
                view = super.getView(position, convertView, parent);
                boolean[] checkedItems = (boolean[]) this.items;
                // A null array leaves every row unchecked. A non-null array must be at least as
                // long as entries, or indexing past its end throws.
                if (checkedItems != null && checkedItems[position]) {
                    ((ListView) this.host).setItemChecked(position, true);
                }
                return view;
            }
        }
    }

    /**
     * Sets mode 2 and stores both the checked flags and the ListView whose rows they mark.
     */
    public OptionListAdapter(boolean[] checkedItems, ContextThemeWrapper context, int resource, CharSequence[] entries, ListView listView) {
        super(context, resource, android.R.id.text1, entries);
        this.mode = 2;
        this.items = checkedItems;
        this.host = listView;
    }
}
