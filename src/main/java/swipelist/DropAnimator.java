/*
 * Animates a drop. start records the float's y and the top of the row at floatPos. A 0 to 1
 * ValueAnimator then moves floatLocation.y between them, redrawing every frame, and its end calls
 * finishDrop.
 */
package swipelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/** Slides a dropped row's float onto the row it was dropped over, then ends the drop. */
public final class DropAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeListBase list;
    public final int duration;
    public int startY;
    public int targetY;

    public DropAnimator(SwipeListBase list, int duration) {
        this.list = list;
        this.duration = duration;
    }

    public final void start() {
        startY = list.floatLocation.y;
        View target = list.getChildAt(list.floatPos - list.getFirstVisiblePosition());
        // If the target row is off screen, the float stays where it is for the whole duration.
        targetY = target == null ? startY : target.getTop();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // For example, going from 300 to 200, a fraction of 0.5 gives 250.
        list.floatLocation.y = (int) (startY + (targetY - startY) * animator.getAnimatedFraction());
        list.invalidate();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // onAnimationEnd also runs after a cancel, so finishDrop is reached either way.
        list.finishDrop();
    }
}
