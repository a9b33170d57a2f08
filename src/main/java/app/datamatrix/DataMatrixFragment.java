/*
 * Shows a screen of Data Matrix option controls and renders one barcode from the settings they
 * hold. onViewCreated finds every control, fills the three spinners and wires up the listeners.
 * Those listeners and ValuePickerListener write the public fields flagsOne, flagsTwo, firstCode
 * and secondCode, then call updateBarcode, which joins them behind a fixed prefix and replaces the
 * drawn code. The listener classes change these fields directly. Their shape, a four-character
 * head plus a tail that the listeners replace, is therefore a contract shared across classes.
 */
package app.datamatrix;

import app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import androidx.fragment.app.Fragment;

public class DataMatrixFragment extends Fragment {
    public CheckBox firstCheckBox;
    public TextView firstLabel;
    public LinearLayout firstLayout;
    public CheckBox fourthCheckBox;
    public TextView fourthLabel;
    public TableRow extraRow;
    /**
     * CodeSpinnerListener builds this as a size-array entry plus two characters.
     * ValuePickerListener keeps its first four characters and replaces the rest with the padded
     * hex of the minimum length.
     */
    public String firstCode;
    /**
     * Has the same shape as firstCode, but is driven by the maximum-length picker.
     */
    public String secondCode;
    /**
     * OptionClickListener replaces everything after the fourth character with "0" or "1". flagsOne
     * follows the first, second and fourth check boxes, and flagsTwo follows the third.
     */
    public String flagsOne;
    public String flagsTwo;
    public TableRow optionRow;
    public CheckBox secondCheckBox;
    public TextView secondLabel;
    public LinearLayout secondLayout;
    public Spinner typeSpinner;
    public CheckBox thirdCheckBox;
    public TextView thirdLabel;
    public LinearLayout thirdLayout;
    public EditText minLengthField;
    public EditText maxLengthField;
    public Spinner sizeSpinner;
    public Spinner levelSpinner;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_symbology, container, false);
    }

    @Override
    public final void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        this.firstCheckBox = requireActivity().findViewById(R.id.symbology_first);
        this.secondCheckBox = requireActivity().findViewById(R.id.symbology_second);
        this.thirdCheckBox = requireActivity().findViewById(R.id.symbology_third);
        this.fourthCheckBox = requireActivity().findViewById(R.id.symbology_fourth);
        this.firstLabel = requireActivity().findViewById(R.id.symbology_first_label);
        this.secondLabel = requireActivity().findViewById(R.id.symbology_second_label);
        this.thirdLabel = requireActivity().findViewById(R.id.symbology_third_label);
        this.fourthLabel = requireActivity().findViewById(R.id.symbology_fourth_label);
        this.minLengthField = requireActivity().findViewById(R.id.symbology_min_length);
        this.maxLengthField = requireActivity().findViewById(R.id.symbology_max_length);
        this.firstLayout = requireActivity().findViewById(R.id.symbology_first_layout);
        this.secondLayout = requireActivity().findViewById(R.id.symbology_second_layout);
        this.thirdLayout = requireActivity().findViewById(R.id.symbology_third_layout);
        this.extraRow = requireActivity().findViewById(R.id.symbology_extra_row);
        this.optionRow = requireActivity().findViewById(R.id.symbology_option_row);
        // Both spinner listeners share startCodes and endCodes; only PresetSelectListener receives
        // mainCodes.
        final String[] mainCodes = getResources().getStringArray(R.array.symbology_main_codes);
        final String[] startCodes = getResources().getStringArray(R.array.symbology_start_codes);
        final String[] endCodes = getResources().getStringArray(R.array.symbology_end_codes);
        this.sizeSpinner = requireActivity().findViewById(R.id.symbology_size);
        ArrayAdapter<CharSequence> sizeAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.symbology_names, R.layout.datamatrix_spinner_item);
        sizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.sizeSpinner.setAdapter(sizeAdapter);
        // Size and level start at position 2 and type at position 0. Type 0 matches the extra row
        // being hidden below.
        this.sizeSpinner.setSelection(2);
        this.typeSpinner = requireActivity().findViewById(R.id.symbology_type);
        ArrayAdapter<CharSequence> typeAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.symbology_length_types, R.layout.datamatrix_spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.typeSpinner.setAdapter(typeAdapter);
        this.typeSpinner.setSelection(0);
        this.extraRow.setVisibility(View.GONE);
        this.levelSpinner = requireActivity().findViewById(R.id.symbology_level);
        ArrayAdapter<CharSequence> levelAdapter = ArrayAdapter.createFromResource(requireActivity(), R.array.symbology_levels, R.layout.datamatrix_spinner_item);
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.levelSpinner.setAdapter(levelAdapter);
        this.levelSpinner.setSelection(2);
        // Listeners are attached only after every spinner has its adapter and starting selection.
        // That way CodeSpinnerListener can index the code arrays with sizeSpinner's position from
        // its very first call.
        this.sizeSpinner.setOnItemSelectedListener(new PresetSelectListener(this, mainCodes, startCodes, endCodes));
        this.typeSpinner.setOnItemSelectedListener(new CodeSpinnerListener(this, startCodes, endCodes));
        // The index picks the branch in OptionClickListener: 0 to 3 for the check boxes, 4 for the
        // minimum length field and 5 for the maximum length field.
        this.firstCheckBox.setOnClickListener(new OptionClickListener(this, 0));
        this.secondCheckBox.setOnClickListener(new OptionClickListener(this, 1));
        this.thirdCheckBox.setOnClickListener(new OptionClickListener(this, 2));
        this.fourthCheckBox.setOnClickListener(new OptionClickListener(this, 3));
        this.minLengthField.setOnClickListener(new OptionClickListener(this, 4));
        this.maxLengthField.setOnClickListener(new OptionClickListener(this, 5));
    }

    public final void updateBarcode() {
        // The order is fixed: prefix, both flag strings, then firstCode and secondCode. All of
        // them are read again from the fields on every call.
        String barcode = "~3N6" + this.flagsOne + this.flagsTwo + this.firstCode + this.secondCode;
        LinearLayout layout = requireActivity().findViewById(R.id.symbology_matrix);
        // Each call throws away the previous view and builds a new one, so no encoder state
        // carries over between redraws.
        layout.removeAllViews();
        // A layout wider than it is tall gets its height set to its width, giving the square code
        // a square area. A narrower or square layout keeps its height.
        if (layout.getWidth() > layout.getHeight()) {
            layout.getLayoutParams().height = layout.getWidth();
        }
        DatamatrixView datamatrixView = new DatamatrixView(requireActivity());
        datamatrixView.setDatamatrix(new DataMatrixEncoder());
        datamatrixView.getDatamatrix().content = barcode;
        datamatrixView.getDatamatrix().quietZone = 5;
        datamatrixView.moduleSize = 10;
        datamatrixView.margin = 5;
        datamatrixView.setMinimumHeight(100);
        datamatrixView.setMinimumWidth(100);
        layout.addView(datamatrixView);
    }

    /**
     * Left-pads a hex string with zeros to two characters and leaves longer input alone. Case is
     * kept: 10 gives "a" and then "0a", while 55 gives "37", which is returned unchanged.
     */
    public final String padHex(String hex) {
        if (hex.length() < 2) {
            StringBuilder padded = new StringBuilder();
            while (padded.length() < 2 - hex.length()) {
                padded.append('0');
            }
            padded.append(hex);
            return padded.toString();
        }
        return hex;
    }
}
