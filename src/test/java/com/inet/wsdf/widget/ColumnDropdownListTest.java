/*
 * Checks ColumnDropdownList, a dropdown made of a button, a popup and a WidgetList01 list of items
 * that each have a code and a label. Picking a row closes the popup, stores that row's code as the
 * selected value, shows its label on the button and calls the listener once. Turning the enabled
 * look off hides the arrow, gives the label a softer color and keeps the button from opening the
 * popup.
 */
package com.inet.wsdf.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.lansaro.ColumnWidget;
import ui.theme.ColorUtils;

@RunWith(RobolectricTestRunner.class)
public class ColumnDropdownListTest {

    @Test
    public void choosingAnItemSelectsItsCodeAndTellsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColumnDropdownList dropdown = new ColumnDropdownList(activity, null);
        activity.setContentView(dropdown, new ViewGroup.LayoutParams(300, 60));
        dropdown.addDefaultItem("01", "SOH");
        dropdown.addDefaultItem("02", "STX");
        List<ColumnWidget> changed = new ArrayList<>();
        // The listener collects every widget it is passed, so the list's size counts how often it
        // fired.
        dropdown.listener = changed::add;

        dropdown.button.performClick();
        assertTrue(dropdown.popup.isShowing());
        WidgetList01 list = dropdown.list;
        // A row reads as the code, two spaces, then the label.
        assertEquals("02  STX", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertFalse(dropdown.popup.isShowing());
        assertEquals("02", dropdown.getSelectedValue());
        assertEquals("STX", dropdown.button.label.getText().toString());
        assertEquals(1, changed.size());

        dropdown.setEnabledAppearance(false);
        assertEquals(View.INVISIBLE, dropdown.button.arrowView.getVisibility());
        // The disabled label color must equal ColorUtils.getSoftVariant of opaque black.
        assertEquals(ColorUtils.getSoftVariant(0xFF000000), dropdown.button.label.getCurrentTextColor());
        dropdown.button.performClick();
        assertFalse(dropdown.popup.isShowing());
    }

    @Test
    public void selectByValueSkipsAnItemWithoutCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColumnDropdownList dropdown = new ColumnDropdownList(activity, null);
        // The first item has a null code, and selectByValue has to pass over it without a match to
        // reach 02.
        dropdown.addDefaultItem(null, "none");
        dropdown.addDefaultItem("02", "STX");
        dropdown.selectByValue("02");
        assertEquals("02", dropdown.getSelectedValue());
    }
}
