package app.camera.listeners;

import app.dispatch.ArgRunnable;
import app.recycler.RecyclerLayoutManager;
import app.recycler.ScrollCallback;
import app.scan.tasks.CameraListener;
import bluetooth2.CompatHolder;

import android.hardware.Camera;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.j_2;

import de.markusfisch.android.cameraview.widget.CameraView;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several actions chosen by kind; target and value mean something different for each
 * kind.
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

    /**
     * Always kind 2. The callbacks are copied, so later changes to the caller's list don't change
     * what gets notified.
     */
    public DispatchRunnable2(List list, int value, Throwable th) {
        this.kind = 2;
        app.util.ByteUtils.checkNotNull(list, "initCallbacks cannot be null");
        this.target = new ArrayList(list);
        this.value = value;
    }

    @Override
    public final void run() {
        int index = 0;
        switch (this.kind) {
            case 0:
                CameraView cameraView = (CameraView) this.target;
                // Kind 0: value is the camera id, and a camera is opened only while cameraView.l
                // is null.
                if (cameraView.l == null) {
                    int cameraId = this.value;
                    Camera camera = null;
                    try {
                        // Camera.open throws RuntimeException when the camera can't be opened;
                        // camera then stays null.
                        camera = Camera.open(cameraId);
                    } catch (RuntimeException unused) {
                    }
                    // The result, possibly null, is posted back to the view's thread rather than
                    // handled here.
                    cameraView.post(new ArgRunnable(this, 1, camera));
                    return;
                }
                return;
            case 1:
                CompatHolder compatHolder = (CompatHolder) this.target;
                CameraListener cameraListener = (CameraListener) compatHolder.wrapped;
                if (cameraListener != null) {
                    // Kind 1: value is handed to the listener; nothing happens when wrapped is
                    // null.
                    cameraListener.handle(this.value);
                    return;
                }
                return;
            case 2:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                // Kind 2: value 1 calls onInitialized on every callback; any other value calls
                // onFailed.
                if (this.value != 1) {
                    while (index < size) {
                        ((ScrollCallback) arrayList.get(index)).onFailed();
                        index++;
                    }
                    return;
                }
                while (index < size) {
                    ((ScrollCallback) arrayList.get(index)).onInitialized();
                    index++;
                }
                return;
            default:
                // Any kind outside 0 to 2 lands here. Value is the adapter position to scroll to,
                // and nothing happens while recyclerView.A is set.
                j_2 owner = (j_2) this.target;
                RecyclerView recyclerView = owner.h0;
                if (recyclerView.A) {
                    return;
                }
                RecyclerLayoutManager layoutManager = recyclerView.r;
                if (layoutManager == null) {
                    Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    return;
                }
                layoutManager.smoothScrollToPosition(recyclerView, this.value);
                return;
        }
    }
}
