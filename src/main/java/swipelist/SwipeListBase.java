/*
 * Turns touch events into the drag life cycle of a list row. onInterceptTouchEvent marks a touch
 * as begun and records the finger. startDrag, called while that touch is in progress, snapshots
 * the row and sets dragState. onTouchEvent moves the float or ends the drag, and
 * stopDragWithVelocity or cancelDrag leads to finishDrop or finishRemove, which both reset through
 * clearFloat before telling the adapter. dispatchDraw paints the float over the rows from
 * floatLocation, slideFraction and currentFloatAlpha. touchPoint, floatLocation, dragScroller and
 * cancelEvent are used without null checks, so they must be set before any touch arrives.
 */
package swipelist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.cursor.AdapterObserver;
import cache.SizeCache;
import core.FragmentHost;
import lists.WidgetAdapter;

/**
 * ListView whose rows can be dragged to another place and flung or clicked away (drag-sort).
 * While a row is dragged (dragState DRAGGING) a picture of it floats under the finger, the row
 * itself is hidden, the list scrolls near its ends, and on release the row moves to the row under
 * the float (dropAnimator) or, flung, is removed (removeAnimator); the adapter, a WidgetAdapter,
 * moves or removes the item.
 */
public class SwipeListBase extends ListView {
    /**
     * Values of dragState; a drag goes DRAGGING, then REMOVING or DROPPING while its animator
     * runs, then IDLE again in clearFloat.
     */
    public static final int IDLE = 0;
    public static final int REMOVING = 1;
    public static final int DROPPING = 2;
    public static final int STOPPED = 3;
    public static final int DRAGGING = 4;

    public boolean animateShuffle;
    public boolean layoutBlocked;
    public int dragState;
    public SizeCache childHeightCache;
    public float floatAlpha;
    public float currentFloatAlpha;
    public float dragDownScrollStart;
    public float dragUpScrollStart;
    public boolean dragEnabled;
    public int dragDeltaY;
    public int dragStartY;
    public Point floatLocation;
    public Point touchPoint;
    public DragController floatViewManager;
    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and cleared on ACTION_UP or ACTION_CANCEL;
     * startDrag refuses to start without it.
     */
    public boolean inTouchEvent;
    public boolean lastCallWasIntercept;
    public boolean listViewIntercepted;
    public int collapsedHeight;
    public boolean scrollPaused;
    public boolean removeInProgress;
    public float maxScrollSpeed;
    public float scrollSpeed;
    public View[] sampleViewHolder;
    public FragmentHost hostCallback;
    /**
     * 0 while a row is only dragged; during removal its sign gives the side and its size runs from
     * 1 to 2, shifting the float by slideFraction × width / 2 and fading it.
     */
    public float slideFraction;
    public float slideRegionFraction;
    public boolean trackDragSort;
    public int pendingOffset;
    public DragTracker dragTracker;
    public DragScroller dragScroller;
    public RemoveAnimator removeAnimator;
    public DropAnimator dropAnimator;
    public MotionEvent cancelEvent;
    public AdapterObserver adapterObserver;

    /** The picture of the dragged row, the row it came from and the row it is over. */
    public Bitmap floatBitmap;
    /**
     * -1 whenever no drag is in progress; clearFloat restores that.
     */
    public int srcPos = -1;
    public int floatPos = -1;
    public final Paint floatPaint = new Paint();

