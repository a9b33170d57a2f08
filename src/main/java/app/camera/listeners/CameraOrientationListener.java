/*
 * Reopens a CameraView when the display turns upside down relative to the rotation it had when the
 * listener was built. Each orientation event reads the current display rotation and compares it
 * with initialRotation. On a 180-degree flip it closes the camera and opens it again
 * asynchronously with the stored previewRotation.
 */
package app.camera.listeners;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.OrientationEventListener;

import de.markusfisch.android.cameraview.widget.CameraView;

public final class CameraOrientationListener extends OrientationEventListener {
    public final CameraView cameraView;
    public final int initialRotation;
    public final Display display;
    public final int previewRotation;

    public CameraOrientationListener(CameraView cameraView, Context context, int initialRotation, Display display, int previewRotation) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.cameraView = cameraView;
        this.initialRotation = initialRotation;
        this.display = display;
        this.previewRotation = previewRotation;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // Only the display rotation counts, not the sensor angle; e.g. initial 1 and current 3
        // give |1 - 3| = 2, which triggers a reopen.
        int rotation = this.display.getRotation();
        // A difference of two rotation steps means the display was flipped by 180 degrees.
        if (Math.abs(initialRotation - rotation) == 2) {
            cameraView.close();
            cameraView.openAsync(previewRotation);
        }
    }
}
