/*
 * Immutable model of one Bluetooth settings row; app.datamatrix.SettingItem extends it without
 * adding fields.
 */
package app.barcode.ui;

/**
 * One row of the Bluetooth settings list: its icon, its id (a decimal string) and its title.
 */
public class SettingItem {
    public final int iconRes;
    public final String id;
    public final String title;

    public SettingItem(int iconRes, String id, String title) {
        this.iconRes = iconRes;
        this.id = id;
        this.title = title;
    }
}
