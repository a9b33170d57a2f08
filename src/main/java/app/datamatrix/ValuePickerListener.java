package app.datamatrix;

import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Writes a picked number back into the owning fragment. The setting value chooses both the
 * listener type to cast to and which field and code string change.
 */
public final class ValuePickerListener implements NumberPicker.OnValueChangeListener {
    private final View.OnClickListener listener;
    private final Integer previousValue;
    private final int setting;

    /**
     * The listener must match the setting: OptionClickListener for 0 and 1, SettingsClickListener
     * for 2, OcrClickListener for 3 to 5, and NumericSettingClickListener for the rest. Any other
     * pairing throws ClassCastException.
     */
    public ValuePickerListener(final View.OnClickListener listener, final Integer integer, final int i) {
        setting = i;
        this.listener = listener;
        previousValue = integer;
    }

    @Override
    public void onValueChange(final NumberPicker picker, final int oldValue, final int newValue) {
        Integer newVal;
        switch (setting) {
            case 0:
                // When the picker reports no change, previousValue (the value the dialog opened
                // with) is used instead.
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OptionClickListener miniListener = ((OptionClickListener)listener);
                miniListener.fragment.minLengthField.setText(newVal.toString());
                // Keeps the first four characters and appends the value as lowercase hex, padded
                // to at least two digits. For example, 9 gives "09" and 55 gives "37". Values over
                // 255 give three digits.
                miniListener.fragment.firstCode = miniListener.fragment.firstCode.substring(0, 4).concat(miniListener.fragment.padHex(Integer.toHexString(newVal)));
                miniListener.fragment.updateBarcode();
                // Logged at error level on every change, with the picker's value and the old and
                // new values.
                Log.e("ard","선택한 값："+picker.getValue()+"，이전값："+oldValue+"，새로운값："+newValue);
                break;
            case 1:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OptionClickListener maxiListener = ((OptionClickListener)listener);
                maxiListener.fragment.maxLengthField.setText(newVal.toString());
                maxiListener.fragment.secondCode = maxiListener.fragment.secondCode.substring(0, 4).concat(maxiListener.fragment.padHex(Integer.toHexString(newVal)));
                maxiListener.fragment.updateBarcode();
                break;
            case 2:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final SettingsClickListener listener1 = ((SettingsClickListener)listener);
                listener1.fragment.timeoutEdit.setText(newVal.toString());
                String hex = Integer.toHexString(newVal);
                // left-pad to two hex digits
                if (hex.length() < 2) {
                    StringBuilder padded = new StringBuilder();
                    while (padded.length() < 2 - hex.length()) {
                        padded.append('0');
                    }
                    hex = padded.append(hex).toString();
                }
                // Uppercased here, unlike the minimum and maximum cases, so 10 gives "0A".
                listener1.fragment.codePrefix = listener1.fragment.codePrefix.substring(0, 4).concat(hex.toUpperCase());
                listener1.fragment.updateBarcode();
                break;
            case 3:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OcrClickListener ocrListener = ((OcrClickListener)listener);
                ocrListener.fragment.minCharsEdit.setText(newVal.toString());
                ocrListener.fragment.prefix1 = ocrListener.fragment.prefix1.substring(0, 4).concat(ocrListener.fragment.padToTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                ocrListener.fragment.updateBarcode();
                break;
            case 4:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OcrClickListener maxListener = ((OcrClickListener)listener);
                maxListener.fragment.maxCharsEdit.setText(newVal.toString());
                maxListener.fragment.prefix2 = maxListener.fragment.prefix2.substring(0, 4).concat(maxListener.fragment.padToTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                maxListener.fragment.updateBarcode();
                break;
            case 5:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final OcrClickListener qzListener = ((OcrClickListener)listener);
                qzListener.fragment.quietZoneEdit.setText(newVal.toString());
                qzListener.fragment.prefix3 = qzListener.fragment.prefix3.substring(0, 4).concat(qzListener.fragment.padToTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                qzListener.fragment.updateBarcode();
                break;
            case 6:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final NumericSettingClickListener nlistener = ((NumericSettingClickListener)listener);
                final String val = nlistener.fragment.padTwoDigits(newVal.toString());
                // The text from padTwoDigits must have at least two characters, or substring
                // throws. Its first two characters are shown with a point between them, so "15"
                // shows as "1.5".
                nlistener.fragment.sizeInput.setText(val.substring(0, 1).concat(".").concat(val.substring(1, 2)));
                nlistener.fragment.prefixCode = nlistener.fragment.prefixCode.substring(0, 4).concat(nlistener.fragment.padTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                // These three settings redraw through updatePreview, not updateBarcode.
                nlistener.fragment.updatePreview();
                break;
            case 7:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final NumericSettingClickListener ntlistener = ((NumericSettingClickListener)listener);
                final String timeout = ntlistener.fragment.padTwoDigits(newVal.toString());
                ntlistener.fragment.timeoutInput.setText(timeout.substring(0, 1).concat(".").concat(timeout.substring(1, 2)));
                ntlistener.fragment.suffixCode = ntlistener.fragment.suffixCode.substring(0, 4).concat(ntlistener.fragment.padTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                ntlistener.fragment.updatePreview();
                break;
            default:
                newVal = (oldValue == newValue) ? previousValue : newValue;
                final NumericSettingClickListener nslistener = ((NumericSettingClickListener)listener);
                final String interval = nslistener.fragment.padTwoDigits(newVal.toString());
                nslistener.fragment.intervalInput.setText(interval.substring(0, 1).concat(".").concat(interval.substring(1, 2)));
                nslistener.fragment.terminatorCode = nslistener.fragment.terminatorCode.substring(0, 4).concat(nslistener.fragment.padTwoDigits(Integer.toHexString(newVal)).toUpperCase());
                nslistener.fragment.updatePreview();
                break;
        }
    }
}
