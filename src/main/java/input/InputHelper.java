/*
 * Holds the date-editing state of one ColumnEdit in public fields that its methods share instead
 * of passing values. parse fills year, month, day and status from an edit. fixDayForMonth and
 * formatText work on those parts and write text. updateYear and updateMonth push text to the owner
 * and move the selection on. updateCursor and the select methods keep state in step with the
 * caret.
 */
package input;

import com.inet.wsdf.widget.ColumnEdit;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The date mask of a ColumnEdit of kind 4. text is the last accepted "yyyy-MM-dd"; parse splits
 * an edit into year, month and day and sets status to the part the edit fell in (1 year, 2 month,
 * 3 day, -1 rejected); monthTyped and dayTyped tell that the part has both digits. state is the
 * part selected for typing, which the next typed digits replace.
 */
public final class InputHelper {
    public final ColumnEdit owner;
    public String text = "";
    public Integer status = 0;
    public Integer year = 0;
    public Integer month = 0;
    public Integer day = 0;
    public boolean monthTyped;
    public boolean dayTyped;
    public int cursor;
    public int state = 1;

    public InputHelper(ColumnEdit owner) {
        this.owner = owner;
    }

    public final void parse(String edited, int start) {
        // The -1 limit keeps trailing empty parts, so "12-" splits into "12" and "" and is read as
        // a month being started.
        String[] parts = edited.split("-", -1);
        if (parts.length > 3) {
            status = -1;
            return;
        }
        for (String part : parts) {
            // Each part may be empty or hold at most five digits, which keeps Integer.valueOf far
            // from overflow. Anything else sets status -1 and leaves the earlier year, month and
            // day in place.
            if (!part.matches("[0-9]{0,5}")) {
                status = -1;
                return;
            }
        }
        // Empty parts count as 0, so "12--5" gives year 12, month 0 and day 5.
        year = number(parts[0]);
        month = parts.length > 1 ? number(parts[1]) : 0;
        day = parts.length > 2 ? number(parts[2]) : 0;
        // A part counts as typed once it has two digits, so a month of "1" is not yet typed but
        // "01" is.
        monthTyped = parts.length > 1 && parts[1].length() >= 2;
        dayTyped = parts.length > 2 && parts[2].length() >= 2;
        // start is compared with the part boundaries. For "1234-05-06", start 4 gives 1, start 7
        // gives 2 and start 8 gives 3. With fewer than three parts, anything past the year counts
        // as month.
        if (start <= parts[0].length()) {
            status = 1;
        } else if (parts.length < 3 || start <= parts[0].length() + 1 + parts[1].length()) {
            status = 2;
        } else {
            status = 3;
        }
    }

    private static Integer number(String digits) {
        return digits.length() == 0 ? 0 : Integer.valueOf(digits);
    }

    /** Lowers the day to the last day of the month. */
    public final void fixDayForMonth() {
        // A year or month below 1 is raised to 1 for this lookup only. The - 1 converts to the
        // calendar's 0-based months. For example, month 2 in a year not divisible by 4 gives 28,
        // so a day of 31 becomes 28.
        int last = new GregorianCalendar(Math.max(1, year), Math.max(1, month) - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > last) {
            day = last;
        }
    }

    /** Writes the parts, a missing month or day as 01, into text. */
    public final void formatText() {
        // This changes month and day in place. Zero-padding then gives, for example, "0007-01-01"
        // for year 7 with no month or day, and a five-digit year is written in full.
        if (month < 1) {
            month = 1;
        }
        if (day < 1) {
            day = 1;
        }
        text = String.format("%04d-%02d-%02d", year, month, day);
    }

    /** Shows text and goes on to the month. */
    public final void updateYear() {
        show();
        selectMonth();
    }

    /** Shows text and goes on to the day. */
    public final void updateMonth() {
        show();
        selectDay();
    }

    private void show() {
        // The owner gets the digits only, such as "00070101", while the field shows the dashed
        // form.
        owner.setValue(text.replace("-", ""));
        owner.editText.setText(text);
    }

    /** Forgets the parts typed so far. */
    public final void reset() {
        // year, month, day, text and state are kept, so the last accepted value survives a reset.
        status = 0;
        monthTyped = false;
        dayTyped = false;
    }

    /** Takes the part under the cursor as the one being typed. */
    public final void updateCursor(int previous, int position) {
        cursor = position;
        // The thresholds follow the ten-character layout: caret positions 0 to 4 mean the year, 5
        // to 7 the month, and 8 or more the day.
        if (position <= 4) {
            state = 1;
        } else if (position <= 7) {
            state = 2;
        } else {
            state = 3;
        }
    }

    public final void selectMonth() {
        state = 2;
        select(5, 7);
    }

    public final void selectDay() {
        state = 3;
        select(8, 10);
    }

    private void select(int from, int to) {
        // Both ends are clamped to the current length, because a shorter text would otherwise make
        // setSelection throw.
        int length = owner.editText.length();
        owner.editText.setSelection(Math.min(from, length), Math.min(to, length));
    }
}
