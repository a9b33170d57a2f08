/*
 * Builds a scanner-configuration Data Matrix from a screen of paired controls: each dropdown lists
 * codes for one setting, and a check box beside it decides whether that setting goes into the
 * code. onActivityCreated fills the dropdowns, attaches listeners and gives every dropdown the
 * disabled look. It must run before onClick or updateDatamatrix, because both read the fields it
 * sets. onClick toggles the tapped check box, syncs each dropdown's enabled look to its box and
 * calls updateDatamatrix. updateDatamatrix concatenates the checked selections, adds the leading
 * prefix and replaces the shown DatamatrixView.
 */
package app.datamatrix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import com.inet.wsdf.R;
import com.inet.wsdf.widget.ColumnDropdownList;
import listeners.ClickActionListener;
import ui.BaseFragment;
import util.BarcodeStrings;

/**
 *         This Class is the content view for the Scan Interface Menu.
 */
public class ScanInterfaceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Dropdowns for each setting. Each is shown enabled only while its paired check box is
     * checked, and only then read by updateDatamatrix.
     */
    public ColumnDropdownList interfaceType, usbDelay, startupOption, sendOption, beepOption, interCharacterDelay,
            prefixOption, suffixOption, inverseOption, caseOption, caseConversion, codeIdOption;

    /**
     * Check boxes gating the dropdowns. The pairing used in updateDatamatrix and onClick is
     * usbCheck with interfaceType, delayCheck with usbDelay, startupCheck with startupOption,
     * sendCheck with sendOption, beepCheck with beepOption, delayCheckBox with
     * interCharacterDelay, and the rest by matching name. interfaceCheck gates no dropdown in this
     * class.
     */
    public CheckedTextView interfaceCheck, usbCheck, delayCheck, startupCheck, sendCheck, beepCheck, delayCheckBox,
            prefixCheck, suffixCheck, inverseCheck, caseCheck, caseConversionCheck, codeIdCheck;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the widgets are looked up later, in onActivityCreated, through
        // the host activity.
        return inflater.inflate(R.layout.fragment_scan_interface, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are found on the host activity rather than on the inflated view, so this relies on
        // the fragment's layout already being in the activity. Each dropdown gets code and label
        // pairs, where a label starting with * marks the default, and selectItem picks that
        // default by zero-based position.
        interfaceType = getHostActivity().findViewById(R.id.scanInterfaceType);
        // These codes end in a space, unlike the codeIdOption codes further down.
        interfaceType.addDefaultItem("20003 ", "HID Keyboard Emulation");
        interfaceType.addDefaultItem("20001 ", "IBM Handheld USB");
        interfaceType.addDefaultItem("20002 ", "IBM Table Top USB");
        interfaceType.addDefaultItem("20008 ", "OPOS");
        interfaceType.addDefaultItem("20009 ", "SNAPI");
        interfaceType.addDefaultItem("2000A ", "SNAPI w/o Imagin");
        interfaceType.addDefaultItem("2000B ", "CDC");
        interfaceType.addDefaultItem("2000E ", "SSI over USB CDC");
        interfaceType.selectItem(0);
        // Each dropdown gets a SettingsChangeListener with its own index, 0 to 11 across the
        // twelve dropdowns; caseOption, caseConversion and codeIdOption take 0, 1 and 2, and the
        // others take 3 to 11 in order.
        interfaceType.listener = new SettingsChangeListener(this, 3);

        // Several view ids differ from the field names, e.g. usbDelay is scanCountryKeyboardType
        // and sendOption is data, so match by id when editing the layout.
        usbDelay = getHostActivity().findViewById(R.id.scanCountryKeyboardType);
        usbDelay.addDefaultItem("20200 ", "* No Delay");
        usbDelay.addDefaultItem("20214 ", "20 msec");
        usbDelay.addDefaultItem("20228 ", "40 msec");
        usbDelay.selectItem(0);
        usbDelay.listener = new SettingsChangeListener(this, 4);

        startupOption = getHostActivity().findViewById(R.id.scanIBMRS232Mode);
        startupOption.addDefaultItem("1036101 ", "Enable");
        startupOption.addDefaultItem("1036100 ", "* Disable");
        startupOption.selectItem(1);
        startupOption.listener = new SettingsChangeListener(this, 5);

        sendOption = getHostActivity().findViewById(R.id.data);
        sendOption.addDefaultItem("1030100 ", "* Send");
        sendOption.addDefaultItem("1030101 ", "Do Not Send ");
        sendOption.selectItem(0);
        sendOption.listener = new SettingsChangeListener(this, 6);

        beepOption = getHostActivity().findViewById(R.id.scanInterfaceBeep);
        beepOption.addDefaultItem("1077101 ", "* Enable");
        beepOption.addDefaultItem("1077100 ", "Disable");
        beepOption.selectItem(0);
        beepOption.listener = new SettingsChangeListener(this, 7);


        interCharacterDelay = getHostActivity().findViewById(R.id.scanInterfaceInterDelay);
        interCharacterDelay.addDefaultItem("20601 ", "1 msec");
        interCharacterDelay.addDefaultItem("20602 ", "2 msec");
        interCharacterDelay.addDefaultItem("20603 ", "* 3 msec");
        interCharacterDelay.addDefaultItem("20604 ", "4 msec");
        interCharacterDelay.addDefaultItem("20605 ", "5 msec");
        interCharacterDelay.addDefaultItem("20606 ", "6 msec");
        interCharacterDelay.addDefaultItem("20607 ", "7 msec");
        interCharacterDelay.addDefaultItem("20608 ", "8 msec");
        interCharacterDelay.addDefaultItem("20609 ", "9 msec");
        interCharacterDelay.addDefaultItem("2060A ", "10 msec");
        // Index 2 is the third item, the starred 3 msec entry.
        interCharacterDelay.selectItem(2);
        interCharacterDelay.listener = new SettingsChangeListener(this, 8);

        prefixOption = getHostActivity().findViewById(R.id.scanPrefixCheckBox);
        prefixOption.addDefaultItem("1052101 ", "* Enable");
        prefixOption.addDefaultItem("1052100 ", "Disable");
        prefixOption.selectItem(0);
        prefixOption.listener = new SettingsChangeListener(this, 9);

        suffixOption = getHostActivity().findViewById(R.id.scanInterfaceSuffix);
        suffixOption.addDefaultItem("1075101 ", "* Enable");
        suffixOption.addDefaultItem("1075100 ", "Disable");
        suffixOption.selectItem(0);
        suffixOption.listener = new SettingsChangeListener(this, 10);

        inverseOption = getHostActivity().findViewById(R.id.scanInterfaceInverse);
        inverseOption.addDefaultItem("1055101 ", "Enable");
        inverseOption.addDefaultItem("1055100 ", "* Disable");
        inverseOption.selectItem(1);
        inverseOption.listener = new SettingsChangeListener(this, 11);

        caseOption = getHostActivity().findViewById(R.id.scanInterfaceCase);
        caseOption.addDefaultItem("1056101 ", "Enable");
        caseOption.addDefaultItem("1056100 ", "* Disable");
        caseOption.selectItem(1);
        caseOption.listener = new SettingsChangeListener(this, 0);

        caseConversion = getHostActivity().findViewById(R.id.scanInterfaceConvert);
        caseConversion.addDefaultItem("1053200 ", "* No Case Conversion");
        caseConversion.addDefaultItem("1053201 ", "Convert All to Upper Case");
        caseConversion.addDefaultItem("1053202 ", "Convert All to Lower Case");
        caseConversion.selectItem(0);
        caseConversion.listener = new SettingsChangeListener(this, 1);

        codeIdOption = getHostActivity().findViewById(R.id.scanCode41Mode);
        // These two codes are the only ones on this screen that start with N6, the prefix
        // updateDatamatrix tests for.
        codeIdOption.addDefaultItem("N6F29E1", "* Enable");
        codeIdOption.addDefaultItem("N6F29E0", "Disable");
        codeIdOption.selectItem(0);
        codeIdOption.listener = new SettingsChangeListener(this, 2);


        interfaceCheck = getHostActivity().findViewById(R.id.scanEnablerInterface);
        usbCheck = getHostActivity().findViewById(R.id.scanEnablerUSB);
        delayCheck = getHostActivity().findViewById(R.id.scanEnablerDelay);
        startupCheck = getHostActivity().findViewById(R.id.scanEnablerIBM);
        sendCheck = getHostActivity().findViewById(R.id.scanEnablerData);
        beepCheck = getHostActivity().findViewById(R.id.scanEnablerBeep);
        delayCheckBox = getHostActivity().findViewById(R.id.scanEnablerInterCharMode);
        prefixCheck = getHostActivity().findViewById(R.id.scanEnablerPrefix);
        suffixCheck = getHostActivity().findViewById(R.id.scanEnablerSuffix);
        inverseCheck = getHostActivity().findViewById(R.id.scanEnablerInverse);
        caseCheck = getHostActivity().findViewById(R.id.scanEnablerCase);
        caseConversionCheck = getHostActivity().findViewById(R.id.scanEnablerConvert);
        codeIdCheck = getHostActivity().findViewById(R.id.scanEnalberCodeID);

        // interfaceCheck gets a ClickActionListener with 3, while every other check box gets a
        // ClickDispatcher with 7; both receive this fragment.
        interfaceCheck.setOnClickListener(new ClickActionListener(3, this));
        usbCheck.setOnClickListener(new ClickDispatcher(7, this));
        delayCheck.setOnClickListener(new ClickDispatcher(7, this));
        startupCheck.setOnClickListener(new ClickDispatcher(7, this));
        sendCheck.setOnClickListener(new ClickDispatcher(7, this));
        beepCheck.setOnClickListener(new ClickDispatcher(7, this));
        delayCheckBox.setOnClickListener(new ClickDispatcher(7, this));
        prefixCheck.setOnClickListener(new ClickDispatcher(7, this));
        suffixCheck.setOnClickListener(new ClickDispatcher(7, this));
        inverseCheck.setOnClickListener(new ClickDispatcher(7, this));
        caseCheck.setOnClickListener(new ClickDispatcher(7, this));
        caseConversionCheck.setOnClickListener(new ClickDispatcher(7, this));
        codeIdCheck.setOnClickListener(new ClickDispatcher(7, this));

        // All twelve dropdowns start with the disabled look; onClick later sets each one from its
        // check box.
        interfaceType.setEnabledAppearance(false);
        usbDelay.setEnabledAppearance(false);
        startupOption.setEnabledAppearance(false);
        sendOption.setEnabledAppearance(false);
        beepOption.setEnabledAppearance(false);
        interCharacterDelay.setEnabledAppearance(false);
        prefixOption.setEnabledAppearance(false);
        suffixOption.setEnabledAppearance(false);
        inverseOption.setEnabledAppearance(false);
        caseOption.setEnabledAppearance(false);
        caseConversion.setEnabledAppearance(false);
        codeIdOption.setEnabledAppearance(false);
    }

    // Rebuilds the Data Matrix from the options whose check boxes are checked.
    public final void updateDatamatrix() {
        // Checks are read in this fixed order and each checked one extends matrixString, so the
        // order of segments in the code follows this sequence, not the order of clicks.
        String matrixString = "";
        if (usbCheck.isChecked()) {
            // The first segment starts a fresh builder with SXUAH, since matrixString is still
            // empty here. Later segments pass the text so far and a segment prefix to
            // BarcodeStrings.builderJoining, and the string returned by
            // FragmentUtils.appendSelection replaces matrixString.
            StringBuilder builder = new StringBuilder("SXUAH");
            matrixString = FragmentUtils.appendSelection(interfaceType, builder);
        }
        if (delayCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(usbDelay, builder);
        }
        if (startupCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(startupOption, builder);
        }
        if (sendCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(sendOption, builder);
        }
        if (beepCheck.isChecked()) {
            // The beep segment passes SXUAN where every other joined segment passes SXUAH.
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAN");
            matrixString = FragmentUtils.appendSelection(beepOption, builder);
        }
        if (delayCheckBox.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(interCharacterDelay, builder);
        }
        if (prefixCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(prefixOption, builder);
        }
        if (suffixCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(suffixOption, builder);
        }
        if (inverseCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(inverseOption, builder);
        }
        if (caseCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(caseOption, builder);
        }
        if (caseConversionCheck.isChecked()) {
            StringBuilder builder = BarcodeStrings.builderJoining(matrixString, "SXUAH");
            matrixString = FragmentUtils.appendSelection(caseConversion, builder);

        }
        if (codeIdCheck.isChecked()) {
            // The code-ID segment uses builderFrom with no segment prefix.
            StringBuilder builder = BarcodeStrings.builderFrom(matrixString);
            matrixString = FragmentUtils.appendSelection(codeIdOption, builder);
        }
        // When no check box is checked the text stays empty, gets no prefix, and an empty code is
        // drawn.
        if (!matrixString.equals("")) {
            // A result starting with N6 gets only ~3; anything else gets ~3N5. For example, text
            // beginning N6F29E1 becomes ~3N6F29E1, and text beginning SXUAH becomes ~3N5SXUAH.
            // substring(0, 2) throws if the text has only one character.
            if (matrixString.substring(0, 2).equals("N6")) {
                matrixString = "~3" + matrixString;
            } else {
                matrixString = "~3N5" + matrixString;
            }
        }
        LinearLayout layoutDatamatrix = getHostActivity().findViewById(R.id.scanInterfaceDatamatrix);
        // Removing the old children makes each call replace the previous code instead of adding
        // another view below it.
        layoutDatamatrix.removeAllViews();
        // When the area is wider than it is tall, its height is set to its width so it is at least
        // square. Before the first layout both sizes are 0, and the height is left as it is.
        if (layoutDatamatrix.getWidth() > layoutDatamatrix.getHeight())
            layoutDatamatrix.getLayoutParams().height = layoutDatamatrix.getWidth();
        // A new view and encoder are made on every call, so nothing from the previous code is
        // reused.
        DatamatrixView datamatrixView = new DatamatrixView(getHostActivity());
        datamatrixView.setDatamatrix(new DataMatrixEncoder());
        datamatrixView.getDatamatrix().content = matrixString;
        datamatrixView.getDatamatrix().quietZone = 5;
        datamatrixView.moduleSize = 10;
        datamatrixView.margin = 5;
        datamatrixView.setMinimumHeight(100);
        datamatrixView.setMinimumWidth(100);
        layoutDatamatrix.addView(datamatrixView);
    }

    @Override
    public final void onClick(View v) {
        ((CheckedTextView) v).toggle();
        // The toggle runs first so the isChecked reads below see the new state, and the cast
        // requires v to be a CheckedTextView. Every dropdown is resynced, not just the one paired
        // with v.
        if (usbCheck.isChecked()) {
            interfaceType.setEnabledAppearance(true);
        } else {
            interfaceType.setEnabledAppearance(false);
        }
        if (delayCheck.isChecked()) {
            usbDelay.setEnabledAppearance(true);
        } else {
            usbDelay.setEnabledAppearance(false);
        }
        if (startupCheck.isChecked()) {
            startupOption.setEnabledAppearance(true);
        } else {
            startupOption.setEnabledAppearance(false);
        }
        if (sendCheck.isChecked()) {
            sendOption.setEnabledAppearance(true);
        } else {
            sendOption.setEnabledAppearance(false);
        }
        if (beepCheck.isChecked()) {
            beepOption.setEnabledAppearance(true);
        } else {
            beepOption.setEnabledAppearance(false);
        }
        if (delayCheckBox.isChecked()) {
            interCharacterDelay.setEnabledAppearance(true);
        } else {
            interCharacterDelay.setEnabledAppearance(false);
        }
        if (prefixCheck.isChecked()) {
            prefixOption.setEnabledAppearance(true);
        } else {
            prefixOption.setEnabledAppearance(false);
        }
        if (suffixCheck.isChecked()) {
            suffixOption.setEnabledAppearance(true);
        } else {
            suffixOption.setEnabledAppearance(false);
        }
        if (inverseCheck.isChecked()) {
            inverseOption.setEnabledAppearance(true);
        } else {
            inverseOption.setEnabledAppearance(false);
        }
        if (caseCheck.isChecked()) {
            caseOption.setEnabledAppearance(true);
        } else {
            caseOption.setEnabledAppearance(false);
        }
        if (caseConversionCheck.isChecked()) {
            caseConversion.setEnabledAppearance(true);
        } else {
            caseConversion.setEnabledAppearance(false);
        }
        if (codeIdCheck.isChecked()) {
            codeIdOption.setEnabledAppearance(true);
        } else {
            codeIdOption.setEnabledAppearance(false);
        }

        // Rebuilding after the sync makes the drawn code reflect the new check state.
        updateDatamatrix();
    }
}
