/*
 * Feeds image files to CameraActivity's camera view and checks what the activity does with each
 * decoded code. frame draws a ZXing-encoded code, or an empty matrix, into a 300 by 200 black and
 * white PNG in a temp file. scan hands that file's path to cameraView.deliverFrame and drains the
 * main looper so the result has been shown. Shared preferences decide whether a result opens a
 * dialog or a toast, how long scanning pauses and which repeats are dropped. Tests write them
 * before the activity is started.
 */
package com.inet.binaryeye.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted in setUp, before any test builds the activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A camera frame file showing the code, or a blank one for a null text. */
    private static String frame(BarcodeFormat format, String text) throws Exception {
        // A null text gives an all-white frame of the same size, which shows that a frame without
        // a code yields no result.
        BitMatrix matrix = text == null ? new BitMatrix(300, 200)
                : new MultiFormatWriter().encode(text, format, 300, 200);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are stored row by row: index i is column i % width of row i / width, so for
            // width 300 index 301 is column 1 of row 1.
            pixels[i] = matrix.get(i % width, i / width) ? Color.BLACK : Color.WHITE;
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private CameraActivity start(Intent intent) {
        // The class is set here, so callers can pass a bare Intent or one that carries only an
        // action.
        intent.setClass(app, CameraActivity.class);
        return Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
    }

    private static void scan(CameraActivity activity, String frame) {
        activity.cameraView.deliverFrame(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void decodesQrAndCode128AndShowsTheResult() throws Exception {
        // The format string is both parsed with valueOf for encoding and expected verbatim as the
        // dialog title.
        String[][] cases = {{"QR_CODE", "https://example.com/qr"}, {"CODE_128", "CODE128-42"}};
        for (String[] c : cases) {
            CameraActivity activity = start(new Intent());
            scan(activity, frame(BarcodeFormat.valueOf(c[0]), c[1]));

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(c[1], ((TextView) dialog.findViewById(android.R.id.message)).getText()
                    .toString());
            assertEquals(c[0], ((TextView) dialog.findViewById(
                    androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertEquals(8, activity.detectorView.markedCoordinates);
            // Started without the scan action, the activity shows the result in a dialog and stays
            // open.
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void scanIntentReturnsTheResultAndFinishes() throws Exception {
        // With the SCAN action, the result goes back to the caller as extras and the activity
        // finishes without showing a dialog.
        CameraActivity activity = start(new Intent("com.google.zxing.client.android.SCAN"));
        scan(activity, frame(BarcodeFormat.QR_CODE, "returned"));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("returned", result.getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", result.getStringExtra("SCAN_RESULT_FORMAT"));
        assertEquals(0, result.getIntExtra("SCAN_RESULT_ORIENTATION", -1));
        // The QR code is encoded without hints, so ZXing's default level L is what comes back.
        assertEquals("L", result.getStringExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL"));
        assertNotNull(result.getByteArrayExtra("SCAN_RESULT_BYTES"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void continuousModeDropsConsecutiveDuplicatesAndResumesAfterTheDelay()
            throws Exception {
        // commit writes synchronously, so the values are in place when the activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("continuous_mode", true)
                .putString("scan_delay", "700")
                .commit();
        CameraActivity activity = start(new Intent());
        String a = frame(BarcodeFormat.QR_CODE, "A");
        String b = frame(BarcodeFormat.CODE_128, "B");

        scan(activity, a);
        assertEquals("A", ShadowToast.getTextOfLatestToast());
        // Within the 700 ms delay after a result, frames are not decoded, so the toast count stays
        // at 1.
        scan(activity, b); // within the delay: not decoded
        assertEquals(1, ShadowToast.shownToastCount());

        // Advancing the looper clock by the whole delay lets scanning resume.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // After the pause, the code just reported is dropped as a repeat of the last result, and
        // the blank frame produces nothing.
        scan(activity, a); // the same code again: dropped
        scan(activity, frame(null, null)); // no code: no result
        assertEquals(1, ShadowToast.shownToastCount());
        // A different code is accepted, giving the second toast; in continuous mode no dialog
        // opens and the activity stays open.
        scan(activity, b);
        assertEquals("B", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void duplicateSettingAnyDropsEveryRepeatAndNeverDropsNone() throws Exception {
        String a = frame(BarcodeFormat.QR_CODE, "A");
        String b = frame(BarcodeFormat.QR_CODE, "B");
        String[] policies = {"ignore_any_duplicates", "never"};
        // Scanning A, B, A, B with no delay: ignore_any_duplicates toasts only the first A and the
        // first B, while never toasts all four.
        int[] expected = {2, 4};
        for (int i = 0; i < policies.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putBoolean("continuous_mode", true)
                    .putString("ignore_duplicates", policies[i])
                    .putString("scan_delay", "0")
                    .commit();
            CameraActivity activity = start(new Intent());
            // Toasts accumulate across rounds of the loop, so the count is taken relative to the
            // value before scanning.
            int before = ShadowToast.shownToastCount();
            for (String f : new String[]{a, b, a, b}) {
                scan(activity, f);
            }
            assertEquals(policies[i], expected[i], ShadowToast.shownToastCount() - before);
        }
    }
}
