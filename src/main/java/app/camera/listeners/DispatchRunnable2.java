package app.camera.listeners;

import de.markusfisch.android.cameraview.widget.CameraView;

/**
 * Kind 0 opens camera value of the CameraView target.
 */
public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    public DispatchRunnable2(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CameraView) this.target).c(this.value);
                return;
        }
    }
}
