package app.camera.listeners;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import de.markusfisch.android.cameraview.widget.CameraView;

/**
 * Kind 0 opens camera value of the CameraView target. Any kind outside 0 to 2 smooth-scrolls the
 * RecyclerView target to adapter position value.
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
                ((CameraView) this.target).openAsync(this.value);
                return;
            case 1:
            case 2:
                // Kinds 1 and 2 have no action in this build.
                return;
            default:
                // Any kind outside 0 to 2 lands here. Value is the adapter position to scroll to,
                // and nothing happens while its layout is suppressed.
                RecyclerView recyclerView = (RecyclerView) this.target;
                if (recyclerView.isLayoutSuppressed()) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                    return;
                }
                recyclerView.smoothScrollToPosition(this.value);
                return;
        }
    }
}
