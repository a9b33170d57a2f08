/*
 * Turns a decoded barcode result into output: buildUri fills a URI template with the result's text
 * and format, and showResult either copies the result to the clipboard or shows it in a dialog.
 * Both methods are static and share no state.
 */
package actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import de.markusfisch.android.zxingcpp.ZxingCpp;

public final class ResultActions {
    private ResultActions() {
    }

    /**
     * Fills {RESULT} (encoded) and {FORMAT} of template with the result. Throws when the template
     * gives no absolute URI.
     */
    public static Uri buildUri(String template, ZxingCpp.Result result) {
        // RESULT is replaced first and encoded, so a text such as a&b becomes a%26b and can't
        // split the URI. A literal {FORMAT} inside the text is encoded to %7BFORMAT%7D, so it
        // isn't replaced afterwards. The format's enum name goes in unencoded.
        Uri uri = Uri.parse(template
                .replace("{RESULT}", Uri.encode(result.getText()))
                .replace("{FORMAT}", result.getFormat().name()));
        // Uri.parse doesn't reject relative strings, so this check is what turns a template
        // without a scheme into an exception.
        if (uri.getScheme() == null) {
            throw new IllegalArgumentException("No scheme in " + template);
        }
        return uri;
    }

    /**
     * Shows the text and format in a dialog, except in continuous mode, which keeps the camera
     * in view. A silent result is only copied to the clipboard.
     */
    public static void showResult(Activity activity, ZxingCpp.Result result, boolean continuous,
            boolean silent) {
        // Silent takes precedence over continuous: a silent result is copied even in continuous
        // mode, and a continuous result that isn't silent produces no output here.
        if (silent) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(result.getFormat().name(),
                    result.getText()));
        } else if (!continuous) {
            new AlertDialog.Builder(activity)
                    .setTitle(result.getFormat().name())
                    .setMessage(result.getText())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }
}
