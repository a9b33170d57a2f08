/*
 * One listener class serves two list types. kind picks the behavior, and owner is cast to the
 * matching list type on each event, so owner must be a WidgetList for kind 1 and a WidgetList01
 * for kind 2.
 */
package core;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.inet.wsdf.widget.WidgetList;
import com.inet.wsdf.widget.WidgetList01;

/**
 * Scroll listener of the wsdf lists: kind 1 keeps a WidgetList's first visible row while it is
 * not dragging, kind 2 hides the soft keyboard when a WidgetList01 starts scrolling.
 */
public final class ScrollListener implements AbsListView.OnScrollListener {
    public final int kind;
    public final Object owner;

    public ScrollListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, touch scroll or fling, hides the keyboard, and returning to idle
        // does nothing; kind 1 ignores state changes.
        if (kind == 2 && scrollState != SCROLL_STATE_IDLE) {
            WidgetList01 list = (WidgetList01) owner;
            InputMethodManager imm = (InputMethodManager) list.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard whether it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(list.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (kind == 1) {
            WidgetList list = (WidgetList) owner;
            // The offset is recorded only while dragState is 0, so scrolling during a drag keeps
            // the row recorded before it began.
            if (list.dragState == 0) {
                list.pendingOffset = firstVisibleItem;
            }
        }
    }
}
