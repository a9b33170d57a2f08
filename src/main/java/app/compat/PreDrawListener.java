package app.compat;

import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.motion.RotationTracker;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Object target;
    public final int mode;

    public PreDrawListener(int n, Object object) {
        this.mode = n;
        this.target = object;
    }

    @Override
    public final boolean onPreDraw() {
        switch (mode) {
        	default: {
                RotationTracker tracker = (RotationTracker) this.target;
                float rotation = tracker.view.getRotation();
                // Any mode other than 0 calls onRotationChanged only when rotation differs from
                // the last stored value, storing it first.
                if (tracker.lastRotation != rotation) {
                    tracker.lastRotation = rotation;
                    tracker.onRotationChanged();
                }
                
                return true;
            }
            case 0: {
                ((CoordinatorLayout) this.target).q(0);
                return true;
            }
        }
    }
}
