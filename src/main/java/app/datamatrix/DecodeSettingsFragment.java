/*
 * Builds a Data Matrix code from the decode options the user ticks. onViewCreated fills three
 * dropdowns and finds the check rows. It wires row clicks to onClick, dropdown changes to
 * DecodeDropdownListener, and the master row and timeout field to SettingsClickListener. Each of
 * these paths ends in updateBarcode, which reads the check states, joins the code of each ticked
 * section in a fixed order and redraws the code view. The check rows are the shared state: onClick
 * and the master listener set them, and updateBarcode only reads them.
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

public class DecodeSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Fixed code that updateBarcode appends when customCheck is ticked. It must be set before the
     * first updateBarcode run, because toString is called on it there.
     */
    public String codePrefix;
    public EditText timeoutEdit;
    public ColumnDropdownList enableList;
    public ColumnDropdownList pdfList;
    public ColumnDropdownList sizeList;
    public CheckedTextView masterCheck;
    public CheckedTextView codeCheck;
    public CheckedTextView sizeCheck;
    public CheckedTextView pdfCheck;
    public CheckedTextView customCheck;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_decode_settings, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View fragmentView, Bundle bundle) {
        // Each dropdown gets its items, then selectItem with the index of the entry whose label
        // starts with "*", then its listener. Here that index is 0, and pdfList and sizeList use 1
        // and 2 for the same reason.
        this.enableList = requireActivity().findViewById(R.id.decode_enable);
        this.enableList.addDefaultItem("F2761", "* Enable");
        this.enableList.addDefaultItem("F2760", "Disable");
        this.enableList.selectItem(0);
        this.enableList.listener = new DecodeDropdownListener(this, 0);
        this.pdfList = requireActivity().findViewById(R.id.decode_pdf);
        this.pdfList.addDefaultItem("B24E01", "Enable");
        this.pdfList.addDefaultItem("B24E00", "* Disable");
        this.pdfList.addDefaultItem("B24E02", "Enable on PDF");
        this.pdfList.selectItem(1);
        this.pdfList.listener = new DecodeDropdownListener(this, 1);
        this.sizeList = requireActivity().findViewById(R.id.decode_size);
        this.sizeList.addDefaultItem("B26100", "Small");
        this.sizeList.addDefaultItem("B26101", "Medium");
        this.sizeList.addDefaultItem("B26102", "* Full");
        this.sizeList.selectItem(2);
        this.sizeList.listener = new DecodeDropdownListener(this, 2);
        this.masterCheck = requireActivity().findViewById(R.id.check_all);
        this.codeCheck = requireActivity().findViewById(R.id.check_decode_enable);
        this.pdfCheck = requireActivity().findViewById(R.id.check_decode_pdf);
        this.customCheck = requireActivity().findViewById(R.id.check_decode_timeout);
        this.sizeCheck = requireActivity().findViewById(R.id.check_decode_size);
        this.timeoutEdit = requireActivity().findViewById(R.id.decode_timeout);
        this.codeCheck.setOnClickListener(new ClickDispatcher(1, this));
        this.pdfCheck.setOnClickListener(new ClickDispatcher(1, this));
        this.customCheck.setOnClickListener(new ClickDispatcher(1, this));
        this.sizeCheck.setOnClickListener(new ClickDispatcher(1, this));
        // The three lists and the timeout field start disabled whatever the checks show. The
        // master click at the end then brings them in line with the check states.
        this.enableList.setEnabledAppearance(false);
        this.pdfList.setEnabledAppearance(false);
        this.sizeList.setEnabledAppearance(false);
        this.timeoutEdit.setEnabled(false);
        this.timeoutEdit.setText("15");
        this.codePrefix = "B1900F";
        this.timeoutEdit.setOnClickListener(new SettingsClickListener(this, 0));
        this.masterCheck.setOnClickListener(new SettingsClickListener(this, 1));
        // Runs SettingsClickListener type 1 once. It toggles the master row, sets the four section
        // checks and their controls to match, and calls updateBarcode, so a first code is drawn.
        // It comes last because updateBarcode needs every field assigned above, including
        // codePrefix.
        this.masterCheck.callOnClick();
    }

    public final void updateBarcode() {
        String str = "";
        // Sections are added in a fixed order: enable, pdf, size, then codePrefix. Each later step
        // starts from the text built so far, so reordering the blocks changes the encoded content.
        if (this.codeCheck.isChecked()) {
            StringBuilder builder = new StringBuilder("");
            str = FragmentUtils.appendSelection(this.enableList, builder);
        }
        if (this.pdfCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.pdfList, builder);
        }
        if (this.sizeCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderOf(str);
            str = FragmentUtils.appendSelection(this.sizeList, builder);
        }
        if (this.customCheck.isChecked()) {
            str = BarcodeStrings.builderOf(str).append(this.codePrefix.toString()).toString();
        }
        // With nothing ticked, str stays empty and gets no "~3N6" in front, so the view is given
        // empty content.
        if (!str.equals("")) {
            str = "~3N6".concat(str);
        }
        // Show the collected settings as a Data Matrix code
        LinearLayout linearLayout = requireActivity().findViewById(R.id.decode_matrix);
        // Clearing first makes each call replace the previous code view instead of adding another.
        linearLayout.removeAllViews();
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
     * ClassCastException. The clicked row is toggled before the checks are read, so its new state
     * decides whether its control is enabled.
     */
    @Override
    public final void onClick(View view) {
        ((CheckedTextView) view).toggle();
        if (this.codeCheck.isChecked()) {
            this.enableList.setEnabledAppearance(true);
        } else {
            this.enableList.setEnabledAppearance(false);
        }
        if (this.pdfCheck.isChecked()) {
            this.pdfList.setEnabledAppearance(true);
        } else {
            this.pdfList.setEnabledAppearance(false);
        }
        if (this.sizeCheck.isChecked()) {
            this.sizeList.setEnabledAppearance(true);
        } else {
            this.sizeList.setEnabledAppearance(false);
        }
        if (this.customCheck.isChecked()) {
            this.timeoutEdit.setEnabled(true);
        } else {
            this.timeoutEdit.setEnabled(false);
        }
        updateBarcode();
    }
}
