/*
 * Signals a decoded code to the user, either with a short full-volume beep on the notification
 * stream or, when the beep setting is off, a 100 ms vibration. The ToneGenerator is created on the
 * first beep and reused for every later one.
 */
package feedback;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

import host.AppContext;

/**
 * The feedback for a decoded code.
 */
public final class ScanFeedback {
    private static ToneGenerator toneGenerator;

    private ScanFeedback() {
    }

    /** Beeps, or vibrates when the beep is switched off. */
    public static void signalResult(Context context) {
        // This reads AppContext.settings, so that static field must be set before the first
        // result, or this line throws a NullPointerException.
        if (AppContext.settings.beep) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,
                        ToneGenerator.MAX_VOLUME);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } else {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(100);
            }
        }
    }
}
