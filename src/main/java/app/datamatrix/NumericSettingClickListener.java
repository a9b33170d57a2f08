package app.datamatrix;

import android.view.View;

import dialog.NumberPickerDialog;

/**
 * Modes 0 to 2 open a number picker for the size, timeout and interval fields. Any other mode
 * flips the master check and applies it to every option.
 */
public final class NumericSettingClickListener implements View.OnClickListener {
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
                DatamatrixSettingFragment settingFragment = fragment;
                // Dropping the dot turns the displayed "0.5" into 5 and "9.9" into 99. Empty or
                // non-numeric text throws NumberFormatException.
                Integer value = Integer.parseInt(((settingFragment.sizeInput).getText().toString().replace(".", "")));
                final int i = value.intValue();
                // The last ValuePickerListener argument tells the three fields apart: 6, 7 and 8.
                NumberPickerDialog dialog = new NumberPickerDialog(settingFragment.requireActivity(), new ValuePickerListener(this, value, 6), 99, 5, i, "Set Decode Session Timeout\n( value x 100ms )");
                dialog.numberPicker.setValue(i);
                dialog.show();
                return;
            }
            case 1: {
                DatamatrixSettingFragment settingFragment = fragment;
                Integer value2 = Integer.parseInt(((settingFragment.timeoutInput).getText().toString().replace(".", "")));
                final int i2 = value2.intValue();
                NumberPickerDialog dialog2 = new NumberPickerDialog(settingFragment.requireActivity(), new ValuePickerListener(this, value2, 7), 99, 1, i2, "Set Same Symbol Timeout\n( value x 100ms )");
                dialog2.numberPicker.setValue(i2);
                dialog2.show();
                return;
            }
            case 2: {
                DatamatrixSettingFragment settingFragment = fragment;
                Integer value3 = Integer.parseInt(((settingFragment.intervalInput).getText().toString().replace(".", "")));
                final int i3 = value3.intValue();
                NumberPickerDialog dialog3 = new NumberPickerDialog(settingFragment.requireActivity(), new ValuePickerListener(this, value3, 8), 99, 1, i3, "Set Different Symbol Timeout\n( value x 100ms )");
                dialog3.numberPicker.setValue(i3);
                dialog3.show();
                return;
            }
            // CheckedTextView does not toggle itself on click, so the listener flips it here.
            default: {
                DatamatrixSettingFragment settingFragment = fragment;
                (settingFragment.enableCheck).toggle();
                // The master state overwrites all six option checks and discards individual
                // choices.
                if ((settingFragment.enableCheck).isChecked()) {
                    (settingFragment.levelCheck).setChecked(true);
                    (settingFragment.blinkCheck).setChecked(true);
                    (settingFragment.aimCheck).setChecked(true);
                    (settingFragment.prefixCheck).setChecked(true);
                    (settingFragment.suffixCheck).setChecked(true);
                    (settingFragment.terminatorCheck).setChecked(true);
                    (settingFragment.levelDropdown).setEnabledAppearance(true);
                    (settingFragment.blinkDropdown).setEnabledAppearance(true);
                    (settingFragment.aimDropdown).setEnabledAppearance(true);
                    (settingFragment.sizeInput).setEnabled(true);
                    (settingFragment.timeoutInput).setEnabled(true);
                    (settingFragment.intervalInput).setEnabled(true);
                } else {
                    (settingFragment.levelCheck).setChecked(false);
                    (settingFragment.blinkCheck).setChecked(false);
                    (settingFragment.aimCheck).setChecked(false);
                    (settingFragment.prefixCheck).setChecked(false);
                    (settingFragment.suffixCheck).setChecked(false);
                    (settingFragment.terminatorCheck).setChecked(false);
                    (settingFragment.levelDropdown).setEnabledAppearance(false);
                    (settingFragment.blinkDropdown).setEnabledAppearance(false);
                    (settingFragment.aimDropdown).setEnabledAppearance(false);
                    (settingFragment.sizeInput).setEnabled(false);
                    (settingFragment.timeoutInput).setEnabled(false);
                    (settingFragment.intervalInput).setEnabled(false);
                }
                // Redraws only after every check is set, because updatePreview reads them all.
                settingFragment.updatePreview();
                return;
            }
        }
    }
}
