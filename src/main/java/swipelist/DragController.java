/*
 * The touch handler of a SwipeListBase, which decides when a row drag begins. onTouch passes every
 * event to detector and, during a fling-remove drag, to flingDetector as well. The gesture
 * callbacks start drags from the hit positions that onDown records. dragging and canDrag are
 * shared with GestureRelay and cleared on every up or cancel, so each gesture starts fresh.
 */
package swipelist;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

/**
 * Starts the drags of a SwipeListBase from its touches: on down, on a vertical move or on a long
 * press (dragInitMode 0, 1, 2) over a row or its drag handle (dragHandleId); in fling remove mode
 * (removeMode 1) a sideways move lifts the row so that a fling removes it, in click remove mode
 * (removeMode 0) a tap on the row's clickRemoveId view removes it.
 */
public final class DragController implements View.OnTouchListener, GestureDetector.OnGestureListener {
    public int backgroundColor;
    public SwipeListBase listView;
    public SwipeListBase sortListView;
    public int dragInitMode;
    public boolean sortEnabled;
    public boolean removeEnabled;
    public boolean dragging;
    /**
     * This and the next two fields are recomputed on every down, and are -1 when the down missed
     * the view.
     */
    public int hitPosition;
    public int flingHitPosition;
    public int clickRemoveHitPosition;
    /**
     * This must hold at least two ints before the first down, because getLocationOnScreen writes
     * into it.
     */
    public int[] tempLocation;
    public boolean canDrag;
    public float flingSpeed;
    public GestureDetector detector;
    public GestureDetector flingDetector;
    /**
     * Pixels, compared with the total movement since the down event.
     */
    public int touchSlop;
    public int dragHandleId;
    public int clickRemoveId;
    public int flingHandleId;
    public int removeMode;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false on every path, so the list still gets all touches. While dragging is off
        // or the list has intercepted, the detectors see nothing.
        if (!listView.dragEnabled || listView.listViewIntercepted) {
            return false;
        }
        detector.onTouchEvent(event);
        // Flings reach flingDetector only once a row is lifted in fling remove mode, so an earlier
        // fling removes nothing.
        if (removeEnabled && dragging && removeMode == 1) {
            flingDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // The reset comes after the detectors have seen this event, so callbacks on the final up
        // still see the old state.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            canDrag = false;
        }
        return false;
    }

    /** The row under the event whose view id (0: the whole row) holds it, else -1. */
    public final int viewIdHitPosition(MotionEvent event, int id) {
        // The position lookup uses view coordinates, while the bounds test compares raw screen
        // coordinates with getLocationOnScreen, so both agree wherever the list sits.
        int position = listView.pointToPosition((int) event.getX(), (int) event.getY());
        if (position == SwipeListBase.INVALID_POSITION) {
            return -1;
        }
        // Children count from the first visible row, so position 12 with first visible 10 is child
        // 2.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        View target = id == 0 ? row : row.findViewById(id);
        if (target == null) {
            return -1;
        }
        target.getLocationOnScreen(tempLocation);
        Rect bounds = new Rect(tempLocation[0], tempLocation[1], tempLocation[0] + target.getWidth(),
                tempLocation[1] + target.getHeight());
        return bounds.contains((int) event.getRawX(), (int) event.getRawY()) ? position : -1;
    }

    public final void startDrag(int position, MotionEvent event) {
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        // The offset is the touch y within the row, so a touch at 130 on a row whose top is 100
        // gives 30. dragging stays false when the row is off screen or the list refuses.
        dragging = row != null && listView.startDrag(position, (int) event.getY() - row.getTop());
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Each hit is computed only for its enabled mode and is otherwise -1. The drag handle is
        // used for sorting or fling remove, the fling handle for fling remove, and the
        // click-remove view for click remove.
        hitPosition = sortEnabled || removeMode == 1 ? viewIdHitPosition(event, dragHandleId) : -1;
        flingHitPosition = removeEnabled && removeMode == 1 ? viewIdHitPosition(event, flingHandleId) : -1;
        clickRemoveHitPosition = removeEnabled && removeMode == 0 && clickRemoveId != 0
                ? viewIdHitPosition(event, clickRemoveId) : -1;
        canDrag = true;
        // Mode 0 starts at once, while modes 1 and 2 wait for onScroll or onLongPress.
        if (hitPosition != -1 && dragInitMode == 0) {
            startDrag(hitPosition, event);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
        // Only one drag starts per gesture, and none starts after up or cancel has cleared
        // canDrag.
        if (start == null || dragging || !canDrag) {
            return false;
        }
        // Movement is measured from the down event, so slow moves add up until they pass
        // touchSlop.
        float dx = event.getX() - start.getX();
        float dy = event.getY() - start.getY();
        // A vertical move starts a sort drag in mode 1. Failing that, a mostly sideways move over
        // the fling handle lifts the row: dx 40 and dy 10 with touchSlop 16 qualify.
        if (hitPosition != -1 && dragInitMode == 1 && Math.abs(dy) > touchSlop && sortEnabled) {
            startDrag(hitPosition, event);
        } else if (flingHitPosition != -1 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            startDrag(flingHitPosition, event);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // The haptic tick comes before the drag starts.
        if (hitPosition != -1 && dragInitMode == 2 && !dragging) {
            listView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            startDrag(hitPosition, event);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // The position comes from the down, so the tap must begin on the click-remove view.
        if (clickRemoveHitPosition != -1) {
            listView.removeItem(clickRemoveHitPosition);
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent event, float velocityX, float velocityY) {
        // Flings are not handled here, because GestureRelay does fling removal.
        return false;
    }
}
