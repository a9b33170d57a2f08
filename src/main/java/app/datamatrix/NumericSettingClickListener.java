/*
 * Handles clicks on DatamatrixSettingFragment's three numeric fields and its master enable box,
 * picked by mode. Modes 0 to 2 read the field's text, drop the dot to get a whole number, and open
 * a NumberPickerDialog seeded with it and a ValuePickerListener with code 6, 7 or 8. Any other
 * mode toggles enableCheck and sets the six option boxes, three dropdowns and three fields to its
 * new state, then redraws the preview.
 */
package app.datamatrix;

import android.view.View;

import dialog.NumberPickerDialog;

public final class NumericSettingClickListener implements View.OnClickListener {
    /**
     * 0 is sizeInput, 1 is timeoutInput, 2 is intervalInput, and any other value is the master
     * toggle.
     */
    public final int mode;
    public final DatamatrixSettingFragment fragment;

    public NumericSettingClickListener(DatamatrixSettingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // Removing the dot turns "9.9" into 99 and "0.5" into "05", which parses as 5.
                // Empty or non-numeric text makes parseInt throw NumberFormatException.
                Integer value = Integer.parseInt(fragment.sizeInput.getText().toString().replace(".", ""));
                NumberPickerDialog dialog = new NumberPickerDialog(fragment.requireActivity(), new ValuePickerListener(this, value, 6), 99, 5, value, "Set Decode Session Timeout\n( value x 100ms )");
                dialog.numberPicker.setValue(value);
                dialog.show();
                return;
            }
            case 1: {
                Integer value2 = Integer.parseInt(fragment.timeoutInput.getText().toString().replace(".", ""));
                NumberPickerDialog dialog2 = new NumberPickerDialog(fragment.requireActivity(), new ValuePickerListener(this, value2, 7), 99, 1, value2, "Set Same Symbol Timeout\n( value x 100ms )");
                dialog2.numberPicker.setValue(value2);
                dialog2.show();
                return;
            }
            case 2: {
                Integer value3 = Integer.parseInt(fragment.intervalInput.getText().toString().replace(".", ""));
                NumberPickerDialog dialog3 = new NumberPickerDialog(fragment.requireActivity(), new ValuePickerListener(this, value3, 8), 99, 1, value3, "Set Different Symbol Timeout\n( value x 100ms )");
                dialog3.numberPicker.setValue(value3);
                dialog3.show();
                return;
            }
            default: {
                // This path sets dropdown appearance and field enablement directly. It does not go
                // through each box's own click listener, so any logic added there is skipped here.
                fragment.enableCheck.toggle();
                if (fragment.enableCheck.isChecked()) {
                    fragment.levelCheck.setChecked(true);
                    fragment.blinkCheck.setChecked(true);
                    fragment.aimCheck.setChecked(true);
                    fragment.prefixCheck.setChecked(true);
                    fragment.suffixCheck.setChecked(true);
                    fragment.terminatorCheck.setChecked(true);
                    fragment.levelDropdown.setEnabledAppearance(true);
                    fragment.blinkDropdown.setEnabledAppearance(true);
                    fragment.aimDropdown.setEnabledAppearance(true);
                    fragment.sizeInput.setEnabled(true);
                    fragment.timeoutInput.setEnabled(true);
                    fragment.intervalInput.setEnabled(true);
                } else {
                    fragment.levelCheck.setChecked(false);
                    fragment.blinkCheck.setChecked(false);
                    fragment.aimCheck.setChecked(false);
                    fragment.prefixCheck.setChecked(false);
                    fragment.suffixCheck.setChecked(false);
                    fragment.terminatorCheck.setChecked(false);
                    fragment.levelDropdown.setEnabledAppearance(false);
                    fragment.blinkDropdown.setEnabledAppearance(false);
                    fragment.aimDropdown.setEnabledAppearance(false);
                    fragment.sizeInput.setEnabled(false);
                    fragment.timeoutInput.setEnabled(false);
                    fragment.intervalInput.setEnabled(false);
                }
                // The redraw comes after every state is set, so the preview shows the whole new
                // selection.
                fragment.updatePreview();
                return;
            }
        }
    }
}
