/*
 * Abstract base that keeps one duration for each kind of item animation and a listener list.
 * Subclasses supply change animations, ending an animation, running pending animations and the
 * isRunning check.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import java.util.ArrayList;

public abstract class ItemAnimatorBase {

    public long addDuration;
    public long removeDuration;
    public long moveDuration;
    public long changeDuration;
    public ArrayList listeners;

    public abstract boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder, ItemHolderInfo preInfo, ItemHolderInfo postInfo);
    public abstract void endAnimation(ViewHolder holder);
    public abstract void runPendingAnimations();
    public abstract boolean isRunning();

}
