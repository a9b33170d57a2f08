/*
 * Builds a Data Matrix code from OCR options. onViewCreated fills eight dropdowns and finds twelve
 * section check rows plus a master row. It wires row clicks to onClick, dropdown changes to
 * OcrChangeListener, the master row and the three number fields to OcrClickListener, and custom
 * text edits to SettingsTextWatcher. Every path ends in updateBarcode, which reads the check
 * states, joins the code of each ticked section in a fixed order, pads the custom text and redraws
 * the code view. The checks are the shared state: onClick and the master listener write them, and
 * updateBarcode only reads them.
 */
package app.datamatrix;

import app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.inet.wsdf.widget.ColumnDropdownList;

import androidx.fragment.app.Fragment;
import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import util.BarcodeStrings;

public class OcrSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Fixed codes that updateBarcode appends when the rows found under check_ocr_min,
     * check_ocr_max and check_ocr_quiet are ticked. They are assigned at the very end of
     * onViewCreated.
     */
    public String prefix1;
    public String prefix2;
    public String prefix3;
    public ColumnDropdownList enableList;
    public ColumnDropdownList ocrFontList;
    public ColumnDropdownList checkCharList;
    public ColumnDropdownList ocrBFontList;
    public ColumnDropdownList rotationList;
    public ColumnDropdownList linesList;
    public ColumnDropdownList redundancyList;
    public ColumnDropdownList polarityList;
    public CheckedTextView masterCheck;
    public CheckedTextView enableCheck;
    public CheckedTextView ocrFontCheck;
    public CheckedTextView checkCharCheck;
    public CheckedTextView ocrBFontCheck;
    public CheckedTextView rotationCheck;
    public CheckedTextView linesCheck;
    public CheckedTextView prefix2Check;
    public CheckedTextView prefix1Check;
    public CheckedTextView prefix3Check;
    public CheckedTextView polarityCheck;
    public CheckedTextView redundancyCheck;
    public CheckedTextView customCheck;
    /**
     * minCharsEdit, maxCharsEdit and quietZoneEdit open number pickers when clicked and must hold
     * plain integers. customTextEdit supplies the text that is padded into the custom block.
     */
    public EditText minCharsEdit;
    public EditText maxCharsEdit;
    public EditText quietZoneEdit;
    public EditText customTextEdit;

    /**
     * Left-pads with '0' up to two characters by adding 2 minus the length zeros. For example, "7"
     * gives "07" and "" gives "00", while "42" or "123" come back unchanged and are never cut.
     */
    public final String padToTwoDigits(String str) {
        if (str.length() >= 2) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        while (sb.length() < 2 - str.length()) {
            sb.append('0');
        }
        sb.append(str);
        return sb.toString();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_ocr_settings, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View fragmentView, Bundle bundle) {
        // Views are looked up through requireActivity().findViewById, so the whole activity window
        // is searched rather than only fragmentView. Each dropdown gets its items, then selectItem
        // with the index of the label marked "*", then its listener. enableList and checkCharList
        // default to index 1, the rest to index 0.
        this.enableList = requireActivity().findViewById(R.id.ocr_enable);
        this.enableList.addDefaultItem("F2A81", "Enable");
        this.enableList.addDefaultItem("F2A80", "* Disable");
        this.enableList.selectItem(1);
        this.enableList.listener = new OcrChangeListener(this, 0);
        this.ocrFontList = requireActivity().findViewById(R.id.ocr_font);
        this.ocrFontList.addDefaultItem("B2AC01", "* OCR-A Full ASCII");
        this.ocrFontList.addDefaultItem("B2AC02", "OCR-A Reserved 1");
        this.ocrFontList.addDefaultItem("B2AC03", "OCR-A Reserved 2");
        this.ocrFontList.addDefaultItem("B2AC04", "OCR-A Banking");
        this.ocrFontList.selectItem(0);
        this.ocrFontList.listener = new OcrChangeListener(this, 1);
        this.checkCharList = requireActivity().findViewById(R.id.ocr_checkchar);
        this.checkCharList.addDefaultItem("F2A91", "Enable");
        this.checkCharList.addDefaultItem("F2A90", "* Disable");
        this.checkCharList.selectItem(1);
        this.checkCharList.listener = new OcrChangeListener(this, 2);
        this.ocrBFontList = requireActivity().findViewById(R.id.ocr_bfont);
        this.ocrBFontList.addDefaultItem("B2AD00", "* OCR-B Full ASCII");
        this.ocrBFontList.addDefaultItem("B2AD01", "OCR-B Banking");
        this.ocrBFontList.addDefaultItem("B2AD02", "OCR-B Limited");
        this.ocrBFontList.addDefaultItem("B2AD06", "OCR-B ISBN 10-Digit Book Numbers");
        this.ocrBFontList.addDefaultItem("B2AD07", "OCR-B ISBN 10 or 13-Digit Book Numbers");
        this.ocrBFontList.addDefaultItem("B2AD04", "OCR-B Passport");
        this.ocrBFontList.addDefaultItem("B2AD09", "OCR-B Visa Type A");
        this.ocrBFontList.addDefaultItem("B2AD03", "OCR-B Travel Document Version 1");
        this.ocrBFontList.addDefaultItem("B2AD0A", "OCR-B Visa Type B");
        this.ocrBFontList.selectItem(0);
        this.ocrBFontList.listener = new OcrChangeListener(this, 3);
        this.rotationList = requireActivity().findViewById(R.id.ocr_rotation);
        this.rotationList.addDefaultItem("B2AF00", "* 0");
        this.rotationList.addDefaultItem("B2AF01", "270 Clockwise");
        this.rotationList.addDefaultItem("B2AF02", "180 Clockwise");
        this.rotationList.addDefaultItem("B2AF03", "90 Clockwise");
        this.rotationList.addDefaultItem("B2AF04", "Omnidirectional");
        this.rotationList.selectItem(0);
        this.rotationList.listener = new OcrChangeListener(this, 4);
        this.linesList = requireActivity().findViewById(R.id.ocr_lines);
        this.linesList.addDefaultItem("B2B301", "* OCR 1 Line");
        this.linesList.addDefaultItem("B2B302", "OCR 2 Lines");
        this.linesList.addDefaultItem("B2B303", "OCR 3 Lines");
        this.linesList.selectItem(0);
        this.linesList.listener = new OcrChangeListener(this, 5);
        this.polarityList = requireActivity().findViewById(R.id.ocr_polarity);
        this.polarityList.addDefaultItem("B35800", "* Regular Only");
        this.polarityList.addDefaultItem("B35801", "Inverse Only");
        this.polarityList.addDefaultItem("B35802", "Autodiscriminate");
        this.polarityList.selectItem(0);
        this.polarityList.listener = new OcrChangeListener(this, 6);
        this.redundancyList = requireActivity().findViewById(R.id.ocr_redundancy);
        this.redundancyList.addDefaultItem("B6EA01", "* OCR Redundancy Level 1");
        this.redundancyList.addDefaultItem("B6EA02", "OCR Redundancy Level 2");
        this.redundancyList.addDefaultItem("B6EA03", "OCR Redundancy Level 3");
        this.redundancyList.selectItem(0);
        this.redundancyList.listener = new OcrChangeListener(this, 7);
        this.masterCheck = requireActivity().findViewById(R.id.check_all);
        this.enableCheck = requireActivity().findViewById(R.id.check_ocr_enable);
        this.ocrFontCheck = requireActivity().findViewById(R.id.check_ocr_font);
        this.checkCharCheck = requireActivity().findViewById(R.id.check_ocr_checkchar);
        this.ocrBFontCheck = requireActivity().findViewById(R.id.check_ocr_bfont);
        this.rotationCheck = requireActivity().findViewById(R.id.check_ocr_rotation);
        this.linesCheck = requireActivity().findViewById(R.id.check_ocr_lines);
        this.prefix1Check = requireActivity().findViewById(R.id.check_ocr_min);
        this.prefix2Check = requireActivity().findViewById(R.id.check_ocr_max);
        this.prefix3Check = requireActivity().findViewById(R.id.check_ocr_quiet);
        this.customCheck = requireActivity().findViewById(R.id.check_ocr_custom);
        this.polarityCheck = requireActivity().findViewById(R.id.check_ocr_polarity);
        this.redundancyCheck = requireActivity().findViewById(R.id.check_ocr_redundancy);
        this.minCharsEdit = requireActivity().findViewById(R.id.ocr_min);
        this.maxCharsEdit = requireActivity().findViewById(R.id.ocr_max);
        this.quietZoneEdit = requireActivity().findViewById(R.id.ocr_quiet);
        this.customTextEdit = requireActivity().findViewById(R.id.ocr_custom);
        // The master row is type 3 and the three number fields are 0 to 2, matching the branches
        // in OcrClickListener. The custom field uses a text watcher instead, so every edit to it
        // rebuilds the code.
        this.masterCheck.setOnClickListener(new OcrClickListener(this, 3));
        this.minCharsEdit.setOnClickListener(new OcrClickListener(this, 0));
        this.maxCharsEdit.setOnClickListener(new OcrClickListener(this, 1));
        this.quietZoneEdit.setOnClickListener(new OcrClickListener(this, 2));
        this.customTextEdit.addTextChangedListener(new SettingsTextWatcher(0, this));
        this.enableCheck.setOnClickListener(new ClickDispatcher(2, this));
        this.ocrFontCheck.setOnClickListener(new ClickDispatcher(2, this));
        this.checkCharCheck.setOnClickListener(new ClickDispatcher(2, this));
        this.ocrBFontCheck.setOnClickListener(new ClickDispatcher(2, this));
        this.rotationCheck.setOnClickListener(new ClickDispatcher(2, this));
        this.linesCheck.setOnClickListener(new ClickDispatcher(2, this));
        this.prefix1Check.setOnClickListener(new ClickDispatcher(2, this));
        this.prefix2Check.setOnClickListener(new ClickDispatcher(2, this));
        this.prefix3Check.setOnClickListener(new ClickDispatcher(2, this));
        this.customCheck.setOnClickListener(new ClickDispatcher(2, this));
        this.polarityCheck.setOnClickListener(new ClickDispatcher(2, this));
        this.redundancyCheck.setOnClickListener(new ClickDispatcher(2, this));
        // Lists and edit fields start disabled whatever the checks show. No master click runs
        // here, so they stay disabled until a row or the master row is clicked.
        this.enableList.setEnabledAppearance(false);
        this.ocrFontList.setEnabledAppearance(false);
        this.checkCharList.setEnabledAppearance(false);
        this.ocrBFontList.setEnabledAppearance(false);
        this.rotationList.setEnabledAppearance(false);
        this.linesList.setEnabledAppearance(false);
        this.polarityList.setEnabledAppearance(false);
        this.redundancyList.setEnabledAppearance(false);
        this.minCharsEdit.setEnabled(false);
        this.maxCharsEdit.setEnabled(false);
        this.quietZoneEdit.setEnabled(false);
        this.customTextEdit.setEnabled(false);
        // Starting values for the three number fields; each is the default named in its picker
        // title.
        this.minCharsEdit.setText("3");
        this.maxCharsEdit.setText("100");
        this.quietZoneEdit.setText("50");
        // The watcher is already attached at this point, so this setText fires afterTextChanged
        // and runs updateBarcode once during onViewCreated.
        this.customTextEdit.setText("99999999");
        // These are set after the first updateBarcode run, which the setText call above triggers.
        this.prefix1 = "B2B103";
        this.prefix2 = "B2B264";
        this.prefix3 = "B2B732";
    }

    /**
     * Concatenates section codes in a fixed order: enable, OCR-A font, check character, OCR-B
     * font, rotation, lines, the three prefix codes, polarity, redundancy and finally the custom
     * block. Each step starts from the text built so far, so reordering these blocks changes the
     * encoded content.
     */
    public final void updateBarcode() {
        String str = "";
        if (this.enableCheck.isChecked()) {
            StringBuilder builder = new StringBuilder("");
            str = FragmentUtils.appendSelection(this.enableList, builder);
        }
        if (this.ocrFontCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.ocrFontList, builder);
        }
        if (this.checkCharCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.checkCharList, builder);
        }
        if (this.ocrBFontCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.ocrBFontList, builder);
        }
        if (this.rotationCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.rotationList, builder);
        }
        if (this.linesCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.linesList, builder);
        }
        if (this.prefix1Check.isChecked()) {
            str = BarcodeStrings.builderOf(str).append(this.prefix1.toString()).toString();
        }
        if (this.prefix2Check.isChecked()) {
            str = BarcodeStrings.builderOf(str).append(this.prefix2.toString()).toString();
        }
        if (this.prefix3Check.isChecked()) {
            str = BarcodeStrings.builderOf(str).append(this.prefix3.toString()).toString();
        }
        if (this.polarityCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.polarityList, builder);
        }
        if (this.redundancyCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.redundancyList, builder);
        }
        if (this.customCheck.isChecked()) {
            // The custom block is joinedBuilder of the text so far and "N6S2234000", followed by
            // the padded custom text.
            StringBuilder builder = BarcodeStrings.joinedBuilder(str, "N6S2234000");
            String customText = this.customTextEdit.getText().toString();
            // Left-pad the custom text with spaces to 64 characters
            if (customText.length() < 64) {
                // For example, "99999999" has 8 characters, so 56 spaces go in front. Text of 64
                // or more characters is appended as is, not cut, and empty text becomes 64 spaces.
                StringBuilder padded = new StringBuilder();
                while (padded.length() < 64 - customText.length()) {
                    padded.append(' ');
                }
                padded.append(customText);
                customText = padded.toString();
            }
            builder.append(customText);
            str = builder.toString();
        }
        // Only an exact result of "F0EC1" is replaced whole by "~31040601", without the usual
        // "~3N6" prefix. Any other non-empty result gets "~3N6" in front, and an empty one stays
        // empty.
        if (str.equals("F0EC1")) {
            str = "~31040601";
        } else if (!str.equals("")) {
            str = "~3N6".concat(str);
        }
        // Show the collected settings as a Data Matrix code
        LinearLayout linearLayout = requireActivity().findViewById(R.id.ocr_matrix);
        // Clearing first makes each call replace the old code view rather than add another.
        linearLayout.removeAllViews();
        // Raises the layout's height to its width when it is wider than tall; for example, 600 by
        // 400 becomes 600 by 600. Before the first layout pass both sizes are 0, so the run from
        // onViewCreated leaves the height alone.
        if (linearLayout.getWidth() > linearLayout.getHeight()) {
            linearLayout.getLayoutParams().height = linearLayout.getWidth();
        }
        DatamatrixView datamatrixView = new DatamatrixView(requireActivity());
        datamatrixView.setDatamatrix(new DataMatrixEncoder());
        datamatrixView.getDatamatrix().content = str;
        // Encoder quietZone and view margin are both 5, with a moduleSize of 10. The 100 by 100 minimum
        // keeps a small code visible.
        datamatrixView.getDatamatrix().quietZone = 5;
        datamatrixView.moduleSize = 10;
        datamatrixView.margin = 5;
        datamatrixView.setMinimumHeight(100);
        datamatrixView.setMinimumWidth(100);
        linearLayout.addView(datamatrixView);
    }

    /**
     * The cast means only CheckedTextView rows may use this listener; any other view throws
     * ClassCastException. The clicked row is toggled first so its new state is read below. Each
     * control is then synced to its check, with prefix1Check paired to minCharsEdit, prefix2Check
     * to maxCharsEdit and prefix3Check to quietZoneEdit.
     */
    @Override
    public final void onClick(View view) {
        ((CheckedTextView) view).toggle();
        if (this.enableCheck.isChecked()) {
            this.enableList.setEnabledAppearance(true);
        } else {
            this.enableList.setEnabledAppearance(false);
        }
        if (this.ocrFontCheck.isChecked()) {
            this.ocrFontList.setEnabledAppearance(true);
        } else {
            this.ocrFontList.setEnabledAppearance(false);
        }
        if (this.checkCharCheck.isChecked()) {
            this.checkCharList.setEnabledAppearance(true);
        } else {
            this.checkCharList.setEnabledAppearance(false);
        }
        if (this.ocrBFontCheck.isChecked()) {
            this.ocrBFontList.setEnabledAppearance(true);
        } else {
            this.ocrBFontList.setEnabledAppearance(false);
        }
        if (this.rotationCheck.isChecked()) {
            this.rotationList.setEnabledAppearance(true);
        } else {
            this.rotationList.setEnabledAppearance(false);
        }
        if (this.linesCheck.isChecked()) {
            this.linesList.setEnabledAppearance(true);
        } else {
            this.linesList.setEnabledAppearance(false);
        }
        if (this.customCheck.isChecked()) {
            this.customTextEdit.setEnabled(true);
        } else {
            this.customTextEdit.setEnabled(false);
        }
        if (this.prefix1Check.isChecked()) {
            this.minCharsEdit.setEnabled(true);
        } else {
            this.minCharsEdit.setEnabled(false);
        }
        if (this.prefix2Check.isChecked()) {
            this.maxCharsEdit.setEnabled(true);
        } else {
            this.maxCharsEdit.setEnabled(false);
        }
        if (this.prefix3Check.isChecked()) {
            this.quietZoneEdit.setEnabled(true);
        } else {
            this.quietZoneEdit.setEnabled(false);
        }
        if (this.polarityCheck.isChecked()) {
            this.polarityList.setEnabledAppearance(true);
        } else {
            this.polarityList.setEnabledAppearance(false);
        }
        if (this.redundancyCheck.isChecked()) {
            this.redundancyList.setEnabledAppearance(true);
        } else {
            this.redundancyList.setEnabledAppearance(false);
        }
        // updateBarcode reads only the checks, so the rebuilt code reflects the toggle made above.
        updateBarcode();
    }
}
