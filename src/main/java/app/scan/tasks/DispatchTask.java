/*
 * A Runnable that carries out one of several callbacks, chosen by kind, casting target and payload
 * to the types that branch expects. Kind 0 hands a loaded Typeface to a FontCallback. Kind 1
 * passes received serial bytes to the service's listener, or queues them. Kind 2 handles a decoded
 * barcode in the camera activity. Kind 3 caps an image view's minimum width. Every other kind
 * sends a scanner command and marks the update manager ready. Each caller must pair a kind with
 * matching target and payload types, or run throws a ClassCastException.
 */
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
import android.widget.Toast;

import com.inet.barcodesetting.bluetooth_spp.SerialService;
import com.inet.binaryeye.activity.CameraActivity;
import com.inet.binaryeye.widget.ConfinedScalingImageView;
import com.inet.binaryeye.widget.DetectorView;

import de.markusfisch.android.zxingcpp.ZxingCpp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import androidx.core.content.res.ResourcesCompat;
import actions.ResultActions;
import app.tasks.ActionRunnable;
import host.AppContext;
import bluetooth.TerminalFragment;
import bluetooth.SerialMessage;
import bluetooth2.DeviceInfo;
import core.FragmentHost;
import feedback.ScanFeedback;
import geometry.CoordinateMapper;
import preferences.DuplicatePolicy;
import preferences.ScanSettings;
import scannerconfig.PackageUpdateManager;

