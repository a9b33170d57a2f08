/*
 * Turns raw touches into a press life cycle. A down starts a press if acceptsTouch allows it;
 * leaving the bounds or a cancel ends the press through onPressCancel; an up while pressed calls
 * onPressRelease and then performClick, which notifies selectListener. Subclasses override
 * acceptsTouch, onPressCancel, onPressRelease and refresh, and refreshView applies the settings
 * before a new layout and redraw. Both the touch path and the click path read style.enabled, so
 * style must exist before either runs.
 */
package app.lansaro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ui.theme.DimenConstants;

/**
 * Base of the wsdf controls: a LinearLayout that, while style.enabled, turns a touch into
 * acceptsTouch (down), onPressCancel (moved out or cancelled) and onPressRelease plus a click
 * (up); a click tells selectListener.
 */
public class BaseControl extends LinearLayout {
    /**
     * Shared spacing in px, converted from 8dp once when the class loads.
     */
    public static final int defaultSpacing = DimenConstants.dpToPx(8);

    public Context context;
    public IconSettings style;
    public ActionListener selectListener;
    public boolean pressed;

    /**
     * Leaves context and style unset, so initialize must run before the first touch or click, both
     * of which read style.enabled.
     */
    public BaseControl(Context context) {
        super(context);
    }

    public BaseControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public final void initialize(Context context, AttributeSet attrs) {
        this.context = context;
        // A style that is already set is kept, so a second call doesn't reload attributes over it.
        if (style == null) {
            style = new IconSettings(context);
            style.loadAttributes(attrs);
        }
        // LinearLayout skips drawing by default; this lets subclasses draw in onDraw.
        setWillNotDraw(false);
    }

    /** Applies the current settings to the child views. */
    public void refresh() {
    }

    public final void refreshView() {
        refresh();
        requestLayout();
        invalidate();
    }

    public boolean acceptsTouch(float x, float y) {
        return true;
    }

    public void onPressCancel() {
    }

    public void onPressRelease() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!style.enabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false here means the view gets no more events from this gesture.
                pressed = acceptsTouch(x, y);
                return pressed;
            case MotionEvent.ACTION_MOVE:
                // Only the first exit ends the press. Later moves with pressed false do nothing,
                // and moving back inside doesn't restart the press.
                if (pressed && (x < 0 || y < 0 || x > getWidth() || y > getHeight())) {
                    pressed = false;
                    onPressCancel();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    onPressRelease();
                    // Release runs before the click, so the pressed look is reset before listeners
                    // react.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pressed) {
                    pressed = false;
                    onPressCancel();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        if (!style.enabled) {
            return false;
        }
        // super.performClick also runs any OnClickListener set on the view, before selectListener
        // is told.
        super.performClick();
        if (selectListener != null) {
            selectListener.onAction(this);
        }
        return true;
    }

    /**
     * Adds child to parent with LinearLayout params; for example, width 0 with weight 1 makes the
     * child take the remaining width.
     */
    public static void addChild(ViewGroup parent, View child, int width, int height, float weight, int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, weight);
        params.gravity = gravity;
        parent.addView(child, params);
    }
}
