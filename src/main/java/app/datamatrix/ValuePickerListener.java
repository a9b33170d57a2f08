/*
 * Applies a number picked in a dialog to one of several settings screens, chosen by the setting
 * number given at construction. Each branch first works out the value to apply and casts the
 * stored click listener to the type it expects, to reach that listener's fragment. It then writes
 * the value into a text field, replaces everything after the fourth character of one code string
 * with a two-digit hex form of the value, and asks the fragment to redraw. The setting number and
 * the listener type must match, since a mismatched cast throws ClassCastException.
 */
package app.datamatrix;

import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

public final class ValuePickerListener implements NumberPicker.OnValueChangeListener {
    private final View.OnClickListener listener;
    /**
     * Captured when the dialog was opened. It is used in place of newValue when a change event
     * reports the same old and new value.
     */
    private final Integer previousValue;
    private final int setting;

    public ValuePickerListener(final View.OnClickListener listener, final Integer previousValue, final int setting) {
        this.setting = setting;
        this.listener = listener;
        this.previousValue = previousValue;
    }

    @Override
    public void onValueChange(final NumberPicker picker, final int oldValue, final int newValue) {
        Integer newVal;
        // Settings 0 and 1 come from OptionClickListener, 2 from SettingsClickListener, and 3 to 5
        // from OcrClickListener. Setting 6, 7 or any other number comes from
        // NumericSettingClickListener.
        switch (setting) {
            case 0:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OptionClickListener minLengthListener = ((OptionClickListener)listener);
                minLengthListener.fragment.minLengthField.setText(newVal.toString());
                // padHex keeps lowercase, so picking 10 writes "0a" after the first four
                // characters. The later branches upper-case their hex and would write "0A".
                minLengthListener.fragment.firstCode = minLengthListener.fragment.firstCode.substring(0, 4).concat(minLengthListener.fragment.padHex(Integer.toHexString(newVal)));
                minLengthListener.fragment.updateBarcode();
                // Logs the picker's current value along with the old and new values, at error
                // level under the tag ard.
                Log.e("ard","선택한 값："+picker.getValue()+"，이전값："+oldValue+"，새로운값："+newValue);
                break;
            case 1:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OptionClickListener maxLengthListener = ((OptionClickListener)listener);
                maxLengthListener.fragment.maxLengthField.setText(newVal.toString());
                // Example: picking 50 gives hex "32", which already has two characters, so
                // secondCode becomes its first four characters plus "32".
                maxLengthListener.fragment.secondCode = maxLengthListener.fragment.secondCode.substring(0, 4).concat(maxLengthListener.fragment.padHex(Integer.toHexString(newVal)));
                maxLengthListener.fragment.updateBarcode();
                break;
            case 2:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final SettingsClickListener decodeListener = ((SettingsClickListener)listener);
                decodeListener.fragment.timeoutEdit.setText(newVal.toString());
                String hex = Integer.toHexString(newVal);
                // left-pad to two hex digits
                if (hex.length() < 2) {
                    StringBuilder padded = new StringBuilder();
                    while (padded.length() < 2 - hex.length()) {
                        padded.append('0');
                    }
                    hex = padded.append(hex).toString();
                }
                // Padding happens before upper-casing, so 11 gives "b", then "0b", then "0B".
                decodeListener.fragment.codePrefix = decodeListener.fragment.codePrefix.substring(0, 4).concat(hex.toUpperCase());
                decodeListener.fragment.updateBarcode();
                break;
            case 3:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OcrClickListener minCharsListener = ((OcrClickListener)listener);
                minCharsListener.fragment.minCharsEdit.setText(newVal.toString());
                // Minimum characters, maximum characters and quiet zone follow the same pattern.
                // Each writes its own field and prefix string on the OcrClickListener's fragment.
                minCharsListener.fragment.prefix1 = minCharsListener.fragment.prefix1.substring(0, 4).concat(minCharsListener.fragment.padToTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                minCharsListener.fragment.updateBarcode();
                break;
            case 4:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OcrClickListener maxCharsListener = ((OcrClickListener)listener);
                maxCharsListener.fragment.maxCharsEdit.setText(newVal.toString());
                maxCharsListener.fragment.prefix2 = maxCharsListener.fragment.prefix2.substring(0, 4).concat(maxCharsListener.fragment.padToTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                maxCharsListener.fragment.updateBarcode();
                break;
            case 5:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OcrClickListener quietZoneListener = ((OcrClickListener)listener);
                quietZoneListener.fragment.quietZoneEdit.setText(newVal.toString());
                quietZoneListener.fragment.prefix3 = quietZoneListener.fragment.prefix3.substring(0, 4).concat(quietZoneListener.fragment.padToTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                quietZoneListener.fragment.updateBarcode();
                break;
            case 6:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final NumericSettingClickListener sizeListener = ((NumericSettingClickListener)listener);
                // The display text is the first character, a dot, then the second character of
                // padTwoDigits' result. That result therefore needs at least two characters, or
                // substring throws.
                final String val = sizeListener.fragment.padTwoDigits(newVal.toString());
                sizeListener.fragment.sizeInput.setText(val.substring(0, 1).concat(".").concat(val.substring(1, 2)));
                // The code uses the hex of the value rather than its decimal text, padded and then
                // upper-cased.
                sizeListener.fragment.prefixCode = sizeListener.fragment.prefixCode.substring(0, 4).concat(sizeListener.fragment.padTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                // These numeric settings redraw through updatePreview rather than updateBarcode.
                sizeListener.fragment.updatePreview();
                break;
            case 7:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final NumericSettingClickListener timeoutListener = ((NumericSettingClickListener)listener);
                final String timeout = timeoutListener.fragment.padTwoDigits(newVal.toString());
                timeoutListener.fragment.timeoutInput.setText(timeout.substring(0, 1).concat(".").concat(timeout.substring(1, 2)));
                timeoutListener.fragment.suffixCode = timeoutListener.fragment.suffixCode.substring(0, 4).concat(timeoutListener.fragment.padTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                timeoutListener.fragment.updatePreview();
                break;
            // Setting 8, and any number not listed above, lands here and updates the interval
            // field and terminatorCode.
            default:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final NumericSettingClickListener intervalListener = ((NumericSettingClickListener)listener);
                final String interval = intervalListener.fragment.padTwoDigits(newVal.toString());
                intervalListener.fragment.intervalInput.setText(interval.substring(0, 1).concat(".").concat(interval.substring(1, 2)));
                intervalListener.fragment.terminatorCode = intervalListener.fragment.terminatorCode.substring(0, 4).concat(intervalListener.fragment.padTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                intervalListener.fragment.updatePreview();
                break;
        }
    }
}
