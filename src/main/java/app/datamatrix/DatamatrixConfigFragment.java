/*
 * Builds a Datamatrix configuration code from a set of scanner options, each shown as a dropdown
 * paired with a check view. onViewCreated fills every dropdown with code and label pairs, picks
 * its starting entry and attaches a RefreshCallback numbered 0 to 7. It then wires the check views
 * and gives every dropdown a disabled look. onClick toggles a check, matches each dropdown's look
 * to its check and calls refreshMatrix. refreshMatrix collects the selections of checked options
 * in a fixed order and replaces the code shown in barcode_view. Both read the fields that
 * onViewCreated sets, so neither may run before it.
 */
package app.datamatrix;

import app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.inet.wsdf.widget.ColumnDropdownList;

import listeners.ClickActionListener;
import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import util.BarcodeStrings;

public class DatamatrixConfigFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    /**
     * The Zone dropdown.
     */
    public ColumnDropdownList zoneDropdown;
    /**
     * The Zone level dropdown.
     */
    public ColumnDropdownList zoneLevelDropdown;
    /**
     * The Range dropdown.
     */
    public ColumnDropdownList rangeDropdown;
    /**
     * The Enable dropdown.
     */
    public ColumnDropdownList enableDropdown;
    /**
     * The Illumination dropdown.
     */
    public ColumnDropdownList illuminationDropdown;
    /**
     * The Status dropdown.
     */
    public ColumnDropdownList statusDropdown;
    /**
     * The Delay dropdown.
     */
    public ColumnDropdownList delayDropdown;
    /**
     * The Detect dropdown.
     */
    public ColumnDropdownList detectDropdown;

    /**
     * The Master check.
     */
    public CheckedTextView masterCheck;
    /**
     * The Zone check.
     */
    public CheckedTextView zoneCheck;
    /**
     * The Zone level check.
     */
    public CheckedTextView zoneLevelCheck;
    /**
     * The Range check.
     */
    public CheckedTextView rangeCheck;
    /**
     * The Enable check.
     */
    public CheckedTextView enableCheck;
    /**
     * The Illumination check.
     */
    public CheckedTextView illuminationCheck;
    /**
     * The Status check.
     */
    public CheckedTextView statusCheck;
    /**
     * The Delay check.
     */
    public CheckedTextView delayCheck;
    /**
     * The Detect check.
     */
    public CheckedTextView detectCheck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_datamatrix_config, container, false);
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        // Views are found through the activity rather than through fragmentView, so each id must
        // resolve to the intended view across the whole activity hierarchy.
        zoneDropdown = requireActivity().findViewById(R.id.spn_zone);
        // Each entry pairs a command code with its label; selectItem takes a position in the order
        // entries were added, so position 0 here is "* Level 1".
        zoneDropdown.addDefaultItem("B04E01", "* Level 1");
        zoneDropdown.addDefaultItem("B04E02", "Level 2");
        zoneDropdown.addDefaultItem("B04E03", "Level 3");
        zoneDropdown.addDefaultItem("B04E04", "Level 4");
        zoneDropdown.selectItem(0);
        zoneDropdown.listener = new RefreshCallback(this,0);
        zoneLevelDropdown = requireActivity().findViewById(R.id.spn_datamatrixzonelevel);
        zoneLevelDropdown.addDefaultItem("B04D00", "Level 0");
        zoneLevelDropdown.addDefaultItem("B04D01", "* Level 1");
        zoneLevelDropdown.addDefaultItem("B04D02", "Level 2");
        zoneLevelDropdown.addDefaultItem("B04D03", "Level 3");
        // Index 1 is the asterisk-marked entry here, as it is for range, and index 2 is for
        // illumination; enable starts at Enable and detect at Disable, neither of which is marked.
        zoneLevelDropdown.selectItem(1);
        zoneLevelDropdown.listener = new RefreshCallback(this,1);
        rangeDropdown = requireActivity().findViewById(R.id.spn_datamatrixrange);
        rangeDropdown.addDefaultItem("B50800", "Level 0");
        rangeDropdown.addDefaultItem("B50801", "* Level 1");
        rangeDropdown.addDefaultItem("B50802", "Level 2");
        rangeDropdown.addDefaultItem("B50803", "Level 3");
        rangeDropdown.selectItem(1);
        rangeDropdown.listener = new RefreshCallback(this,2);
        enableDropdown = requireActivity().findViewById(R.id.spn_datamatrixenable);
        enableDropdown.addDefaultItem("B59E01", "Enable");
        enableDropdown.addDefaultItem("B59E00", "Disable");
        enableDropdown.selectItem(0);
        enableDropdown.listener = new RefreshCallback(this,3);
        illuminationDropdown = requireActivity().findViewById(R.id.spn_datamatrixillumination);
        illuminationDropdown.addDefaultItem("B1AD00", "Direct Illumination");
        illuminationDropdown.addDefaultItem("B1AD01", "Indirect Illumination");
        illuminationDropdown.addDefaultItem("B1AD03", "* Cycle Illumination");
        illuminationDropdown.selectItem(2);
        illuminationDropdown.listener = new RefreshCallback(this,4);
        statusDropdown = requireActivity().findViewById(R.id.spn_datamatrixstatus);
        statusDropdown.addDefaultItem("F2651", "* Enable");
        statusDropdown.addDefaultItem("F2650", "Disable");
        statusDropdown.selectItem(0);
        statusDropdown.listener = new RefreshCallback(this,5);
        delayDropdown = requireActivity().findViewById(R.id.spn_datamatrixdelay);
        // Eight delay steps from 150 to 750 msec; index 0, 150 msec, is the starting choice.
        delayDropdown.addDefaultItem("B2720F", "* 150 msec");
        delayDropdown.addDefaultItem("B27214", "200 msec");
        delayDropdown.addDefaultItem("B27219", "250 msec");
        delayDropdown.addDefaultItem("B2721E", "300 msec");
        delayDropdown.addDefaultItem("B27228", "400 msec");
        delayDropdown.addDefaultItem("B27232", "500 msec");
        delayDropdown.addDefaultItem("B2723D", "600 msec");
        delayDropdown.addDefaultItem("B2724B", "750 msec");
        delayDropdown.selectItem(0);
        delayDropdown.listener = new RefreshCallback(this,6);
        detectDropdown = requireActivity().findViewById(R.id.spn_datamatrixdetect);
        detectDropdown.addDefaultItem("F4BF1", "Enable");
        detectDropdown.addDefaultItem("F4BF0", "Disable");
        detectDropdown.selectItem(1);
        detectDropdown.listener = new RefreshCallback(this,7);
        masterCheck = requireActivity().findViewById(R.id.chk_datamatrix);
        zoneCheck = requireActivity().findViewById(R.id.chk_datamatrixzone);
        zoneLevelCheck = requireActivity().findViewById(R.id.chk_datamatrixzonelevel);
        rangeCheck = requireActivity().findViewById(R.id.chk_datamatrixrange);
        enableCheck = requireActivity().findViewById(R.id.chk_datamatrixenable);
        illuminationCheck = requireActivity().findViewById(R.id.chk_datamatrixillumination);
        statusCheck = requireActivity().findViewById(R.id.chk_datamatrixstatus);
        delayCheck = requireActivity().findViewById(R.id.chk_datamatrixdelay);
        detectCheck = requireActivity().findViewById(R.id.chk_datamatrixdetect);
        // The master check gets ClickActionListener action 2, while the eight option checks share
        // ClickDispatcher action 5.
        masterCheck.setOnClickListener(new ClickActionListener(2,this));
        zoneCheck.setOnClickListener(new ClickDispatcher(5,this));
        zoneLevelCheck.setOnClickListener(new ClickDispatcher(5,this));
        rangeCheck.setOnClickListener(new ClickDispatcher(5,this));
        enableCheck.setOnClickListener(new ClickDispatcher(5,this));
        illuminationCheck.setOnClickListener(new ClickDispatcher(5,this));
        statusCheck.setOnClickListener(new ClickDispatcher(5,this));
        delayCheck.setOnClickListener(new ClickDispatcher(5,this));
        detectCheck.setOnClickListener(new ClickDispatcher(5,this));
        // Every dropdown starts with the disabled look whatever state the checks have in the
        // layout; onClick is what brings each look back in line with its check.
        zoneDropdown.setEnabledAppearance(false);
        zoneLevelDropdown.setEnabledAppearance(false);
        rangeDropdown.setEnabledAppearance(false);
        enableDropdown.setEnabledAppearance(false);
        illuminationDropdown.setEnabledAppearance(false);
        statusDropdown.setEnabledAppearance(false);
        delayDropdown.setEnabledAppearance(false);
        detectDropdown.setEnabledAppearance(false);
    }

    /**
     * Rebuilds the Datamatrix code from the checked settings.
     */
    public void refreshMatrix() {
        // Starts empty so that, with nothing checked, the content stays empty and gets no prefix.
        String content="";

        // Zone is first in the order, so it starts from a fresh builder. Each later call wraps the
        // content built so far, so selections are gathered in this fixed order no matter which
        // order the checks were clicked in.
        if (zoneCheck.isChecked())  content = FragmentUtils.appendSelection(zoneDropdown, new StringBuilder(""));
        if (zoneLevelCheck.isChecked())  content = FragmentUtils.appendSelection(zoneLevelDropdown, BarcodeStrings.builderOf(content));
        if (rangeCheck.isChecked())  content = FragmentUtils.appendSelection(rangeDropdown, BarcodeStrings.builderOf(content));
        if (enableCheck.isChecked())  content = FragmentUtils.appendSelection(enableDropdown, BarcodeStrings.builderOf(content));
        if (illuminationCheck.isChecked())  content = FragmentUtils.appendSelection(illuminationDropdown, BarcodeStrings.builderOf(content));
        if (statusCheck.isChecked())  content = FragmentUtils.appendSelection(statusDropdown, BarcodeStrings.builderOf(content));
        if (delayCheck.isChecked())  content = FragmentUtils.appendSelection(delayDropdown, BarcodeStrings.builderOf(content));
        if (detectCheck.isChecked())  content = FragmentUtils.appendSelection(detectDropdown, BarcodeStrings.builderOf(content));
        // The ~3N6 prefix is added once, after all options, and only to non-empty content.
        if(!content.equals("")) content="~3N6".concat(content);

        LinearLayout m_Layout = requireActivity().findViewById(R.id.barcode_view);
        // The old code is removed first so each refresh leaves exactly one code view in the
        // layout.
        m_Layout.removeAllViews();
        // A layout wider than tall gets its height parameter raised to its width, so 800x500
        // becomes 800x800. A taller or square layout is left as it is, as is an unmeasured one
        // where both sizes are 0.
        if(m_Layout.getWidth()>m_Layout.getHeight()) m_Layout.getLayoutParams().height=m_Layout.getWidth();

        // A new view and encoder are built on every refresh, with the same quiet zone, module
        // size, margin and minimum size as DatamatrixSetupFragment.showCode.
        DatamatrixView lBarcode = new DatamatrixView(requireActivity());

        lBarcode.setDatamatrix(new DataMatrixEncoder());
        lBarcode.getDatamatrix().content = content;
        lBarcode.getDatamatrix().quietZone = 5;
        lBarcode.moduleSize = 10;
        lBarcode.margin = 5;
        lBarcode.setMinimumHeight(100);
        lBarcode.setMinimumWidth(100);

        m_Layout.addView(lBarcode);
    }

    /**
     * Expects a CheckedTextView, since v is cast without a check. The toggle comes first so the
     * checks read below include this click. Each of the eight dropdowns then gets the enabled look
     * exactly when its check is set, and the code is rebuilt. The master check is not read here.
     */
    @Override
    public void onClick(View v) {
        ((CheckedTextView) v).toggle();

        if (zoneCheck.isChecked()) zoneDropdown.setEnabledAppearance(true);
        else zoneDropdown.setEnabledAppearance(false);
        if (zoneLevelCheck.isChecked())  zoneLevelDropdown.setEnabledAppearance(true);
        else zoneLevelDropdown.setEnabledAppearance(false);
        if (rangeCheck.isChecked())  rangeDropdown.setEnabledAppearance(true);
        else rangeDropdown.setEnabledAppearance(false);
        if (enableCheck.isChecked())  enableDropdown.setEnabledAppearance(true);
        else enableDropdown.setEnabledAppearance(false);
        if (illuminationCheck.isChecked())  illuminationDropdown.setEnabledAppearance(true);
        else illuminationDropdown.setEnabledAppearance(false);
        if (statusCheck.isChecked())  statusDropdown.setEnabledAppearance(true);
        else statusDropdown.setEnabledAppearance(false);
        if (delayCheck.isChecked())  delayDropdown.setEnabledAppearance(true);
        else delayDropdown.setEnabledAppearance(false);
        if (detectCheck.isChecked())  detectDropdown.setEnabledAppearance(true);
        else detectDropdown.setEnabledAppearance(false);
        refreshMatrix();
    }
}
