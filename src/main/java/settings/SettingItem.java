/*
 * Adds nothing to SettingEntry, passing title and icon straight to its constructor.
 */
package settings;

import adapters.SettingEntry;

/**
 * A category row of the other-settings and product-info lists: a title and its icon.
 */
public class SettingItem extends SettingEntry {

    public SettingItem(String title, int icon) {
        super(title, icon);
    }
}
