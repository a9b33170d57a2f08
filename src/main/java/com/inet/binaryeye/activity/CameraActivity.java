/*
 * Runs a camera preview and decodes frames with ZxingCpp only while ready is set. It hands the
 * first new result to DispatchTask kind 2 on the UI thread. onResume reloads ScanSettings and
 * opens the camera, asking for permission first if needed, and onPause closes it. A result clears
 * ready, so frames are skipped until ready is set again, for example when the window regains focus
 * outside continuous mode. Every text passed on is kept for the duplicate check.
 */
package com.inet.binaryeye.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;

import app.R;
import app.camera.ui.CameraViewAdapter;
import app.datamatrix.ClickDispatcher;
import app.scan.tasks.DispatchTask;

import de.markusfisch.android.cameraview.widget.CameraView;
import de.markusfisch.android.zxingcpp.ZxingCpp;

import com.inet.binaryeye.widget.DetectorView;

import host.AppContext;

import java.util.HashSet;
import java.util.List;

import preferences.ScanSettings;

/**
 * Decodes barcodes from the camera preview. DispatchTask kind 2 handles each result.
 */
public class CameraActivity extends AppContext implements Camera.PreviewCallback {
    /** Maps frame coordinates to detectorView coordinates. */
    public final Matrix matrix = new Matrix();
    public CameraView cameraView;
    public DetectorView detectorView;
    /** Started with the SCAN intent: the result goes back to the caller. */
    public boolean returnResult;
    /**
     * These copies of ScanSettings values are refreshed on every onResume, so changes made
     * elsewhere apply when the camera screen returns.
     */
    public String actionTemplate;
    public boolean continuousMode;
    public boolean silentResult;
    public boolean finishAfterShowing;
    /** The text continuous mode drops next, as the duplicate setting says. */
    public String lastResultText;
    /** Whether frames are decoded; cleared on a result until the scan delay has passed. */
    public volatile boolean ready;
    /**
     * Holds every text handed on by this activity instance; nothing here clears it.
     */
    private final HashSet<String> scannedTexts = new HashSet<>();

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_camera);
        cameraView = findViewById(R.id.camera_view);
        detectorView = findViewById(R.id.detector_view);
        cameraView.setOnCameraListener(new CameraViewAdapter(this));
        cameraView.setPreviewCallback(this);
        findViewById(R.id.flash).setOnClickListener(new ClickDispatcher(10, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are read again on each resume rather than once in onCreate, so onPreviewFrame
        // sees the current duplicate setting.
        settings = new ScanSettings(this);
        // This is true only when the launching intent's action is this SCAN string; any other
        // start, including one with no action, gives false.
        returnResult = "com.google.zxing.client.android.SCAN".equals(getIntent().getAction());
        actionTemplate = settings.actionTemplate;
        continuousMode = settings.continuousMode;
        silentResult = settings.silentResult;
        finishAfterShowing = settings.finishAfterShowing;
        // With permission, the camera opens asynchronously. Otherwise the request is made with
        // code 1, and the camera opens from onRequestPermissionsResult instead.
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraView.openAsync(0);
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because one permission was requested. A denial or an
        // empty result leaves the camera closed.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cameraView.openAsync(0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Back from a shown result: scan the next code.
        if (hasFocus && !continuousMode && cameraView.getCamera() != null) {
            ready = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here pairs with the open in onResume, so the camera is released whenever the
        // activity leaves the foreground.
        cameraView.close();
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        // Frames arriving while a result is being handled are dropped without decoding.
        if (!ready) {
            return;
        }
        int width = cameraView.getFrameWidth();
        int height = cameraView.getFrameHeight();
        // The crop rectangle is the whole frame, and a null list means no code was found.
        List<ZxingCpp.Result> results = ZxingCpp.readByteArray(frame, width,
                new Rect(0, 0, width, height));
        if (results == null) {
            return;
        }
        // Only the first code of a frame is used, even if several were found.
        ZxingCpp.Result result = results.get(0);
        String text = result.getText();
        // A text equal to lastResultText is always dropped. A text seen earlier is dropped only
        // under ignore_any_duplicates, so otherwise A, B, A reports A twice.
        if (text.equals(lastResultText) || (scannedTexts.contains(text)
                && "ignore_any_duplicates".equals(settings.ignoreDuplicates))) {
            return;
        }
        scannedTexts.add(text);
        // ready is cleared before posting, so later frames are skipped until something sets it
        // again.
        ready = false;
        // Example: a 1280x720 frame in a 1080x1920 view scales by min(0.84375, 2.67) = 0.84375,
        // giving 1080x607.5, centered 656.25 down.
        matrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0,
                detectorView.getWidth(), detectorView.getHeight()), Matrix.ScaleToFit.CENTER);
        // Posting to cameraView runs DispatchTask on the UI thread after this callback has
        // returned.
        cameraView.post(new DispatchTask(this, 2, result));
    }
}
