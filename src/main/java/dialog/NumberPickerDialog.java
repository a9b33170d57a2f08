/*
 * An AlertDialog whose view is a NumberPicker bounded by min and max, starting at initialValue.
 * Only OK has a handler, so Cancel dismisses without notifying the listener.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Asks for a number between min and max; OK hands (picker, initial value, chosen value) to the
 * listener.
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public final NumberPicker numberPicker;
    private final NumberPicker.OnValueChangeListener listener;
    private final int initialValue;

    /**
     * max comes before min in the argument list.
     */
    public NumberPickerDialog(Context context, NumberPicker.OnValueChangeListener listener, int max, int min, int initialValue, String title) {
        super(context);
        this.listener = listener;
        this.initialValue = initialValue;
        numberPicker = new NumberPicker(context);
        // The range is set before the value, so setValue is checked against the final bounds.
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setValue(initialValue);
        setTitle(title);
        setView(numberPicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The old value passed is always initialValue, not the picker's previous value, and the
        // listener is called even when the choice is unchanged.
        listener.onValueChange(numberPicker, initialValue, numberPicker.getValue());
    }
}
