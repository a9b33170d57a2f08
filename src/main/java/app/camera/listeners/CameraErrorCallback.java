/*
 * Shows a short toast with the camera-framework message whenever the camera service reports an
 * error, but only while the CameraView has a listener.
 */
package app.camera.listeners;

import android.hardware.Camera;

import app.R;

import de.markusfisch.android.cameraview.widget.CameraView;

public final class CameraErrorCallback implements Camera.ErrorCallback {
    public final CameraView cameraView;

    public CameraErrorCallback(CameraView cameraView) {
        this.cameraView = cameraView;
    }

    @Override
    public final void onError(int i, Camera camera) {
    	CameraView.OnCameraListener listener = this.cameraView.onCameraListener;
        if (listener != null) {
        	// The listener is cast to CameraViewAdapter to borrow its context, so any other
        	// listener type raises ClassCastException here; the error code and camera are ignored.
        	android.widget.Toast.makeText(((app.camera.ui.CameraViewAdapter) listener).context, R.string.msg_camera_framework_bug, android.widget.Toast.LENGTH_SHORT).show();
        }
    }
}
