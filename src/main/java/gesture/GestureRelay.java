/*
 * Turns a fast sideways fling during a drag into a removal. It reads the state of the shared
 * DragController and hands the fling to the controller's sortListView.
 */
package gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import swipelist.DragController;

/** Kind 1: a sideways fling of the dragged row removes it (fling remove mode). */
public final class GestureRelay extends GestureDetector.SimpleOnGestureListener {
    public final int kind;
    public final DragController controller;

    public GestureRelay(int kind, DragController controller) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Both checks use absolute values, so left and right flings both count. For example,
        // velocityX -1500 and velocityY 400 with flingSpeed 1000 pass, and the signed velocity is
        // passed on.
        if (controller.removeEnabled && controller.dragging
                && Math.abs(velocityX) > controller.flingSpeed && Math.abs(velocityX) > Math.abs(velocityY)) {
            controller.sortListView.stopDragWithVelocity(true, velocityX);
            return true;
        }
        return false;
    }
}