public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run; every value other than 0 to 3 goes to the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * The arguments come in the order target, kind, payload, which is not the order the fields are
     * declared in.
     */
    public DispatchTask(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) payload);
                return;
            case 1:
                SerialService serialService = (SerialService) target;
                byte[] data = (byte[]) payload;
                // With no listener attached, the bytes are wrapped in a SerialMessage with code 3
                // and kept in the service's queuedEvents instead of being delivered now.
                TerminalFragment serialListener = serialService.serialListener;
                if (serialListener != null)
                    serialListener.receive(data);
                else
                    serialService.queuedEvents.add(new SerialMessage(3, data, null));
                return;
            case 2:
                CameraActivity camActivity = (CameraActivity) target;
                ZxingCpp.Result result = (ZxingCpp.Result) payload;
                DetectorView detector = camActivity.detectorView;
                if (detector == null) {
                    // A missing detector view ends the run here with a NullPointerException,
                    // before any feedback or result handling.
                    throw null;
                }
                Matrix matrix = camActivity.matrix;
                ZxingCpp.Position position = result.getPosition();
                // The result's position is mapped through the activity's matrix into the
                // detector's coordinates and stored as the marked coordinates; invalidate then
                // makes the view redraw them.
                detector.markedCoordinates = CoordinateMapper.mapPosition(matrix, position,
                        detector.getCoordinates());
                detector.invalidate();
                ActionRunnable actionRunnable = detector.resetRunnable;
                // Removing the pending reset before posting it again leaves at most one queued, so
                // each new result restarts the 500 ms delay.
                detector.removeCallbacks(actionRunnable);
                detector.postDelayed(actionRunnable, 500L);

                ScanFeedback.signalResult(camActivity);
                Uri actionUri = null;
                String actionTemplate = camActivity.actionTemplate; // we may have an action to perform on this contents
                if (actionTemplate != null) {
                    // If building the URI fails, the exception message is shown as a toast when
                    // there is one, and actionUri stays null, so the flow falls through to showing
                    // the result.
                    try {
                        actionUri = ResultActions.buildUri(actionTemplate, result);
                    } catch (Exception exception) {
                        String message = exception.getMessage();
                        if (message != null) {
                            Toast.makeText(camActivity, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // Returning the result takes priority over opening the action URI, and opening the
                // URI takes priority over showing the result in place.
                if (camActivity.returnResult) { // do we want to end with the result?
                    Intent intent = new Intent();
                    intent.putExtra("SCAN_RESULT", result.getText());
                    intent.putExtra("SCAN_RESULT_FORMAT", result.getFormat().toString());
                    intent.putExtra("SCAN_RESULT_ORIENTATION", result.getOrientation());
                    intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL",
                            result.getEcLevel());
                    byte[] rawBytes = result.getRawBytes();
                    // The bytes extra is added only when the result has raw bytes, so a caller
                    // sees it absent rather than empty.
                    if (rawBytes.length != 0) {
                        intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                    }
                    camActivity.setResult(Activity.RESULT_OK, intent);
                    camActivity.finish(); // and end
                } else if (actionUri != null) { // do we want an action on the result
                    camActivity.startActivity(
                            new Intent(Intent.ACTION_VIEW, actionUri));
                } else {
                    ResultActions.showResult(camActivity, result, camActivity.continuousMode,
                            camActivity.silentResult);
                    if (camActivity.finishAfterShowing) { // should we end the activity after displaying the result
                        camActivity.finish();
                    }
                }
                if (camActivity.continuousMode) {
                    ScanSettings settings = AppContext.settings;
                    String duplicatePrefValue = settings.ignoreDuplicates;
                    DuplicatePolicy duplicatePolicy;

                    // Objects.equals accepts a null preference value, and any unrecognized value,
                    // null included, maps to Never.
                    if (Objects.equals(duplicatePrefValue, "ignore_consecutive_duplicates")) {
                        duplicatePolicy = DuplicatePolicy.Consecutive;
                    } else if (Objects.equals(duplicatePrefValue, "ignore_any_duplicates")) {
                        duplicatePolicy = DuplicatePolicy.Any;
                    } else {
                        duplicatePolicy = DuplicatePolicy.Never;
                    }

                    // remember the text unless duplicates are never ignored
                    switch (duplicatePolicy.ordinal()) {
                        case 0:
                        case 1:
                            camActivity.lastResultText = result.getText();
                    }
                    if (settings.showResultMessage) {
                        Toast.makeText(camActivity, result.getText(), Toast.LENGTH_SHORT).show();
                    }
                    View detectorView = camActivity.detectorView;
                    if (detectorView == null) {
                        throw null;
                    }
                    // scanDelay is parsed as milliseconds, so "500" schedules ActionRunnable kind
                    // 7 half a second later; a non-numeric value throws NumberFormatException
                    // here.
                    detectorView.postDelayed(
                            new ActionRunnable(7, camActivity),
                            Long.parseLong(settings.scanDelay));
                }
                return;
            case 3:
                ConfinedScalingImageView imageView = (ConfinedScalingImageView) target;
                Bitmap bitmap = (Bitmap) payload;
                // The new minimum is the smaller of half the current minimum and the bitmap's
                // longer side; for example, a minimum of 800 with a 300x600 bitmap gives min(400,
                // 600) = 400, while a 200x100 bitmap gives 200.
                imageView.setMinWidth(Math.min(imageView.getMinWidth() / 2.0F,
                        Math.max(bitmap.getWidth(), bitmap.getHeight())));
                return;
            // Every kind other than 0 to 3 lands here. The payload must be a FragmentHost whose
            // owner is a DeviceInfo.
            default:
                PackageUpdateManager packageUpdateManager = (PackageUpdateManager) target;
                int scannerId = ((DeviceInfo) ((FragmentHost) this.payload).owner).id;
                // For a scanner id of 5, this builds "<inArgs><scannerID>5</scannerID></inArgs>".
                String inXML = "<inArgs><scannerID>" + scannerId + "</scannerID></inArgs>";
                StringBuilder outXML = new StringBuilder();
                packageUpdateManager.scannerSdk.scannerManager.executeScannerCommand(10, scannerId, inXML, outXML);
                // The ready flag is set after the command call returns and before
                // scheduleUpdateIfReady runs, so that check sees the SDK as ready.
                packageUpdateManager.sdkReady = true;
                packageUpdateManager.scheduleUpdateIfReady();
                return;
        }
    }
}
