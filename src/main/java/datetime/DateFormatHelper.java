package datetime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date read with a pattern into a Calendar (host); toDateString writes it back in the same
 * pattern. No date, or one that does not parse, leaves host at the current time.
 */
public final class DateFormatHelper {
    public final Calendar host = Calendar.getInstance();
    public final SimpleDateFormat formatter;

    public DateFormatHelper(String date, String pattern) {
        formatter = new SimpleDateFormat(pattern, Locale.US);
        try {
            if (date != null) {
                host.setTime(formatter.parse(date));
            }
        } catch (ParseException e) {
            // host keeps the current time
        }
    }

    public final String toDateString() {
        return formatter.format(host.getTime());
    }
}
