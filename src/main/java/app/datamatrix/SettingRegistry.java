/*
 * Holds the fixed set of setting categories as SettingItem objects, both as an ordered list and
 * keyed by id. The static block builds all thirteen items when the class first loads. Each item
 * gets an icon, an id string and a title read from Prefs.titles by index, so Prefs.titles must
 * already hold at least thirteen entries at that moment, or get throws IndexOutOfBoundsException.
 */
package app.datamatrix;

import app.R;

import settings.Prefs;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class SettingRegistry {
    /**
     * This order is the row order BarcodeItemListFragment shows and indexes in its click handler.
     */
    public static final ArrayList items = new ArrayList();
    /**
     * A later item with a duplicate id would replace the earlier one here while both stayed in
     * items.
     */
    public static final HashMap itemsById = new HashMap<String, SettingItem>();

    static {
        // These id strings are parsed with Integer.parseInt when a row is tapped, so each must
        // stay plain decimal digits.
        register(new SettingItem(R.drawable.barcode, "2131297123", ((String) Prefs.titles.get(0)).toString()));
        register(new SettingItem(R.drawable.battery, "2131297037", ((String) Prefs.titles.get(1)).toString()));
        register(new SettingItem(R.drawable.priority, "2131297319", ((String) Prefs.titles.get(2)).toString()));
        register(new SettingItem(R.drawable.figure2, "2131297081", ((String) Prefs.titles.get(3)).toString()));
        register(new SettingItem(R.drawable.g1b, "2131296339", ((String) Prefs.titles.get(4)).toString()));
        register(new SettingItem(R.drawable.g1b1b, "2131296370", ((String) Prefs.titles.get(5)).toString()));
        register(new SettingItem(R.drawable.g1b2b, "2131296377", ((String) Prefs.titles.get(6)).toString()));
        register(new SettingItem(R.drawable.addon, "2131297325", ((String) Prefs.titles.get(7)).toString()));
        register(new SettingItem(R.drawable.figure1, "2131297288", ((String) Prefs.titles.get(8)).toString()));
        register(new SettingItem(R.drawable.matrix, "2131296787", ((String) Prefs.titles.get(9)).toString()));
        register(new SettingItem(R.drawable.tile_serial, "2131296973", ((String) Prefs.titles.get(10)).toString()));
        register(new SettingItem(R.drawable.pdf417, "2131297110", ((String) Prefs.titles.get(11)).toString()));
        register(new SettingItem(R.drawable.qr, "2131297326", ((String) Prefs.titles.get(12)).toString()));
    }

    /**
     * Each item goes into both collections, which keeps the list and the map in step.
     */
    public static void register(SettingItem item) {
        items.add(item);
        itemsById.put(item.id, item);
    }
}
