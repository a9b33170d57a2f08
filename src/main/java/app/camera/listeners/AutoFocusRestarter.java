/*
 * On every autofocus callback, successful or not, any pending cameraView.resetFocus on the view is
 * cancelled and a new one is posted 3000 ms later, so only one reset stays queued.
 */
package app.camera.listeners;

import android.hardware.Camera;
import android.view.View;

import de.markusfisch.android.cameraview.widget.CameraView;

/**
 * Restarts a delayed run of cameraView.resetFocus after every autofocus result.
 */
public final class AutoFocusRestarter implements Camera.AutoFocusCallback {

    public final View view;
    public final CameraView cameraView;

    public AutoFocusRestarter(CameraView cameraView, View view) {
        this.cameraView = cameraView;
        this.view = view;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        view.removeCallbacks(cameraView.resetFocus);
        view.postDelayed(cameraView.resetFocus, 3000);
    }
}
