/*
 * A snapshot of the scan preferences. The constructor reads each value once into a final field, so
 * later preference changes are seen only by a new instance.
 */
package preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The camera scan settings, read from the default shared preferences.
 */
public final class ScanSettings {
    /** "ignore_consecutive_duplicates", "ignore_any_duplicates" or anything else for never. */
    public final String ignoreDuplicates;
    /** Milliseconds continuous scanning waits after a result. */
    public final String scanDelay;
    public final boolean showResultMessage;
    public final boolean continuousMode;
    public final boolean silentResult;
    public final boolean finishAfterShowing;
    /** A URI with {RESULT} and {FORMAT} in it, opened with each result; null for none. */
    public final String actionTemplate;
    public final boolean beep;

    public ScanSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults apply to keys never stored: consecutive duplicates ignored, a 500 ms delay, the
        // result message on, continuous mode off, silent off and beep on.
        ignoreDuplicates = prefs.getString("ignore_duplicates", "ignore_consecutive_duplicates");
        // This stays a string as stored, so callers must parse it into a number.
        scanDelay = prefs.getString("scan_delay", "500");
        showResultMessage = prefs.getBoolean("show_result_message", true);
        continuousMode = prefs.getBoolean("continuous_mode", false);
        silentResult = prefs.getBoolean("silent_result", false);
        finishAfterShowing = prefs.getBoolean("finish_after_showing", false);
        // Without a stored value, this is null, meaning no action.
        actionTemplate = prefs.getString("action_template", null);
        beep = prefs.getBoolean("beep", true);
    }
}
