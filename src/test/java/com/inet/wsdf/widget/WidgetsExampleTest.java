/*
 * Builds each widget of the library from an attribute set or IconSettings, stacks them in one
 * vertical LinearLayout with fixed heights, draws the whole screen into a PNG and then exercises
 * each: press colours and clicks on WidgetButton and ControlButton, the frame and glyph of
 * WidgetText and WidgetTextDingbat, the height cap of WidgetScroll and drag-to-reorder in
 * WidgetList. Single buttons get touches straight through onTouchEvent, while the list gets them
 * through dispatchTouchEvent with view-relative coordinates. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.inet.wsdf.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.PaintDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.inet.wsdf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import app.lansaro.IconRegistry;
import app.lansaro.IconSettings;
import datepicker.DateItem;

/**
 * The widget library's example: lays out each widget on one screen (saved as
 * target/wsdf-widgets.png) and checks that each draws and behaves as its code says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsExampleTest {

    /**
     * Down time and event time are both now and meta state is 0, so a down and its up read as an
     * instant tap.
     */
    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /** A touch at x, y in view, whose raw position is on the screen. */
    private static MotionEvent touch(View view, int action, float x, float y) {
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        // The event is made at screen coordinates, so getRawX and getRawY give the screen
        // position, then shifted back by the view's origin so getX and getY are relative to the
        // view: for a view at (0, 100), a touch at (10, 20) has raw (10, 120) and local (10, 20).
        MotionEvent event = touch(action, origin[0] + x, origin[1] + y);
        event.offsetLocation(-origin[0], -origin[1]);
        return event;
    }

    @Test
    public void eachWidgetDrawsAndBehaves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);

        WidgetButton button = new WidgetButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wbaBgColor, "#FF36BFFF")
                .addAttribute(R.attr.wbaTextColor, "#FFFFFFFF")
                .addAttribute(android.R.attr.text, "WidgetButton").build());
        IconSettings look = new IconSettings(activity);
        look.label = "ControlButton";
        look.iconName = "fs-calendar";
        look.showIcon = true;
        ControlButton control = new ControlButton(activity, look);
        WidgetText text = new WidgetText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wtStyle, "box")
                .addAttribute(android.R.attr.text, "WidgetText").build());
        WidgetTextDingbat glyph = new WidgetTextDingbat(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.text, "fs-calendar").build());
        WidgetScroll scroll = new WidgetScroll(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.wsMaxHeight, "60px").build());
        TextView tall = new TextView(activity);
        tall.setHeight(500);
        scroll.addView(tall);
        WidgetList list = new WidgetList(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dslvDragEnabled, "true")
                .addAttribute(R.attr.wlRowLayout, "@layout/wsdf_year_row").build());
        // Three DateItem rows, A, B and C; notifyDataSetChanged makes the adapter build rows for
        // them.
        for (String name : new String[] {"A", "B", "C"}) {
            DateItem item = new DateItem();
            item.text = name;
            list.items.add(item);
        }
        list.adapter.notifyDataSetChanged();
        View[] widgets = {button, control, text, glyph, scroll, list};
        // Heights pair with widgets by index.
        int[] heights = {60, 60, 40, 40, 200, 150};
        for (int i = 0; i < widgets.length; i++) {
            screen.addView(widgets[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights[i]));
        }
        activity.setContentView(screen);
        // Idling runs the layout pass; without it getWidth and getHeight stay 0 and
        // Bitmap.createBitmap rejects a zero size.
        shadowOf(activity.getMainLooper()).idle();

        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // mkdirs only returns false when the folder already exists, so a second run does not fail
        // here.
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/wsdf-widgets.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // WidgetButton: pressed colour while held, click on release
        AtomicInteger clicks = new AtomicInteger();
        button.setOnClickListener(v -> clicks.incrementAndGet());
        button.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        // While held, the background paint is the base colour darkened by 8 through
        // ColorUtils.darken; on release it returns to the base colour and exactly one click is
        // delivered.
        assertEquals(ui.theme.ColorUtils.darken(0xFF36BFFF, 8),
                ((PaintDrawable) button.getBackground()).getPaint().getColor());
        button.onTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(0xFF36BFFF, ((PaintDrawable) button.getBackground()).getPaint().getColor());
        assertEquals(1, clicks.get());

        // ControlButton: label, icon glyph from IconRegistry, pressed fill
        assertEquals("ControlButton", control.label.getText().toString());
        // The icon name fs-calendar shows the faIcons entry for calendar, so the prefix is not
        // part of the registry key.
        assertEquals(IconRegistry.faIcons.get("calendar"), control.iconView.primaryText.getText().toString());
        control.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
        assertEquals(look.pressedColor, control.fillPaint.getColor());
        control.onTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
        assertEquals(look.fillColor, control.fillPaint.getColor());

        // WidgetText kind box: a stroked grey frame; WidgetTextDingbat: the glyph in its font
        PaintDrawable frame = (PaintDrawable) text.getBackground();
        assertEquals(Paint.Style.STROKE, frame.getPaint().getStyle());
        assertEquals(-4934476, frame.getPaint().getColor());
        assertEquals(IconRegistry.faIcons.get("calendar"), glyph.getText().toString());
        assertNotNull(glyph.getTypeface());

        // WidgetScroll: capped at its max height
        scroll.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(scroll.getMeasuredHeight() <= 60);

        // WidgetList: a row dragged down two rows is dropped there
        float rowHeight = list.getChildAt(0).getHeight();
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_DOWN, 10, rowHeight / 2));
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_MOVE, 10, rowHeight * 2.5f));
        list.dispatchTouchEvent(touch(list, MotionEvent.ACTION_UP, 10, rowHeight * 2.5f));
        // The drop completes on the main looper after the release; 500 ms of idle time lets it
        // finish before the order is read.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("B", ((DateItem) list.items.get(0)).text);
        assertEquals("A", ((DateItem) list.items.get(2)).text);
    }
}
