/*
 * Static fields shared across screens for the life of the process. Nothing here saves them, so a
 * process restart resets them.
 */
package settings;

import java.util.ArrayList;

/**
 * Values shared by the screens while the app runs.
 */
public abstract class Prefs {
    /** Tile titles, filled by BarcodeItemListFragment before SettingRegistry loads. */
    public static ArrayList titles;
    /** Module size in pixels of the Data Matrix on the barcode size screens. */
    public static int barcodeSize = 10;
    public static int debugMode;
    /** Product links open their first address when set, else their second. */
    public static boolean useFirstLink;
}
