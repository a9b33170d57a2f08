/*
 * Handles two clicks for DecodeSettingsFragment. Type 0, on the timeout field, opens a number
 * picker seeded with the field's current value. Any other type, wired to the master row as 1,
 * ticks or clears all four section checks, enables or disables their controls to match, and
 * rebuilds the code.
 */
package app.datamatrix;

import android.view.View;

import dialog.NumberPickerDialog;

public final class SettingsClickListener implements View.OnClickListener {
    public final int type;
    public final DecodeSettingsFragment fragment;

    public SettingsClickListener(DecodeSettingsFragment decodeSettingsFragment, int type) {
        this.type = type;
        this.fragment = decodeSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // parseInt throws NumberFormatException on empty or non-numeric text, so
                // timeoutEdit must always hold a plain integer. onViewCreated seeds it with "15".
                int timeout = Integer.parseInt(fragment.timeoutEdit.getText().toString());
                // By the title, the value counts steps of 100 ms, so the seeded 15 means 1500 ms.
                // ValuePickerListener gets type 2.
                NumberPickerDialog numberPickerDialog = new NumberPickerDialog(fragment.requireActivity(), new ValuePickerListener(this, timeout, 2), 255, 2, timeout, "Set Hands-Free Decode Session Timeout\n( value x 100ms )");
                numberPickerDialog.numberPicker.setValue(timeout);
                numberPickerDialog.show();
                return;
            default:
                fragment.masterCheck.toggle();
                // setChecked does not run any click listener, so the controls are switched here as
                // well. updateBarcode comes last because it reads these checks.
                if (fragment.masterCheck.isChecked()) {
                    fragment.codeCheck.setChecked(true);
                    fragment.pdfCheck.setChecked(true);
                    fragment.customCheck.setChecked(true);
                    fragment.sizeCheck.setChecked(true);
                    fragment.enableList.setEnabledAppearance(true);
                    fragment.pdfList.setEnabledAppearance(true);
                    fragment.sizeList.setEnabledAppearance(true);
                    fragment.timeoutEdit.setEnabled(true);
                } else {
                    fragment.codeCheck.setChecked(false);
                    fragment.pdfCheck.setChecked(false);
                    fragment.customCheck.setChecked(false);
                    fragment.sizeCheck.setChecked(false);
                    fragment.enableList.setEnabledAppearance(false);
                    fragment.pdfList.setEnabledAppearance(false);
                    fragment.sizeList.setEnabledAppearance(false);
                    fragment.timeoutEdit.setEnabled(false);
                }
                fragment.updateBarcode();
                return;
        }
    }
}
