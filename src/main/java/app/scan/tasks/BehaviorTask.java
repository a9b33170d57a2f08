package app.scan.tasks;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

import F.b_2;

/**
 * Kind 0 passes the state to b_2. Any other kind applies it to a SideSheetBehavior.
 */
public final class BehaviorTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int state;

    public BehaviorTask(int state, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((b_2) this.target).h(this.state);
                return;
            default:
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                View currentView = (View) sideSheetBehavior.u.get();
                // If no view is present, the state is dropped and not retried.
                if (currentView != null)
                    sideSheetBehavior.z(this.state, currentView, false);
        }
    }
}
