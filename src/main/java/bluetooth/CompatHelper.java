/*
 * Thin static wrappers over platform calls: they build a low-importance notification channel and
 * hide its badge, create a one-shot or play-once waveform vibration, set a configuration's color
 * mode, clip a canvas outside a path or rectangle, and register a receiver as exported. Callers
 * pass in every object the call acts on, and no state is kept between calls.
 */
package bluetooth;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.VibrationEffect;

import host.AppContext;

import receivers.ServiceReceiver;

public abstract class CompatHelper {
    public static NotificationChannel createNotificationChannel() {
        // Each call builds a new channel with the same fixed id, so repeated calls describe one
        // channel rather than adding new ones.
        return new NotificationChannel("com.inet.barcodesetting.Channel", "Background service", NotificationManager.IMPORTANCE_LOW);
    }

    public static void hideBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static VibrationEffect createShortVibration() {
        // A 250 millisecond buzz at the device's default strength.
        return VibrationEffect.createOneShot(250L, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static VibrationEffect createWaveformVibration(long[] timings, int[] amplitudes) {
        // -1: play the waveform once, without repeating
        return VibrationEffect.createWaveform(timings, amplitudes, -1);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    public static void clipOutPath(Canvas canvas, Path path) {
        canvas.clipOutPath(path);
    }

    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void registerReceiver(AppContext appContext, ServiceReceiver serviceReceiver, IntentFilter intentFilter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach serviceReceiver, not just those
        // sent by this app.
        appContext.registerReceiver(serviceReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }
}
