/*
 * Receives CameraView's lifecycle callbacks and writes the camera screen's shared state. ready is
 * true only between onCameraReady and onCameraStopping, and lastResultText is cleared whenever a
 * camera opens.
 */
package app.camera.ui;

import android.hardware.Camera;
import android.widget.Toast;

import app.R;

import com.inet.binaryeye.activity.CameraActivity;

import de.markusfisch.android.cameraview.widget.CameraView;

/**
 * Connects the camera screen to its CameraView: decoding starts afresh with each opened camera.
 */
public final class CameraViewAdapter implements CameraView.OnCameraListener {
    public final CameraActivity context;

    public CameraViewAdapter(CameraActivity context) {
        this.context = context;
    }

    @Override
    public void onCameraError() {
        // A failed open only shows a short toast; ready keeps whatever value it had.
        Toast.makeText(context, R.string.msg_camera_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraReady(Camera camera) {
        context.lastResultText = null;
        context.ready = true;
    }

    @Override
    public void onCameraStopping(Camera camera) {
        context.ready = false;
    }
}
