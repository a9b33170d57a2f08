package app.scan.tasks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.inet.barcodesetting.bluetooth_spp.SerialService;
import com.inet.binaryeye.activity.CameraActivity;
import com.inet.binaryeye.widget.ConfinedScalingImageView;
import com.inet.binaryeye.widget.DetectorView;
import com.journeyapps.barcodescanner.CaptureActivity;

import de.markusfisch.android.zxingcpp.ZxingCpp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import F.b_2;
import actions.ResultActions;
import app.tasks.ActionRunnable;
import application.AppContext;
import bluetooth.ConnectionThread;
import bluetooth.SerialMessage;
import bluetooth2.DeviceInfo;
import core.FragmentHost;
import feedback.EmojiCallback;
import geometry.CoordinateMapper;
import preferences.DuplicatePolicy;
import preferences.ScanSettings;
import scannerconfig.PackageUpdateManager;

/**
 * Each kind expects its own types for target and payload. A mismatch between the constructor
 * arguments and the matching case is only caught at run time, as a ClassCastException.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DispatchTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((b_2) target).i((Typeface) payload);
                return;
            case 1:
                SerialService serialService = (SerialService) target;
                byte[] lines = (byte[]) payload;
                ConnectionThread serialListener = serialService.serialListener;
                // With no listener attached, the bytes are queued as a SerialMessage instead of
                // dropped, so a listener attached later can still receive them.
                if (serialListener != null)
                    serialListener.receive(lines);
                else
                    serialService.queuedEvents.add(new SerialMessage(3, lines, null));
                return;
            case 2:
                CameraActivity camActivity = (CameraActivity) target;
                ZxingCpp.Result myResult = (ZxingCpp.Result) payload;
                DetectorView detector = camActivity.detectorView;
                if (detector == null) {
                    O2.h_2.g("detectorView");
                    // A missing detectorView ends the task here by throwing NullPointerException,
                    // before anything below runs.
                    throw null;
                }
                Matrix matrix = camActivity.matrix;
                ZxingCpp.Position position = myResult.getPosition();
                DetectorView detector2 = camActivity.detectorView;
                if (detector2 == null) {
                    O2.h_2.g("detectorView");
                    throw null;
                }
                detector.markedCoordinates = CoordinateMapper.mapPosition(matrix, position,
                        detector2.getCoordinates());
                detector.invalidate();
                ActionRunnable actionRunnable = detector.resetRunnable;
                // Removing the pending reset before posting it again restarts the 500 ms timer on
                // every result, so resets do not pile up.
                detector.removeCallbacks(actionRunnable);
                detector.postDelayed(actionRunnable, 500L);

                EmojiCallback.signalResult(camActivity);
                // Stays null when no template is set or when building the URI throws. In that case
                // the result is shown instead. An exception message is only displayed when it is
                // non-null.
                Uri actionIntent = null;
                String actionClassName = camActivity.actionTemplate; // we may have an action to perform on this contents
                if (actionClassName != null) {
                    try {
                        actionIntent = ResultActions.buildUri(actionClassName, myResult);
                    } catch (Exception exception) {
                        String message = exception.getMessage();
                        if (message != null) {
                            android.support.v4.media.session.a_2.g0(camActivity, message);
                        }
                    }
                }

                // Precedence matters: returning the result wins over a URI action, and a URI
                // action wins over showing the result.
                if (camActivity.returnResult) { // do we want to end with the result?
                    Intent intent = new Intent();
                    intent.putExtra("SCAN_RESULT", myResult.getText());
                    intent.putExtra("SCAN_RESULT_FORMAT", myResult.getFormat().toString());
                    intent.putExtra("SCAN_RESULT_ORIENTATION", myResult.getOrientation());
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL",
                            myResult.getEcLevel());
                    byte[] rawBytes = myResult.getRawBytes();
                    // A null array would throw here. An empty one is left out of the intent.
                    if (rawBytes.length != 0) {
                        intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                    }
                    camActivity.setResult(Activity.RESULT_OK, intent);
                    camActivity.finish(); // and end
                } else if (actionIntent != null) { // do we want an action on the result
                    android.support.v4.media.session.a_2.s(camActivity,
                            new Intent("android.intent.action.VIEW", actionIntent));
                } else {
                    ResultActions.showResult(camActivity, myResult, camActivity.continuousMode,
                            camActivity.silentResult);
                    if (camActivity.finishAfterShowing) { // should we end the activity after displaying the result
                        camActivity.finish();
                    }
                }
                if (camActivity.continuousMode) {
                    ScanSettings configSettings = AppContext.settings;
                    String duplicatePrefValue = configSettings.ignoreDuplicates;
                    DuplicatePolicy duplicatePolicy;

                    // Any value other than the two known strings falls back to Never.
                    if (O2.h_2.a(duplicatePrefValue, "ignore_consecutive_duplicates")) {
                        duplicatePolicy = DuplicatePolicy.Consecutive;
                    } else if (O2.h_2.a(duplicatePrefValue, "ignore_any_duplicates")) {
                        duplicatePolicy = DuplicatePolicy.Any;
                    } else {
                        duplicatePolicy = DuplicatePolicy.Never;
                    }

                    // remember the text unless duplicates are never ignored
                    switch (duplicatePolicy.ordinal()) {
                        // Depends on the declaration order of DuplicatePolicy. Reordering its
                        // constants changes which policies store the text.
                        case 0:
                        case 1:
                            camActivity.lastResultText = myResult.getText();
                    }
                    if (configSettings.showResultMessage) {
                        android.support.v4.media.session.a_2.g0(camActivity, myResult.getText());
                    }
                    View detectorView = camActivity.detectorView;
                    if (detectorView == null) {
                        O2.h_2.g("detectorView");
                        throw null;
                    }
                    // scanDelay is parsed as milliseconds. A non-numeric setting throws
                    // NumberFormatException.
                    detectorView.postDelayed(
                            new ActionRunnable(7, camActivity),
                            Long.parseLong(configSettings.scanDelay));
                }
                return;
            case 3:
                ConfinedScalingImageView fullScreenImage = (ConfinedScalingImageView) target;
                Bitmap resource = (Bitmap) payload;
                // Takes half the current minimum or the bitmap's longer side, whichever is
                // smaller. With a minimum of 800 and a 300x500 bitmap, min(400, 500) gives 400.
                fullScreenImage.setMinWidth(Math.min(fullScreenImage.getMinWidth() / 2.0F,
                        Math.max(resource.getWidth(), resource.getHeight())));
                return;
            case 4:
                Runnable r = (Runnable) this.payload;
                h.p_2 guard = (h.p_2) target;
                // Fails with NullPointerException on a null guard before r runs.
                guard.getClass();
                try {
                    r.run();
                } finally {
                    guard.a();
                }
                return;
            case 5:
                CaptureActivity mHost0 = ((t2.h_2) ((FragmentHost) this.target).owner).a;
                t2.a_2 s;
                boolean shouldSaveImage = ((t2.h_2) ((FragmentHost) this.target).owner).d;
                String resultImagePath = null;

                if (shouldSaveImage) {
                    t2.s_2 frame = (s = (t2.a_2) this.payload).b;
                    Rect rect = new Rect(0, 0, frame.a.b, frame.a.c);
                    YuvImage image = new YuvImage
                            (frame.a.a, frame.b, frame.a.b, frame.a.c, null);
                    // JPEG 90 Image Quality Level
                    ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
                    // The frame is first encoded to JPEG at quality 90 so that BitmapFactory can
                    // decode it.
                    image.compressToJpeg(rect, 90, outputSteam);
                    byte[] imageBytes = outputSteam.toByteArray();

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Halves each side, so a 1920x1080 frame decodes to 960x540, a quarter of the
                    // pixels.
                    options.inSampleSize = 2;

                    Bitmap tempBitmap2000 = BitmapFactory
                            .decodeByteArray(imageBytes, 0, imageBytes.length, options);

                    int rotation = frame.c;
                    // A rotation of 0 skips the extra bitmap copy.
                    if (rotation != 0) {
                        Matrix rotMat = new Matrix();
                        rotMat.postRotate(rotation);
                        Bitmap rotatedImage = Bitmap.createBitmap(
                                tempBitmap2000, 0, 0,
                                tempBitmap2000.getWidth(),
                                tempBitmap2000.getHeight(),
                                rotMat, false);
                        tempBitmap2000 = rotatedImage;
                    }
                    try {
                        File file = File.createTempFile(
                                "barcodeimage", ".jpg", mHost0.getCacheDir());
                        FileOutputStream fOut2000 = new FileOutputStream(file);
                        // Re-encoded at quality 100, so the saved file does not lose quality on
                        // top of the first encode.
                        tempBitmap2000.compress(Bitmap.CompressFormat.JPEG, 100, fOut2000);
                        fOut2000.close();
                        // Stays null on IOException, and then no image path extra is added.
                        resultImagePath = file.getAbsolutePath();
                    } catch (IOException exception) {
                        // we will not provide an image
                        Log.w("h", "Unable to create temporary file and store bitmap! "
                                + exception);
                    }
                } else {
                    s = (t2.a_2) this.payload;
                }

                d1.m_2 rawResult = s.a;

                Intent intentResult = new Intent("com.google.zxing.client.android.SCAN");
                intentResult.addFlags(524288);

                intentResult.putExtra("SCAN_RESULT", rawResult.a);
                intentResult.putExtra("SCAN_RESULT_FORMAT", rawResult.d.toString());
                byte[] rawBytes = rawResult.b;
                // Null or empty raw bytes are left out.
                if (rawBytes != null && rawBytes.length > 0) {
                    intentResult.putExtra("SCAN_RESULT_BYTES", rawBytes);
                }
                Map<d1.n_2, ?> metadata = rawResult.e;
                if (metadata != null) {
                    if (metadata.containsKey(d1.n_2.UPC_EAN_EXTENSION)) {
                        intentResult.putExtra(
                                "SCAN_RESULT_UPC_EAN_EXTENSION",
                                metadata.get(d1.n_2.UPC_EAN_EXTENSION).toString());
                    }
                    Number orientation = (Number) metadata.get(d1.n_2.ORIENTATION);
                    if (orientation != null) {
                        intentResult.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                    }
                    String ecLevel = (String) metadata.get(d1.n_2.ERROR_CORRECTION_LEVEL);
                    if (ecLevel != null) {
                        intentResult.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                    }
                    Iterable<byte[]> byteSegments = (Iterable<byte[]>)
                            metadata.get(d1.n_2.BYTE_SEGMENTS);
                    if (byteSegments != null) {
                        // Segments get keys numbered from 0 in iteration order, e.g.
                        // SCAN_RESULT_BYTE_SEGMENTS_0, then _1.
                        int i2 = 0;
                        for (byte[] byteSegment : byteSegments) {
                            intentResult.putExtra(
                                    "SCAN_RESULT_BYTE_SEGMENTS_" + i2, byteSegment);
                            i2++;
                        }
                    }
                }
                if (resultImagePath != null) {
                    intentResult.putExtra("SCAN_RESULT_IMAGE_PATH", resultImagePath);
                }
                mHost0.setResult(Activity.RESULT_OK, intentResult);
                ((t2.h_2) ((FragmentHost) this.target).owner).a();
                return;
            // Every kind other than 0 to 5 lands here. The payload must be a FragmentHost whose
            // owner is a DeviceInfo.
            default:
                PackageUpdateManager packageUpdateManager = (PackageUpdateManager) target;
                int mHost1 = ((DeviceInfo) ((FragmentHost) this.payload).owner).scannerId;
                // For scannerId 3 this gives <inArgs><scannerID>3</scannerID></inArgs>.
                String mtag = "<inArgs><scannerID>" + mHost1 + "</scannerID></inArgs>";
                StringBuilder m = new StringBuilder();
                packageUpdateManager.controller.handler.executeCommand(10, mHost1, mtag, m);
                // Only set after executeCommand returns, so an exception leaves the flag false.
                packageUpdateManager.commandSent = true;
                return;
        }
    }
}
