/*
 * Only forwards its arguments to the Bluetooth settings row model, so both classes share the same
 * fields and immutability.
 */
package app.datamatrix;

/**
 * One tile of the settings grid: its icon, its id (a decimal string) and its title, as a row of the
 * Bluetooth settings list holds them.
 */
public class SettingItem extends app.barcode.ui.SettingItem {

    public SettingItem(int iconRes, String id, String title) {
        super(iconRes, id, title);
    }

}
