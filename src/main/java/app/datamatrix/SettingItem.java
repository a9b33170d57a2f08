package app.datamatrix;

/**
 * One tile of the settings grid: its icon, its id (a decimal string) and its title.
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
