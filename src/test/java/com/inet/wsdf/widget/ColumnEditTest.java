/*
 * Drives ColumnEdit through Robolectric as a user would: edit builds a field of one kind from an
 * attribute set and attaches it to the activity, type feeds keystrokes through the field's
 * Editable, and press clicks one of its icon buttons. The checks read both editText, the shown
 * text, and draft.value, the value the field keeps, and the two can differ: a date shows dashes
 * while its draft has none. The second test checks that commit refuses an empty required value and
 * leaves committed and the listener untouched.
 */
package com.inet.wsdf.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.ViewGroup;
import android.widget.EditText;

import com.inet.wsdf.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

import app.lansaro.IconType;

@RunWith(RobolectricTestRunner.class)
public class ColumnEditTest {
    /**
     * A fresh activity per test from setUp; each edit call replaces its content view, so only the
     * latest field is attached.
     */
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * A fraction-digit count in more[0] also sets ceFormat to 5 and turns ceSteps on, as the
     * decimal case needs for its plus and minus presses; without it only kind and maximum length
     * are set.
     */
    private ColumnEdit edit(String kind, int maxLength, int... more) {
        AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ceKind, kind)
                .addAttribute(R.attr.ceMaxLength, String.valueOf(maxLength));
        if (more.length > 0) {
            attrs.addAttribute(R.attr.ceFormat, "5")
                    .addAttribute(R.attr.ceFractionDigits, String.valueOf(more[0]))
                    .addAttribute(R.attr.ceSteps, "true");
        }
        ColumnEdit edit = new ColumnEdit(activity, attrs.build());
        activity.setContentView(edit, new ViewGroup.LayoutParams(400, 60));
        return edit;
    }

    /** Types text at the cursor, replacing the selection, as the keyboard's input connection does. */
    private static void type(EditText text, String typed) {
        // Each character replaces the current selection and the cursor is put right after it, so a
        // selected range is overwritten by the first character and the rest follow it; the field
        // may move the cursor again itself, which the date check relies on.
        for (char c : typed.toCharArray()) {
            Editable content = text.getText();
            int start = text.getSelectionStart();
            content.replace(start, text.getSelectionEnd(), String.valueOf(c));
            Selection.setSelection(content, start + 1);
        }
    }

    private static void press(ColumnEdit edit, IconType type) {
        ((input.IconButtonEntry) edit.buttons.get(type)).button.performClick();
    }

    @Test
    public void eachKindFiltersAndFormatsWhatIsTyped() {
        ColumnEdit text = edit("text", 4);
        text.editText.setText("abcdef");
        assertEquals("abcd", text.draft.value);
        press(text, IconType.clear);
        assertEquals("", text.editText.getText().toString());
        assertEquals("", text.draft.value);

        // Decimal with 2 fraction digits: 1234.5 is shown grouped as 1,234.5, and 123456 is
        // refused, leaving that text. Plus adds one (1,234.5 to 1,235.5) and two minus presses
        // give 1,233.5; this draft keeps the grouping comma.
        ColumnEdit decimal = edit("decimal", 5, 2);
        decimal.editText.setText("1234.5");
        assertEquals("1,234.5", decimal.editText.getText().toString());
        decimal.editText.setText("123456");
        assertEquals("1,234.5", decimal.editText.getText().toString());
        press(decimal, IconType.plus);
        assertEquals("1,235.5", decimal.draft.value);
        press(decimal, IconType.minus);
        press(decimal, IconType.minus);
        assertEquals("1,233.5", decimal.editText.getText().toString());

        // Date kind: applyValue takes the compact yyyyMMdd form. Typing 2023 over the selected
        // year leaves the cursor at 5, past the dash; 02 and 31 then fill month and day, and the
        // 31st comes out as the 28th, the last day of February 2023.
        ColumnEdit date = edit("date", 0);
        date.applyValue("20240517");
        assertEquals("2024-05-17", date.editText.getText().toString());
        date.editText.setSelection(0, 4);
        type(date.editText, "2023");
        assertEquals(5, date.editText.getSelectionStart());
        type(date.editText, "02");
        type(date.editText, "31");
        assertEquals("2023-02-28", date.editText.getText().toString());
        assertEquals("20230228", date.draft.value);
        // a year 0 typed into an empty date field is refused
        ColumnEdit emptyDate = edit("date", 0);
        type(emptyDate.editText, "0");
        assertEquals("", emptyDate.editText.getText().toString());

        // Code kind with maximum 6: from ab-12cd9 the dash is dropped, letters are upper-cased and
        // the seventh remaining character, the 9, is cut, giving AB12CD.
        ColumnEdit code = edit("code", 6);
        code.editText.setText("ab-12cd9");
        assertEquals("AB12CD", code.draft.value);

        assertEquals(InputType.TYPE_CLASS_NUMBER, edit("number", 3).editText.getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, edit("password", 0).editText.getInputType());
        assertEquals(InputType.TYPE_CLASS_PHONE, edit("phone", 0).editText.getInputType());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, edit("email", 0).editText.getInputType());

        // With ceNegative true a decimal field accepts a leading minus and a bare fraction: -.5 is
        // kept as typed, with no zero added.
        ColumnEdit signed = new ColumnEdit(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.ceKind, "decimal")
                .addAttribute(R.attr.ceMaxLength, "5").addAttribute(R.attr.ceFormat, "5").addAttribute(R.attr.ceFractionDigits, "2")
                .addAttribute(R.attr.ceNegative, "true").build());
        type(signed.editText, "-.5");
        assertEquals("-.5", signed.draft.value);
    }

    @Test
    public void aRequiredSearchFieldRefusesAnEmptyCommit() {
        ColumnEdit search = new ColumnEdit(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ceKind, "text").addAttribute(R.attr.cwRequired, "true").build());
        search.hasSearch = true;
        search.fieldSettings.visible = true;
        // An array element because the lambda can capture only effectively final locals.
        int[] told = {0};
        search.listener = view -> told[0]++;
        search.editText.setText("abc");
        assertTrue(search.commit());
        // Committing the emptied field fails: committed stays abc, the shown text is put back to
        // it, and the listener has heard only the first, successful commit.
        search.editText.setText("");
        assertFalse(search.commit());
        assertEquals("abc", search.committed.value);
        assertEquals("abc", search.editText.getText().toString());
        assertEquals(1, told[0]);
    }
}
