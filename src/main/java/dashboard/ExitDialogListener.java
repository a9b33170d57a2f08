/*
 * A dialog click handler that finishes the stored activity.
 */
package dashboard;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK of MainActivity's "close this application?" dialog (kind 0): finishes the activity, which
 * closes the app.
 */
public final class ExitDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Activity activity;

    public ExitDialogListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Neither which nor kind is checked, so any button this is attached to finishes the
        // activity.
        activity.finish();
    }
}
