/*
 * Connects a SurfaceHolder's lifecycle to the view chosen by mode, and only mode 0, a CameraView,
 * has any behavior. When the surface changes, the view's open camera is pointed at the holder and
 * its preview is started. When the surface is destroyed, the view is closed. Surface creation does
 * nothing, so a preview starts only on a change event that arrives after the camera has been
 * opened.
 */
package app.camera.listeners;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import app.camera.ui.CameraViewAdapter;

import de.markusfisch.android.cameraview.widget.CameraView;

import java.io.IOException;

/**
 * Mode 0 drives a CameraView.
 */
public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    /**
     * Must be a CameraView when mode is 0, because each callback casts it without checking.
     */
    public final ViewGroup viewGroup;
    public final int mode;

    private void handleSurfaceCreated(SurfaceHolder surfaceHolder) {
    }

    public CameraSurfaceCallback(ViewGroup viewGroup, int mode) {
        this.mode = mode;
        this.viewGroup = viewGroup;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Modes other than 0 match no case, so the callback does nothing.
        switch (mode) {
            case 0:
                // Does nothing while cameraView.cam is null.
                CameraView cameraView = (CameraView) viewGroup;
                Camera camera = cameraView.cam;
                if (camera != null) {
                    try {
                        // The preview display has to be set before startPreview, so that the
                        // preview frames go to this holder's surface.
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException unused) {
                        // If the preview display can't be set, the preview is not started and
                        // cameraView.onCameraListener is not notified.
                        return;
                    }
                    cameraView.cam.startPreview();
                    CameraView.OnCameraListener listener = cameraView.onCameraListener;
                    if (listener != null) {
                    	Camera previewCamera = cameraView.cam;
                    	CameraViewAdapter cameraViewAdapter = (CameraViewAdapter) listener;
                    	cameraViewAdapter.getClass();
                    	java.util.Objects.requireNonNull(previewCamera, "camera");
                    }
                }
                return;
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        switch (mode) {
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        switch (mode) {
            case 0:
                ((CameraView) this.viewGroup).close();
                return;
        }
    }

    private void handleSurfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
