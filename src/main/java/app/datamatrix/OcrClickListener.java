/*
 * Handles clicks for OcrSettingsFragment. Types 0 to 2 open a number picker seeded with the
 * current value of the minimum characters, maximum characters or quiet zone field. Any other type,
 * wired to the master row as 3, ticks or clears every section at once. The picker result goes to
 * ValuePickerListener, which receives this listener, the starting value and a type of its own. The
 * master branch sets the fragment's checks and controls directly, then rebuilds the code with
 * updateBarcode.
 */
package app.datamatrix;

import android.view.View;

import dialog.NumberPickerDialog;

public final class OcrClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. OcrSettingsFragment uses 0, 1 and 2 for the three number
     * fields and 3 for the master row.
     */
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
                // parseInt throws NumberFormatException on empty or non-numeric text. onViewCreated seeds this
                // field with "3", maxCharsEdit with "100" and quietZoneEdit with "50".
                int minChars = Integer.parseInt(fragment.minCharsEdit.getText().toString());
                // The current value is passed both to the constructor and to setValue below, and
                // 100 and 3 match the 3~100 range in the title. ValuePickerListener gets type 3
                // here, while the other two pickers pass 4 and 5.
                NumberPickerDialog minCharsDialog = new NumberPickerDialog(fragment.requireActivity(), new ValuePickerListener(this, minChars, 3), 100, 3, minChars, "Set OCR Minimum Characters\n( default is 3 , 3~100 )");
                minCharsDialog.numberPicker.setValue(minChars);
                minCharsDialog.show();
                return;
            case 1:
                int maxChars = Integer.parseInt(fragment.maxCharsEdit.getText().toString());
                NumberPickerDialog maxCharsDialog = new NumberPickerDialog(fragment.requireActivity(), new ValuePickerListener(this, maxChars, 4), 100, 3, maxChars, "Set OCR Maximum Characters\n( default is 100 , 3~100 )");
                maxCharsDialog.numberPicker.setValue(maxChars);
                maxCharsDialog.show();
                return;
            case 2:
                int quietZone = Integer.parseInt(fragment.quietZoneEdit.getText().toString());
                // The minimum and maximum pickers take 3 to 100 and this one 22 to 99, as each
                // dialog title states along with its default.
                NumberPickerDialog quietZoneDialog = new NumberPickerDialog(fragment.requireActivity(), new ValuePickerListener(this, quietZone, 5), 99, 22, quietZone, "Set OCR Quiet Zone\n( default is 50 , 22~99 )");
                quietZoneDialog.numberPicker.setValue(quietZone);
                quietZoneDialog.show();
                return;
            default:
                // setChecked does not run any click listener, so this branch must enable or
                // disable each list and edit field itself. The master row's state after the toggle
                // decides both the checks and the controls.
                fragment.masterCheck.toggle();
                // Twelve section checks, eight dropdowns and four edit fields are switched
                // together, so a new section needs a line in both branches.
                if (fragment.masterCheck.isChecked()) {
                    fragment.enableCheck.setChecked(true);
                    fragment.ocrFontCheck.setChecked(true);
                    fragment.checkCharCheck.setChecked(true);
                    fragment.ocrBFontCheck.setChecked(true);
                    fragment.rotationCheck.setChecked(true);
                    fragment.linesCheck.setChecked(true);
                    fragment.prefix1Check.setChecked(true);
                    fragment.prefix2Check.setChecked(true);
                    fragment.prefix3Check.setChecked(true);
                    fragment.customCheck.setChecked(true);
                    fragment.polarityCheck.setChecked(true);
                    fragment.redundancyCheck.setChecked(true);
                    fragment.enableList.setEnabledAppearance(true);
                    fragment.ocrFontList.setEnabledAppearance(true);
                    fragment.checkCharList.setEnabledAppearance(true);
                    fragment.ocrBFontList.setEnabledAppearance(true);
                    fragment.rotationList.setEnabledAppearance(true);
                    fragment.linesList.setEnabledAppearance(true);
                    fragment.polarityList.setEnabledAppearance(true);
                    fragment.redundancyList.setEnabledAppearance(true);
                    fragment.minCharsEdit.setEnabled(true);
                    fragment.maxCharsEdit.setEnabled(true);
                    fragment.quietZoneEdit.setEnabled(true);
                    fragment.customTextEdit.setEnabled(true);
                } else {
                    fragment.enableCheck.setChecked(false);
                    fragment.ocrFontCheck.setChecked(false);
                    fragment.checkCharCheck.setChecked(false);
                    fragment.ocrBFontCheck.setChecked(false);
                    fragment.rotationCheck.setChecked(false);
                    fragment.linesCheck.setChecked(false);
                    fragment.prefix1Check.setChecked(false);
                    fragment.prefix2Check.setChecked(false);
                    fragment.prefix3Check.setChecked(false);
                    fragment.customCheck.setChecked(false);
                    fragment.polarityCheck.setChecked(false);
                    fragment.redundancyCheck.setChecked(false);
                    fragment.enableList.setEnabledAppearance(false);
                    fragment.ocrFontList.setEnabledAppearance(false);
                    fragment.checkCharList.setEnabledAppearance(false);
                    fragment.ocrBFontList.setEnabledAppearance(false);
                    fragment.rotationList.setEnabledAppearance(false);
                    fragment.linesList.setEnabledAppearance(false);
                    fragment.polarityList.setEnabledAppearance(false);
                    fragment.redundancyList.setEnabledAppearance(false);
                    fragment.customTextEdit.setEnabled(false);
                    fragment.minCharsEdit.setEnabled(false);
                    fragment.maxCharsEdit.setEnabled(false);
                    fragment.quietZoneEdit.setEnabled(false);
                }
                // Runs after all checks are set, because updateBarcode reads them to decide which
                // codes to include.
                fragment.updateBarcode();
                return;
        }
    }
}
