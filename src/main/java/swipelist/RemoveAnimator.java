/*
 * Animates the removal of a SwipeListBase row. start takes the side from the list's slideFraction,
 * and each frame pushes slideFraction from ±1 out to ±2 and redraws. The end hands over to
 * finishRemove, which removes the item. This one object listens to every animator it starts.
 */
package swipelist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/** Slides a flung row's float out to the side it was flung to, then removes the row. */
public final class RemoveAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    public final SwipeListBase list;
    public final int duration;
    public float direction;

    public RemoveAnimator(SwipeListBase list, int duration) {
        this.list = list;
        this.duration = duration;
    }

    public final void start() {
        direction = list.slideFraction;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // Half way with direction -1 gives -1.5; dispatchDraw turns ±2 into a full-width shift at
        // zero alpha.
        list.slideFraction = direction * (1 + animator.getAnimatedFraction());
        list.invalidate();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        list.finishRemove();
    }
}
