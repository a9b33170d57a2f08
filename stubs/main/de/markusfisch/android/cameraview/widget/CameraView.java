// Stand-in for de.markusfisch's CameraView (no registry serves it; this machine has no camera): preview frames come from an image file its caller names.
package de.markusfisch.android.cameraview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

public class CameraView extends FrameLayout {
    public interface OnCameraListener {
        void onCameraError();

        void onCameraReady(Camera camera);

        void onCameraStopping(Camera camera);
    }

    /** Returns focus to the whole frame, posted after each autofocus result. */
    public final Runnable resetFocus = () -> setFocusArea(null);
    public OnCameraListener onCameraListener;
    /** The open camera, null while closed. */
    public Camera cam;
    private Camera.PreviewCallback previewCallback;
    private int frameWidth;
    private int frameHeight;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCameraListener(OnCameraListener listener) {
        onCameraListener = listener;
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    public Camera getCamera() {
        return cam;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    /** Opens the camera cameraId; the listener hears of the open camera or of the error. */
    public void openAsync(int cameraId) {
        if (cam != null) {
            return;
        }
        // Opens on the calling thread and calls the listener before returning, unlike the library,
        // whose openAsync opens the camera in the background and reports later.
        try {
            cam = Camera.open(cameraId);
        } catch (RuntimeException e) {
            cam = null;
        }
        if (onCameraListener == null) {
            return;
        }
        if (cam == null) {
            onCameraListener.onCameraError();
        } else {
            onCameraListener.onCameraReady(cam);
        }
    }

    /** Closes the camera. */
    public void close() {
        if (cam == null) {
            return;
        }
        if (onCameraListener != null) {
            onCameraListener.onCameraStopping(cam);
        }
        cam.release();
        cam = null;
    }

    /** Sets the focus area, or continuous focus over the whole frame for null. */
    public void setFocusArea(Rect area) {
        if (cam == null) {
            return;
        }
        Camera.Parameters parameters = cam.getParameters();
        parameters.setFocusAreas(area == null ? null
                : Collections.singletonList(new Camera.Area(area, 1000)));
        cam.setParameters(parameters);
    }

    /**
     * Hands the image file at path to the preview callback as one camera frame in NV21: the
     * luminance of each pixel, then the chroma plane at its neutral value.
     */
    public void deliverFrame(String path) {
        // The library has no such method: its frames come from the camera preview, while here they
        // come from an image file and are grey only, the chroma half fixed at 128.
        if (cam == null || previewCallback == null) {
            return;
        }
        byte[] data;
        try {
            data = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read frame " + path, e);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        frameWidth = bitmap.getWidth();
        frameHeight = bitmap.getHeight();
        int[] pixels = new int[frameWidth * frameHeight];
        bitmap.getPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
        byte[] frame = new byte[pixels.length * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            frame[i] = (byte) ((((p >> 16) & 0xff) * 77 + ((p >> 8) & 0xff) * 150
                    + (p & 0xff) * 29) >> 8);
        }
        for (int i = pixels.length; i < frame.length; i++) {
            frame[i] = (byte) 128;
        }
        previewCallback.onPreviewFrame(frame, cam);
    }
}
