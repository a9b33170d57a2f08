package app.datamatrix;

import android.view.View;

import dialog.NumberPickerDialog;

/**
 * Click handler for OcrSettingsFragment. Types 0, 1 and 2 open the pickers for minCharsEdit,
 * maxCharsEdit and quietZoneEdit. Any other type (3 is used for the master box) runs the master
 * toggle.
 */
public final class OcrClickListener implements View.OnClickListener {
    public final int type;
    public final OcrSettingsFragment fragment;

    public OcrClickListener(OcrSettingsFragment ocrSettingsFragment, int type) {
        this.type = type;
        this.fragment = ocrSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                OcrSettingsFragment ocrSettingsFragment = this.fragment;
                // parseInt throws NumberFormatException on empty or non-numeric text. onViewCreated seeds this
                // field with "3", maxCharsEdit with "100" and quietZoneEdit with "50".
                int parseInt = Integer.parseInt(ocrSettingsFragment.minCharsEdit.getText().toString());
                Integer numberOf = Integer.valueOf(parseInt);
                // Each picker passes a distinct tag to ValuePickerListener (3 here, 4 for max, 5
                // for quiet zone), along with the value read at click time.
                NumberPickerDialog numberPickerDialog = new NumberPickerDialog(ocrSettingsFragment.requireActivity(), new ValuePickerListener(this, numberOf, 3), 100, 3, parseInt, "Set OCR Minimum Characters\n( default is 3 , 3~100 )");
                numberPickerDialog.numberPicker.setValue(parseInt);
                numberPickerDialog.show();
                return;
            case 1:
                OcrSettingsFragment ocrSettingsFragment2 = this.fragment;
                int parseInt2 = Integer.parseInt(ocrSettingsFragment2.maxCharsEdit.getText().toString());
                Integer numberOf2 = Integer.valueOf(parseInt2);
                NumberPickerDialog numberPickerDialog2 = new NumberPickerDialog(ocrSettingsFragment2.requireActivity(), new ValuePickerListener(this, numberOf2, 4), 100, 3, parseInt2, "Set OCR Maximum Characters\n( default is 100 , 3~100 )");
                // The current value is also set on the picker directly after construction, so the
                // dialog opens on what the field shows.
                numberPickerDialog2.numberPicker.setValue(parseInt2);
                numberPickerDialog2.show();
                return;
            case 2:
                OcrSettingsFragment ocrSettingsFragment3 = this.fragment;
                int parseInt3 = Integer.parseInt(ocrSettingsFragment3.quietZoneEdit.getText().toString());
                Integer numberOf3 = Integer.valueOf(parseInt3);
                // The minimum and maximum pickers take 3 to 100 and this one 22 to 99, as each
                // dialog title states along with its default.
                NumberPickerDialog numberPickerDialog3 = new NumberPickerDialog(ocrSettingsFragment3.requireActivity(), new ValuePickerListener(this, numberOf3, 5), 99, 22, parseInt3, "Set OCR Quiet Zone\n( default is 50 , 22~99 )");
                numberPickerDialog3.numberPicker.setValue(parseInt3);
                numberPickerDialog3.show();
                return;
            default:
                OcrSettingsFragment ocrSettingsFragment4 = this.fragment;
                // The master is toggled first and its new state is read afterwards. That state is
                // then copied into all twelve option boxes, the eight dropdowns and the four edit
                // fields.
                ocrSettingsFragment4.masterCheck.toggle();
                if (ocrSettingsFragment4.masterCheck.isChecked()) {
                    ocrSettingsFragment4.enableCheck.setChecked(true);
                    ocrSettingsFragment4.ocrFontCheck.setChecked(true);
                    ocrSettingsFragment4.checkCharCheck.setChecked(true);
                    ocrSettingsFragment4.ocrBFontCheck.setChecked(true);
                    ocrSettingsFragment4.rotationCheck.setChecked(true);
                    ocrSettingsFragment4.linesCheck.setChecked(true);
                    ocrSettingsFragment4.prefix1Check.setChecked(true);
                    ocrSettingsFragment4.prefix2Check.setChecked(true);
                    ocrSettingsFragment4.prefix3Check.setChecked(true);
                    ocrSettingsFragment4.customCheck.setChecked(true);
                    ocrSettingsFragment4.polarityCheck.setChecked(true);
                    ocrSettingsFragment4.redundancyCheck.setChecked(true);
                    ocrSettingsFragment4.enableList.setEnabledAppearance(true);
                    ocrSettingsFragment4.ocrFontList.setEnabledAppearance(true);
                    ocrSettingsFragment4.checkCharList.setEnabledAppearance(true);
                    ocrSettingsFragment4.ocrBFontList.setEnabledAppearance(true);
                    ocrSettingsFragment4.rotationList.setEnabledAppearance(true);
                    ocrSettingsFragment4.linesList.setEnabledAppearance(true);
                    ocrSettingsFragment4.polarityList.setEnabledAppearance(true);
                    ocrSettingsFragment4.redundancyList.setEnabledAppearance(true);
                    ocrSettingsFragment4.minCharsEdit.setEnabled(true);
                    ocrSettingsFragment4.maxCharsEdit.setEnabled(true);
                    ocrSettingsFragment4.quietZoneEdit.setEnabled(true);
                    // customTextEdit follows the master as well, so all four edit fields are
                    // enabled together.
                    ocrSettingsFragment4.customTextEdit.setEnabled(true);
                } else {
                    ocrSettingsFragment4.enableCheck.setChecked(false);
                    ocrSettingsFragment4.ocrFontCheck.setChecked(false);
                    ocrSettingsFragment4.checkCharCheck.setChecked(false);
                    ocrSettingsFragment4.ocrBFontCheck.setChecked(false);
                    ocrSettingsFragment4.rotationCheck.setChecked(false);
                    ocrSettingsFragment4.linesCheck.setChecked(false);
                    ocrSettingsFragment4.prefix1Check.setChecked(false);
                    ocrSettingsFragment4.prefix2Check.setChecked(false);
                    ocrSettingsFragment4.prefix3Check.setChecked(false);
                    ocrSettingsFragment4.customCheck.setChecked(false);
                    ocrSettingsFragment4.polarityCheck.setChecked(false);
                    ocrSettingsFragment4.redundancyCheck.setChecked(false);
                    ocrSettingsFragment4.enableList.setEnabledAppearance(false);
                    ocrSettingsFragment4.ocrFontList.setEnabledAppearance(false);
                    ocrSettingsFragment4.checkCharList.setEnabledAppearance(false);
                    ocrSettingsFragment4.ocrBFontList.setEnabledAppearance(false);
                    ocrSettingsFragment4.rotationList.setEnabledAppearance(false);
                    ocrSettingsFragment4.linesList.setEnabledAppearance(false);
                    ocrSettingsFragment4.polarityList.setEnabledAppearance(false);
                    ocrSettingsFragment4.redundancyList.setEnabledAppearance(false);
                    ocrSettingsFragment4.customTextEdit.setEnabled(false);
                    ocrSettingsFragment4.minCharsEdit.setEnabled(false);
                    ocrSettingsFragment4.maxCharsEdit.setEnabled(false);
                    ocrSettingsFragment4.quietZoneEdit.setEnabled(false);
                }
                // A single rebuild runs after every box and input has been updated.
                ocrSettingsFragment4.updateBarcode();
                return;
        }
    }
}
