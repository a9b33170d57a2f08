/*
 * Builds a Data Matrix preview of a command string assembled from user-chosen options. Three
 * dropdowns offer coded choices. Six check boxes decide which dropdown codes and which of three
 * fixed codes go into the string, and three numeric fields become editable together with the last
 * three boxes. Dropdown changes, box clicks and the master enable box all end in updatePreview,
 * which rebuilds the string in a fixed order and redraws. The master box is wired through
 * NumericSettingClickListener and sets all six boxes at once.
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

public class DatamatrixSettingFragment extends Fragment implements View.OnClickListener {
    public CheckedTextView enableCheck;
    public CheckedTextView levelCheck;
    public CheckedTextView blinkCheck;
    public CheckedTextView aimCheck;
    public CheckedTextView prefixCheck;
    public CheckedTextView suffixCheck;
    public CheckedTextView terminatorCheck;
    public ColumnDropdownList levelDropdown;
    public ColumnDropdownList blinkDropdown;
    public ColumnDropdownList aimDropdown;
    public EditText sizeInput;
    public EditText timeoutInput;
    public EditText intervalInput;
    /**
     * These fixed codes are set in onViewCreated and are appended by updatePreview when the
     * matching box is checked.
     */
    public String prefixCode;
    public String suffixCode;
    public String terminatorCode;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_datamatrix, container, false);
    }

    @Override
    public final void onViewCreated(View fragmentView, Bundle bundle) {
        // Each dropdown item pairs a code, used in the preview string, with a label. The listener
        // is attached only after selectItem, so setting the default cannot reach
        // OptionChangeListener through it.
        levelDropdown = requireActivity().findViewById(R.id.dropdown_error);
        levelDropdown.addDefaultItem("B08A00", "Standard (Level)");
        levelDropdown.addDefaultItem("B08A07", "Presentation (Blink)");
        levelDropdown.addDefaultItem("B08A09", "*Auto Aim");
        // Index 2 is the third item added, the one whose label carries the asterisk; the other two
        // dropdowns also default to their asterisk entries.
        levelDropdown.selectItem(2);
        levelDropdown.listener = new OptionChangeListener(this, 0);
        blinkDropdown = requireActivity().findViewById(R.id.dropdown_blink);
        blinkDropdown.addDefaultItem("B13202", "* Enable");
        blinkDropdown.addDefaultItem("B13200", "Disable");
        blinkDropdown.addDefaultItem("B13203", "Enable on PDF");
        blinkDropdown.selectItem(0);
        blinkDropdown.listener = new OptionChangeListener(this, 1);
        aimDropdown = requireActivity().findViewById(R.id.dropdown_aim);
        aimDropdown.addDefaultItem("F2D41", "Enable");
        aimDropdown.addDefaultItem("F2D40", "* Disable");
        aimDropdown.selectItem(1);
        aimDropdown.listener = new OptionChangeListener(this, 2);
        enableCheck = requireActivity().findViewById(R.id.check_enabled);
        levelCheck = requireActivity().findViewById(R.id.check_auto);
        blinkCheck = requireActivity().findViewById(R.id.check_blink);
        aimCheck = requireActivity().findViewById(R.id.check_aim);
        prefixCheck = requireActivity().findViewById(R.id.check_prefix);
        suffixCheck = requireActivity().findViewById(R.id.check_fixed);
        terminatorCheck = requireActivity().findViewById(R.id.check_dynamic);
        sizeInput = requireActivity().findViewById(R.id.size_input);
        timeoutInput = requireActivity().findViewById(R.id.session_timeout_input);
        intervalInput = requireActivity().findViewById(R.id.same_symbol_not_limit_input);
        // All six option boxes share ClickDispatcher code 6 with this fragment.
        levelCheck.setOnClickListener(new ClickDispatcher(6, this));
        blinkCheck.setOnClickListener(new ClickDispatcher(6, this));
        aimCheck.setOnClickListener(new ClickDispatcher(6, this));
        prefixCheck.setOnClickListener(new ClickDispatcher(6, this));
        suffixCheck.setOnClickListener(new ClickDispatcher(6, this));
        terminatorCheck.setOnClickListener(new ClickDispatcher(6, this));
        // Everything starts disabled. The callOnClick at the end toggles enableCheck once, and its
        // listener then sets every box and field to match and draws the first preview.
        levelDropdown.setEnabledAppearance(false);
        blinkDropdown.setEnabledAppearance(false);
        aimDropdown.setEnabledAppearance(false);
        sizeInput.setEnabled(false);
        timeoutInput.setEnabled(false);
        intervalInput.setEnabled(false);
        // Values are shown with one decimal place. NumericSettingClickListener strips the dot to
        // get the picker value, so "9.9" becomes 99 and "0.5" becomes 5.
        sizeInput.setText("9.9");
        timeoutInput.setText("0.5");
        intervalInput.setText("0.1");
        prefixCode = "B08863";
        suffixCode = "B08905";
        terminatorCode = "B09001";
        // Modes 0 to 2 open a number picker for their field; mode 3 on enableCheck is the master
        // toggle.
        sizeInput.setOnClickListener(new NumericSettingClickListener(this, 0));
        timeoutInput.setOnClickListener(new NumericSettingClickListener(this, 1));
        intervalInput.setOnClickListener(new NumericSettingClickListener(this, 2));
        enableCheck.setOnClickListener(new NumericSettingClickListener(this, 3));
        enableCheck.callOnClick();
    }

    // Concatenates the codes of all checked options and shows them as a Data Matrix preview
    public final void updatePreview() {
        // The order is fixed: level, blink and aim dropdown parts first, then the prefix, suffix
        // and terminator codes, each only if its box is checked. For example, with only
        // prefixCheck and terminatorCheck checked, str becomes "B08863B09001" and then
        // "~3N6B08863B09001".
        String str = "";
        if (levelCheck.isChecked()) {
            // str is still empty at this point, so the first step starts from an empty builder.
            // Later steps wrap the running str with BarcodeStrings.builderOf, and each result
            // replaces str.
            StringBuilder builder = new StringBuilder("");
            str = FragmentUtils.appendSelection(levelDropdown, builder);
        }
        if (blinkCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(blinkDropdown, builder);
        }
        if (aimCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(aimDropdown, builder);
        }
        if (prefixCheck.isChecked()) {
            str = BarcodeStrings.builderOf(str).append(prefixCode.toString()).toString();
        }
        if (suffixCheck.isChecked()) {
            str = BarcodeStrings.builderOf(str).append(suffixCode.toString()).toString();
        }
        if (terminatorCheck.isChecked()) {
            str = BarcodeStrings.builderOf(str).append(terminatorCode.toString()).toString();
        }
        // The leading marker is added only when something was selected, so with every box
        // unchecked the preview content is the empty string.
        if (!str.equals("")) {
            str = "~3N6" + str;
        }
        LinearLayout previewView = requireActivity().findViewById(R.id.main_view_package);
        previewView.removeAllViews();
        DatamatrixView imageView = new DatamatrixView(requireActivity());
        imageView.setDatamatrix(new DataMatrixEncoder());
        imageView.getDatamatrix().content = str;
        imageView.getDatamatrix().quietZone = 5;
        // The module size is fixed at 10 here rather than read from Prefs.barcodeSize.
        imageView.moduleSize = 10;
        imageView.margin = 5;
        imageView.setMinimumHeight(100);
        imageView.setMinimumWidth(100);
        previewView.addView(imageView);
    }

    /**
     * Left-pads with zeros to at least two characters: "7" becomes "07", "" becomes "00", and
     * "123" is returned as is. str must not be null.
     */
    public final String padTwoDigits(String str) {
        if (str.length() >= 2) {
            return str;
        }
        StringBuilder builder = new StringBuilder();
        while (builder.length() < 2 - str.length()) {
            builder.append('0');
        }
        builder.append(str);
        return builder.toString();
    }

    @Override
    public final void onClick(View view) {
        ((CheckedTextView) view).toggle();
        // The clicked box is toggled before these checks, so they read its new state. Level, blink
        // and aim drive their dropdowns; prefix, suffix and terminator drive sizeInput,
        // timeoutInput and intervalInput.
        if (levelCheck.isChecked()) {
            levelDropdown.setEnabledAppearance(true);
        } else {
            levelDropdown.setEnabledAppearance(false);
        }
        if (blinkCheck.isChecked()) {
            blinkDropdown.setEnabledAppearance(true);
        } else {
            blinkDropdown.setEnabledAppearance(false);
        }
        if (aimCheck.isChecked()) {
            aimDropdown.setEnabledAppearance(true);
        } else {
            aimDropdown.setEnabledAppearance(false);
        }
        if (prefixCheck.isChecked()) {
            sizeInput.setEnabled(true);
        } else {
            sizeInput.setEnabled(false);
        }
        if (suffixCheck.isChecked()) {
            timeoutInput.setEnabled(true);
        } else {
            timeoutInput.setEnabled(false);
        }
        if (terminatorCheck.isChecked()) {
            intervalInput.setEnabled(true);
        } else {
            intervalInput.setEnabled(false);
        }
        // The redraw comes after all enablement changes, so the preview matches the full new
        // selection.
        updatePreview();
    }
}
