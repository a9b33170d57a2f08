package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import children.ChildViewTracker;

import itemanim.ItemHolderInfo;

public abstract class ItemAnimatorBase {
    
    public RecyclerHelper recyclerHelper;

    public long addDuration;
    public long removeDuration;
    public long moveDuration;
    public long changeDuration;
    public ArrayList listeners;

    public abstract boolean animateChange(ViewHolder holder, ViewHolder holderCopy, ItemHolderInfo holderInfo, ItemHolderInfo holderInfoCopy);
    public abstract void endAnimation(ViewHolder holder);
    public abstract void runPendingAnimations();
    public abstract boolean isRunning();

    /**
     * Invalid holders are left untouched; otherwise the animating flag is cleared only while bit 4
     * is unset.
     */
    public static void dispatchFinished(ViewHolder holder) {
        int flags = holder.flags;
        if (holder.isInvalid()) {
            return;
        }
        if ((flags & 4) == 0) {
            holder.clearAnimatingFlag();
        }
    }

    /**
     * Does nothing without a helper; the holder is made recyclable before any removal is tried.
     */
    public final void removeAnimatingView(ViewHolder caller) {
        RecyclerHelper recyclerView = this.recyclerHelper;
        if (recyclerView != null) {
            boolean removed = true;
            caller.setRecyclable(true);
            // The shadowed link is dropped only when nothing shadows this holder; the shadowing
            // link is always dropped.
            if (caller.shadowedHolder != null && caller.shadowingHolder == null) {
                caller.shadowedHolder = null;
            }
            caller.shadowingHolder = null;
            // Holders with bit 0x10 set keep their view in place.
            if ((caller.flags & 0x10) == 0) {
                View view = caller.itemView;
                RecyclerView owner = recyclerView.view;
                owner.c0();
                ChildViewTracker children = owner.j;
                RecyclerHelper callback = (RecyclerHelper) children.callback;
                ViewGroup parent = callback.view;
                int indexOfChild = parent.indexOfChild(view);
                // A view that is not a child is only unhidden; a hidden child is cleared from the
                // bucket, unhidden, removed, then unscrapped and recycled; a visible child stays.
                if (indexOfChild == -1) {
                    children.unhide(view);
                } else {
                    IndexFlags hidden = (IndexFlags) children.bucket;
                    if (hidden.isSet(indexOfChild)) {
                        hidden.remove(indexOfChild);
                        children.unhide(view);
                        callback.removeChildAt(indexOfChild);
                    } else {
                        removed = false;
                    }
                }
                if (removed) {
                    ViewHolder holder = RecyclerView.I(view);
                    ViewRecycler recycler = owner.g;
                    recycler.unscrap(holder);
                    recycler.recycle(holder);
                }
                owner.d0(!removed);
                // A view that stays and is temporarily detached still leaves the detached set.
                if (!removed && caller.isTemporarilyDetached()) {
                    owner.removeDetachedView(view, false);
                }
            }
        }
    }
    
}
