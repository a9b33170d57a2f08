/*
 * Handles clicks on the DataMatrixFragment's option controls, choosing the action by the index it
 * was built with. Check-box indexes rewrite one trailing flag character and redraw at once.
 * Length-field indexes open a number picker, whose ValuePickerListener later updates the field,
 * the code and the barcode.
 */
package app.datamatrix;

import android.view.View;

import dialog.NumberPickerDialog;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * This field is package-visible so that ValuePickerListener can reach the fragment after
     * casting this listener.
     */
    final DataMatrixFragment fragment;
    private final int index;

    public OptionClickListener(final DataMatrixFragment dataMatrixFragment, final int index) {
        this.index = index;
        fragment = dataMatrixFragment;
    }

    @Override
    public void onClick(final View v) {
        switch (index) {

            case 0:
                // Keeps the first four characters of flagsOne and replaces the rest with the box's
                // new checked state, 1 or 0. flagsOne needs at least four characters, or substring
                // throws.
                if (fragment.firstCheckBox.isChecked())
                    fragment.flagsOne = fragment.flagsOne.substring(0, 4).concat("1");
                else
                    fragment.flagsOne = fragment.flagsOne.substring(0, 4).concat("0");
                fragment.updateBarcode();
                return;

            case 1:
                if (fragment.secondCheckBox.isChecked())
                    fragment.flagsOne = fragment.flagsOne.substring(0, 4).concat("1");
                else
                    fragment.flagsOne = fragment.flagsOne.substring(0, 4).concat("0");
                fragment.updateBarcode();
                return;

            case 3:
                if (fragment.fourthCheckBox.isChecked())
                    fragment.flagsOne = fragment.flagsOne.substring(0, 4).concat("1");
                else
                    fragment.flagsOne = fragment.flagsOne.substring(0, 4).concat("0");
                fragment.updateBarcode();
                return;

            case 2:
                if (fragment.thirdCheckBox.isChecked())
                    fragment.flagsTwo = fragment.flagsTwo.substring(0, 4).concat("1");
                else
                    fragment.flagsTwo = fragment.flagsTwo.substring(0, 4).concat("0");
                fragment.updateBarcode();
                return;
            case 4:
                // The field's current text becomes the starting value. Text that is not a whole
                // number throws NumberFormatException here, before any dialog opens.
                final Integer previousMinValue = Integer.parseInt(fragment.minLengthField.getText().toString());
                // Setting 0 makes ValuePickerListener update the minimum field and firstCode. The
                // stored previous value is its fallback when a change event reports no movement.
                final NumberPickerDialog minLengthDialog = new NumberPickerDialog(fragment.requireActivity(),
                        new ValuePickerListener(this, previousMinValue, 0), 80, 0, previousMinValue,
                        "Set Mimimum Length");
                minLengthDialog.numberPicker.setValue(previousMinValue);
                minLengthDialog.show();
                return;

            // Index 5, and any index not listed above, opens the maximum-length picker with
            // setting 1, which updates secondCode.
            default:
                final Integer previousMaxValue = Integer.parseInt(fragment.maxLengthField.getText().toString());
                final NumberPickerDialog maxLengthDialog = new NumberPickerDialog(fragment.requireActivity(),
                        new ValuePickerListener(this, previousMaxValue, 1), 80, 0, previousMaxValue,
                        "Set Maximum Length");
                maxLengthDialog.numberPicker.setValue(previousMaxValue);
                maxLengthDialog.show();
        }
    }
}
