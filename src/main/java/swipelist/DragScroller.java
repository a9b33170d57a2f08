/*
 * A Runnable that reposts itself every animation frame while the list is DRAGGING. Each frame it
 * scrolls by scrollSpeed times the elapsed ms and moves the float to follow the touch. The
 * scrolling flag keeps start from posting twice, and stop, or the drag leaving DRAGGING, ends the
 * loop.
 */
package swipelist;

/**
 * Scrolls a SwipeListBase while a row is dragged near its top or bottom (the dragUpScrollStart
 * and dragDownScrollStart shares of its height), faster closer to the edge, up to maxScrollSpeed
 * px per ms.
 */
public final class DragScroller implements Runnable {
    public final SwipeListBase list;
    public boolean scrolling;
    public long lastTime;

    public DragScroller(SwipeListBase list) {
        this.list = list;
    }

    public final void start() {
        if (!scrolling) {
            scrolling = true;
            lastTime = System.currentTimeMillis();
            list.postOnAnimation(this);
        }
    }

    public final void stop() {
        scrolling = false;
        list.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (!scrolling || list.dragState != SwipeListBase.DRAGGING) {
            scrolling = false;
            return;
        }
        long now = System.currentTimeMillis();
        float height = list.getHeight();
        float y = list.touchPoint.y;
        float upEnd = height * list.dragUpScrollStart;
        float downStart = height * (1 - list.dragDownScrollStart);
        float share = 0;
        // share runs from -1 at the top to 0 at upEnd, and from 0 to 1 from downStart to the
        // bottom. For example, with height 1000 and dragUpScrollStart 0.2, upEnd is 200 and a
        // touch at 50 gives -0.75.
        if (y < upEnd && upEnd > 0) {
            share = -(upEnd - y) / upEnd;
        } else if (y > downStart && height > downStart) {
            share = (y - downStart) / (height - downStart);
        }
        list.scrollSpeed = list.maxScrollSpeed * share;
        // With maxScrollSpeed 0.5 and share -0.75 over 16 ms, this gives -6 px.
        int dy = (int) (list.scrollSpeed * (now - lastTime));
        lastTime = now;
        // While scrollPaused is set, no scroll happens but the loop keeps running.
        if (dy != 0 && !list.scrollPaused) {
            list.scrollListBy(dy);
            list.moveFloat(list.touchPoint.y);
        }
        list.postOnAnimation(this);
    }
}
