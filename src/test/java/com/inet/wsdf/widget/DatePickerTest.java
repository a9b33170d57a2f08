/*
 * Follows one date ColumnEdit through its calendar popup: the calendar button opens
 * DatePickerPopup at the field's month, the next, previous and ok buttons move the shown month,
 * the header opens a month sheet with a year wheel, and a tapped day closes the popup and writes
 * the date back into the field. applyDate puts the popup back on a known month between steps, so
 * later checks do not depend on today's date or on the month the previous step left.
 */
package com.inet.wsdf.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.inet.wsdf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.CompatUtils;
import app.lansaro.IconType;
import datepicker.DatePickerPopup;
import input.IconButtonEntry;

@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    @Test
    public void calendarButtonOpensTheMonthAndAChosenDayIsWrittenBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColumnEdit date = new ColumnEdit(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ceKind, "date").build());
        activity.setContentView(date, new ViewGroup.LayoutParams(400, 60));
        date.applyValue("20240517");

        ((IconButtonEntry) date.buttons.get(IconType.calendar)).button.performClick();
        DatePickerPopup popup = date.datePopup;
        assertTrue(popup.isShowing());
        assertEquals("2024\ub144 05\uc6d4", popup.headerButton.label.getText().toString());
        // 1 May 2024 is a Wednesday, the fourth cell; the 17th is marked.
        assertEquals(View.INVISIBLE, popup.dateButtons[2].getVisibility());
        assertEquals("1", popup.dateButtons[3].label.getText().toString());
        // Day 17 sits at cell 3 + 16 = 19.
        assertEquals(-45488, popup.dateButtons[19].iconSettings.fillColor);

        ((ControlButton) popup.getContentView().findViewById(R.id.bt_next)).performClick();
        assertEquals("2024\ub144 06\uc6d4", popup.headerButton.label.getText().toString());
        ((ControlButton) popup.getContentView().findViewById(R.id.bt_prev)).performClick();
        ((ControlButton) popup.getContentView().findViewById(R.id.bt_prev)).performClick();
        assertEquals("2024\ub144 04\uc6d4", popup.headerButton.label.getText().toString());

        ((ControlButton) popup.getContentView().findViewById(R.id.bt_ok)).performClick();
        // The ok button jumps to today's month; currentDateString gives the compact form, so
        // characters 0 to 4 are the year and 4 to 6 the month.
        String today = CompatUtils.currentDateString();
        assertEquals(today.substring(0, 4) + "\ub144 " + today.substring(4, 6) + "\uc6d4",
                popup.headerButton.label.getText().toString());
        // Back to May 2024, so the month sheet opens on a known month.
        popup.applyDate("20240517", 0);

        popup.headerButton.performClick();
        // The month sheet is a separate PopupWindow, found as the latest one the application
        // showed.
        PopupWindow sheet = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        View months = sheet.getContentView();
        assertEquals("2024-05", ((android.widget.TextView) months.findViewById(R.id.month_title)).getText().toString());
        ((ControlButton) months.findViewById(R.id.month_03)).performClick();
        // Picking a month closes the sheet and moves the popup to that month.
        assertFalse(sheet.isShowing());
        assertEquals("2024\ub144 03\uc6d4", popup.headerButton.label.getText().toString());

        // A tapped year on the sheet's wheel (2024 - 30 + 32) is applied with the month.
        popup.headerButton.performClick();
        months = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        WidgetList years = (WidgetList) months.findViewById(R.id.year_list);
        years.performItemClick(null, 32, 32);
        ((ControlButton) months.findViewById(R.id.month_03)).performClick();
        assertEquals("2026\ub144 03\uc6d4", popup.headerButton.label.getText().toString());
        // Back to March 2024 before the day is tapped, so cell 24 is the 20th.
        popup.applyDate("20240317", 0);

        // 1 March 2024 is a Friday, cell 5; the 20th is cell 24.
        popup.dateButtons[24].performClick();
        assertFalse(popup.isShowing());
        // The picked day reaches both the shown text, with dashes, and the draft, in compact form.
        assertEquals("2024-03-20", date.editText.getText().toString());
        assertEquals("20240320", date.draft.value);
        // Runs whatever is still queued on the main looper before the test ends.
        shadowOf(activity.getMainLooper()).idle();
    }
}