    public SwipeListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where drag scrolling starts, as a share of the height from each end. */
    public final void setDragScrollStart(float start) {
        // Both ends share one value, clamped to 0..0.5: 0.8 becomes 0.5 and -0.1 becomes 0.
        dragUpScrollStart = dragDownScrollStart = Math.max(0f, Math.min(0.5f, start));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is registered on the new adapter before ListView takes it; with either one
        // null nothing is registered.
        if (adapter != null && adapterObserver != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        super.setAdapter(adapter);
    }

    /** Lifts the row at position; deltaY is where it was taken, from the row's top. */
    public boolean startDrag(int position, int deltaY) {
        if (!inTouchEvent || dragState != IDLE || !dragEnabled || floatViewManager == null) {
            return false;
        }
        // Positions are absolute while children are only the visible rows, so the child index is
        // position minus the first visible position; a row scrolled out of view gives null and no
        // drag.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null) {
            return false;
        }
        // Bitmap.createBitmap rejects zero sizes, so a row not yet laid out still gets a 1×1
        // picture; the background colour is drawn first so the row's transparent parts don't show
        // through the float.
        floatBitmap = Bitmap.createBitmap(Math.max(1, row.getWidth()), Math.max(1, row.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(floatBitmap);
        canvas.drawColor(floatViewManager.backgroundColor);
        row.draw(canvas);
        srcPos = floatPos = position;
        dragDeltaY = deltaY;
        dragStartY = touchPoint.y;
        floatLocation.set(row.getLeft(), row.getTop());
        currentFloatAlpha = floatAlpha;
        // Hidden rather than removed, so the list keeps the row's space while the float stands in
        // for it.
        row.setVisibility(View.INVISIBLE);
        dragState = DRAGGING;
        dragScroller.start();
        // Feeding ListView a cancel makes it drop the tap or scroll it was tracking for this
        // touch, so the row isn't clicked or the list flung when the finger lifts.
        super.onTouchEvent(cancelEvent);
        invalidate();
        return true;
    }

    /** Moves the float to y and takes the row under it as the drop place. */
    public final void moveFloat(int y) {
        // Keeps the finger at the same spot inside the float: a finger at 300 that took the row 40
        // below its top puts the float's top at 260.
        floatLocation.y = y - dragDeltaY;
        int position = pointToPosition(touchPoint.x, y);
        // Over a divider or outside the rows pointToPosition gives INVALID_POSITION, and the last
        // row found stays the target.
        if (position != INVALID_POSITION) {
            floatPos = position;
        }
        if (trackDragSort && dragTracker != null) {
            dragTracker.appendState();
        }
        invalidate();
    }

    /** Ends the drag: dropped in place, or removed if remove is set. */
    public final boolean stopDragWithVelocity(boolean remove, float velocityX) {
        if (dragState != DRAGGING) {
            return false;
        }
        dragScroller.stop();
        if (remove) {
            dragState = REMOVING;
            removeInProgress = true;
            // Only a positive velocity sends the row right; zero or negative sends it left.
            slideFraction = velocityX > 0 ? 1f : -1f;
            // Without an animator the removal completes at once.
            if (removeAnimator != null) {
                removeAnimator.start();
            } else {
                finishRemove();
            }
        } else {
            dragState = DROPPING;
            if (dropAnimator != null) {
                dropAnimator.start();
            } else {
                finishDrop();
            }
        }
        return true;
    }

    public final void cancelDrag() {
        if (dragState == DRAGGING) {
            dragScroller.stop();
            // With target equal to source, finishDrop sees no move and only clears the float.
            floatPos = srcPos;
            finishDrop();
        }
    }

    /** Removes the row at position without a drag (click remove). */
    public final void removeItem(int position) {
        // Ignored during a drag or animation, so it can't shift the positions that srcPos and
        // floatPos refer to.
        if (dragState == IDLE && getAdapter() instanceof WidgetAdapter) {
            ((WidgetAdapter) getAdapter()).remove(position);
        }
    }

    public final void finishDrop() {
        // Read before clearFloat, which resets both to -1.
        int from = srcPos;
        int to = floatPos;
        clearFloat();
        if (from != to && getAdapter() instanceof WidgetAdapter) {
            ((WidgetAdapter) getAdapter()).move(from, to);
        }
    }

    public final void finishRemove() {
        int which = srcPos;
        clearFloat();
        removeInProgress = false;
        slideFraction = 0f;
        if (getAdapter() instanceof WidgetAdapter) {
            ((WidgetAdapter) getAdapter()).remove(which);
        }
    }

    private void clearFloat() {
        // Every child is shown, not only the hidden one, since the list may have reused that row's
        // view for another position while scrolling.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        floatBitmap = null;
        srcPos = floatPos = -1;
        dragState = IDLE;
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        lastCallWasIntercept = true;
        touchPoint.set((int) event.getX(), (int) event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            inTouchEvent = true;
        }
        // Once a drag has started, the list keeps every later event of the gesture for itself, so
        // child views get none of it.
        if (dragState != IDLE) {
            return true;
        }
        boolean intercepted = super.onInterceptTouchEvent(event);
        listViewIntercepted = intercepted;
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastCallWasIntercept = false;
        touchPoint.set((int) event.getX(), (int) event.getY());
        // Lifting the finger drops in place with no velocity; removal needs a direct call of
        // stopDragWithVelocity with remove set.
        if (dragState == DRAGGING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    moveFloat((int) event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    inTouchEvent = false;
                    stopDragWithVelocity(false, 0f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    inTouchEvent = false;
                    cancelDrag();
                    break;
            }
            return true;
        }
        // While REMOVING or DROPPING animates, touches are swallowed so ListView can't scroll
        // under the animation.
        if (dragState != IDLE) {
            return true;
        }
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            inTouchEvent = false;
        }
        return handled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the float lies on top of them.
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            // Alpha falls with the slide: at slideFraction ±1 it is half of currentFloatAlpha, at
            // ±2 zero; for example currentFloatAlpha 0.8 at 1.5 gives 255 × 0.8 × 0.25 = 51.
            floatPaint.setAlpha((int) (255 * currentFloatAlpha * (1f - Math.abs(slideFraction) / 2)));
            canvas.drawBitmap(floatBitmap, floatLocation.x + slideFraction * getWidth() / 2, floatLocation.y, floatPaint);
        }
    }
}
