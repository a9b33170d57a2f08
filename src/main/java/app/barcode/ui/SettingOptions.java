/*
 * Builds the fixed, ordered set of Bluetooth setting entries once, in the static initializer.
 * register appends each entry to items and maps it by its id string in itemsById. The order in
 * items is the row order that SettingsListFragment shows and indexes.
 */
package app.barcode.ui;

import com.inet.barcodesetting.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Static list of the Bluetooth setting entries, also indexed by their id string.
 */
public abstract class SettingOptions {

    public static final ArrayList<SettingItem> items = new ArrayList<>();
    /**
     * This is a raw map keyed by id. A duplicate id would replace the earlier entry here but
     * appear twice in items.
     */
    public static final HashMap itemsById = new HashMap();

    static {
        // Registration order fixes each entry's list position. Each id must be a numeric string,
        // because SettingsListFragment parses it with Integer.parseInt.
        register(new SettingItem(R.drawable.ic_setting_hid, "2131296387", "HID Bluetooth Classic"));
        register(new SettingItem(R.drawable.ic_setting_spp, "2131296390", "SPP Bluetooth Classic"));
        register(new SettingItem(R.drawable.ic_setting_ssi, "2131296391", "SSI Bluetooth Classic"));
        register(new SettingItem(R.drawable.ic_setting_batch, "2131296374", "Batch Mode"));
        register(new SettingItem(R.drawable.ic_setting_multipoint, "2131296934", "Multipoint-to-Point Mode"));
        register(new SettingItem(R.drawable.ic_setting_pairing, "2131297005", "Create Pairing Barcode"));
        register(new SettingItem(R.drawable.ic_setting_unpairing, "2131296386", "Unpairing Barcode"));
    }

    public static void register(SettingItem item) {
        items.add(item);
        itemsById.put(item.id, item);
    }

}
