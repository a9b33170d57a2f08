/*
 * Immutable model of one icon row, bound by DetailAdapter when the adapter's kind is 1.
 */
package adapters;

/**
 * One row of a category list: the title shown beside the icon, which is also the title of the
 * screen the row opens.
 */
public class SettingEntry {
    public final String title;
    /**
     * A drawable resource id, passed to setImageResource.
     */
    public final int icon;

    public SettingEntry(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
