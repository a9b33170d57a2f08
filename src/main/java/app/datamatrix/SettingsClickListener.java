package app.datamatrix;

import android.view.View;

import dialog.NumberPickerDialog;

/**
 * Click handler for DecodeSettingsFragment. Type 0 opens the timeout picker, and any other type (1
 * is used) runs the master toggle over every decode option.
 */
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
                DecodeSettingsFragment decodeSettingsFragment = this.fragment;
                // parseInt throws NumberFormatException on empty or non-numeric text, so
                // timeoutEdit must always hold a plain integer. onViewCreated seeds it with "15".
                int parseInt = Integer.parseInt(decodeSettingsFragment.timeoutEdit.getText().toString());
                Integer numberOf = Integer.valueOf(parseInt);
                // The title gives the unit as 100 ms, so the default 15 means 1.5 seconds. The
                // value read here is passed to ValuePickerListener together with tag 2.
                NumberPickerDialog numberPickerDialog = new NumberPickerDialog(decodeSettingsFragment.requireActivity(), new ValuePickerListener(this, numberOf, 2), 255, 2, parseInt, "Set Hands-Free Decode Session Timeout\n( value x 100ms )");
                numberPickerDialog.numberPicker.setValue(parseInt);
                numberPickerDialog.show();
                return;
            default:
                DecodeSettingsFragment decodeSettingsFragment2 = this.fragment;
                // The master is toggled first and its new state is read afterwards. Checked sets
                // all four option boxes and enables their inputs. Unchecked clears and disables
                // all of them.
                decodeSettingsFragment2.masterCheck.toggle();
                if (decodeSettingsFragment2.masterCheck.isChecked()) {
                    decodeSettingsFragment2.codeCheck.setChecked(true);
                    decodeSettingsFragment2.pdfCheck.setChecked(true);
                    decodeSettingsFragment2.customCheck.setChecked(true);
                    decodeSettingsFragment2.sizeCheck.setChecked(true);
                    decodeSettingsFragment2.enableList.setEnabledAppearance(true);
                    decodeSettingsFragment2.pdfList.setEnabledAppearance(true);
                    decodeSettingsFragment2.sizeList.setEnabledAppearance(true);
                    decodeSettingsFragment2.timeoutEdit.setEnabled(true);
                } else {
                    decodeSettingsFragment2.codeCheck.setChecked(false);
                    decodeSettingsFragment2.pdfCheck.setChecked(false);
                    decodeSettingsFragment2.customCheck.setChecked(false);
                    decodeSettingsFragment2.sizeCheck.setChecked(false);
                    decodeSettingsFragment2.enableList.setEnabledAppearance(false);
                    decodeSettingsFragment2.pdfList.setEnabledAppearance(false);
                    decodeSettingsFragment2.sizeList.setEnabledAppearance(false);
                    decodeSettingsFragment2.timeoutEdit.setEnabled(false);
                }
                // The code is rebuilt once, after every box has changed, so it reflects the final
                // state.
                decodeSettingsFragment2.updateBarcode();
                return;
        }
    }
}
