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

    public abstract boolean animateChange(ViewHolder holder, ViewHolder holderCopy, ItemHolderInfo holderInfo, ItemHolderInfo holderInfoCopy);
    public abstract void endAnimation(ViewHolder holder);
    public abstract void runPendingAnimations();
    public abstract boolean isRunning();

}
