package app.camera.listeners;

import O2.h_2;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import app.barcode.BarcodePreview;
import app.barcode.PreviewSize;
import app.camera.ui.CameraViewAdapter;

import com.journeyapps.barcodescanner.BarcodeView;

import de.markusfisch.android.cameraview.widget.CameraView;

import java.io.IOException;

/**
 * Mode 0 drives a CameraView; any other mode drives a BarcodeView.
 */
public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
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
        ViewGroup viewGroup = this.viewGroup;
        switch (mode) {
            case 0:
                // Does nothing while cameraView.l is null.
                CameraView cameraView = (CameraView) viewGroup;
                Camera camera = cameraView.l;
                if (camera != null) {
                    try {
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException unused) {
                        // If the preview display can't be set, the preview is not started and
                        // cameraView.j is not notified.
                        return;
                    }
                    // The preview display must be set before startPreview.
                    cameraView.l.startPreview();
                    GattHandler GattHandler = cameraView.j;
                    if (GattHandler != null) {
                    	Camera previewCamera = cameraView.l;
                    	CameraViewAdapter cameraViewAdapter = (CameraViewAdapter) GattHandler;
                    	cameraViewAdapter.getClass();
                    	h_2.e(previewCamera, "camera");
                    }
                }
                return;
            default:
                // A null holder is logged and skipped, leaving the stored surface size unchanged.
                if (surfaceHolder == null) {
                    int instanceCount = BarcodePreview.instanceCount;
                    Log.e("e", "*** WARNING *** surfaceChanged() gave us a null surface!");
                    return;
                }
                BarcodePreview barcodeView = (BarcodeView) viewGroup;
                // The new size is stored before the start check, so the check sees the current
                // surface.
                barcodeView.surfaceSize = new PreviewSize(width, height);
                barcodeView.startPreviewIfReady();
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
                ((CameraView) this.viewGroup).b();
                return;
            default:
                ((BarcodeView) this.viewGroup).surfaceSize = null;
                return;
        }
    }

    private void handleSurfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
