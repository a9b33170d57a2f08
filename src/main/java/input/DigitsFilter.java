/*
 * An InputFilter that removes everything except ASCII letters and digits from each insertion.
 */
package input;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps only the ASCII letters and digits of what is typed into a code field. */
public final class DigitsFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c < 128 && Character.isLetterOrDigit(c)) {
                kept.append(c);
            }
        }
        // Returning null tells Android to keep the insertion unchanged, so null comes back only
        // when nothing was dropped. For example, "ab1" stays as it is, while "a-b" becomes "ab".
        return kept.length() == end - start ? null : kept;
    }
}
