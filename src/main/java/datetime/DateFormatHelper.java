/*
 * Parses a date string once at construction with a US-locale SimpleDateFormat. toDateString
 * formats the stored calendar with the same pattern, so a caller may adjust calendar in between.
 */
package datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date read with a pattern into calendar; toDateString writes it back in the same
 * pattern. No date, or one that does not parse, leaves calendar at the current time.
 */
public final class DateFormatHelper {
    public final Calendar calendar = Calendar.getInstance();
    public final SimpleDateFormat formatter;

    public DateFormatHelper(String date, String pattern) {
        // Locale.US keeps month names and digits the same whatever the device locale, so a written
        // string parses on any device.
        formatter = new SimpleDateFormat(pattern, Locale.US);
        try {
            if (date != null) {
                // A null date skips parsing, so calendar keeps the time of construction, just as
                // with a parse failure.
                calendar.setTime(formatter.parse(date));
            }
        } catch (ParseException e) {
            // calendar keeps the current time
        }
    }

    public final String toDateString() {
        return formatter.format(calendar.getTime());
    }
}
