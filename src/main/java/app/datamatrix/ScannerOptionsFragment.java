/*
 * Builds a Data Matrix from scanner options, each a dropdown of codes gated by a check box.
 * onActivityCreated fills eight dropdowns and gives each a RefreshListener, so a selection change
 * calls updateDatamatrix. It also wires the check boxes and shows every dropdown as disabled, and
 * it must run before the other methods, which read its fields. onClick toggles the tapped box,
 * syncs each dropdown's enabled look and rebuilds. updateDatamatrix concatenates the checked
 * selections without separators, then adds a prefix or swaps one special result, and replaces the
 * view inside the scanInterfaceDatamatrix layout.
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

public class ScannerOptionsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Eight option dropdowns, each paired by name with one of the check boxes below.
	 */
	public ColumnDropdownList enhancedOption, powerOption, pickOption, colorOption, levelOption, picklistOption, displayOption, codeIdOption;
	/**
	 * enhancedCheckBox, not enhancedCheck, gates enhancedOption; enhancedCheck is found under
	 * scanEnablerInterface and gates no dropdown here.
	 */
	public CheckedTextView enhancedCheck, enhancedCheckBox, powerCheck, pickCheck, colorCheck, levelCheck, picklistCheck, displayCheck, codeIdCheck;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scanner_configuration, container, false);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Labels starting with * mark defaults, and selectItem picks each one by zero-based
		// position. For example, index 2 is * High for levelOption and * None for codeIdOption.
		enhancedOption = getHostActivity().findViewById(R.id.scannerEnhancedType);
		enhancedOption.addDefaultItem("F0EC1", "* Enable");
		enhancedOption.addDefaultItem("F0EC0", "Disable");
		enhancedOption.selectItem(0);
		// RefreshListener indices run 0 to 7 in dropdown order. All of them lead to
		// updateDatamatrix, including 7, which reaches the default branch.
		enhancedOption.listener = new RefreshListener(this, 0);

		powerOption = getHostActivity().findViewById(R.id.scannerPowerLED);
		powerOption.addDefaultItem("F2891", "Enable");
		powerOption.addDefaultItem("F2890", "* Disable");
		powerOption.selectItem(1);
		powerOption.listener = new RefreshListener(this, 1);

		pickOption = getHostActivity().findViewById(R.id.scannerPickAndShipMode);
		pickOption.addDefaultItem("F2D31", "* Enable");
		pickOption.addDefaultItem("F2D30", "Disable");
		pickOption.selectItem(0);
		pickOption.listener = new RefreshListener(this, 2);

		colorOption = getHostActivity().findViewById(R.id.scannerColorEnabled);
		colorOption.addDefaultItem("F12A1", "* Enable");
		colorOption.addDefaultItem("F12A0", "Disable");
		colorOption.selectItem(0);
		colorOption.listener = new RefreshListener(this, 3);

		levelOption = getHostActivity().findViewById(R.id.scannerBatteryLevel);
		// The enable and disable codes above have five characters, while the level, picklist,
		// display and code-ID codes have six.
		levelOption.addDefaultItem("B29D00", "Low");
		levelOption.addDefaultItem("B29D03", "Medium");
		levelOption.addDefaultItem("B29D07", "* High");
		levelOption.selectItem(2);
		levelOption.listener = new RefreshListener(this, 4);

		picklistOption = getHostActivity().findViewById(R.id.scannerPicklist);
		picklistOption.addDefaultItem("B19200", "* Disable Picklist Mode Always");
		picklistOption.addDefaultItem("B19201", "Enable Picklist Mode in Hand-held Mode");
		picklistOption.addDefaultItem("B19202", "Enable Picklist Mode Always");
		picklistOption.addDefaultItem("B19203", "Enable Picklist Mode in Hands-free Mode");
		picklistOption.selectItem(0);
		picklistOption.listener = new RefreshListener(this, 5);

		displayOption = getHostActivity().findViewById(R.id.scannerPhoneDisplay);
		displayOption.addDefaultItem("B2CC00", "* Normal Mobile Phone/Display Mode");
		displayOption.addDefaultItem("B2CC01", "Enhanced in Hand-held Mode");
		displayOption.addDefaultItem("B2CC02", "Enhanced in Hands-free Mode");
		displayOption.addDefaultItem("B2CC03", "Enhanced in Both Modes");
		displayOption.selectItem(0);
		displayOption.listener = new RefreshListener(this, 6);

		codeIdOption = getHostActivity().findViewById(R.id.scannerDefaultID);
		codeIdOption.addDefaultItem("B02D02", "Symbol Code ID Character");
		codeIdOption.addDefaultItem("B02D01", "AIM Code ID Character");
		codeIdOption.addDefaultItem("B02D00", "* None");
		codeIdOption.selectItem(2);
		codeIdOption.listener = new RefreshListener(this, 7);

		enhancedCheck = getHostActivity().findViewById(R.id.scanEnablerInterface);
		enhancedCheckBox = getHostActivity().findViewById(R.id.scannerEnhancedSettings);
		powerCheck = getHostActivity().findViewById(R.id.scannerPowerLEDBox);
		pickCheck = getHostActivity().findViewById(R.id.scannerPickAndShipSettings);
		colorCheck = getHostActivity().findViewById(R.id.scannerColorSettings);
		levelCheck = getHostActivity().findViewById(R.id.scannerLowLevelSettings);
		picklistCheck = getHostActivity().findViewById(R.id.scannerPicklistSettings);
		displayCheck = getHostActivity().findViewById(R.id.scannerPhoneSettings);
		codeIdCheck = getHostActivity().findViewById(R.id.scannerCodeIDSettings);

		// enhancedCheck gets a ClickActionListener with 4, and the other eight boxes get a
		// ClickDispatcher with 8; each is given this fragment.
		enhancedCheck.setOnClickListener(new ClickActionListener(4, this));
		enhancedCheckBox.setOnClickListener(new ClickDispatcher(8, this));
		powerCheck.setOnClickListener(new ClickDispatcher(8, this));
		pickCheck.setOnClickListener(new ClickDispatcher(8, this));
		colorCheck.setOnClickListener(new ClickDispatcher(8, this));
		levelCheck.setOnClickListener(new ClickDispatcher(8, this));
		picklistCheck.setOnClickListener(new ClickDispatcher(8, this));
		displayCheck.setOnClickListener(new ClickDispatcher(8, this));
		codeIdCheck.setOnClickListener(new ClickDispatcher(8, this));

		// All eight dropdowns start with the disabled look; onClick later resets each one from its
		// check box.
		enhancedOption.setEnabledAppearance(false);
		powerOption.setEnabledAppearance(false);
		pickOption.setEnabledAppearance(false);
		colorOption.setEnabledAppearance(false);
		levelOption.setEnabledAppearance(false);
		picklistOption.setEnabledAppearance(false);
		displayOption.setEnabledAppearance(false);
		codeIdOption.setEnabledAppearance(false);

	}

	// Rebuilds the Data Matrix from the options whose check boxes are checked.
	public final void updateDatamatrix() {
		// Segments are appended in the fixed order below. Each one goes through builderFrom of the
		// text so far and then FragmentUtils.appendSelection, with no separator prefix between
		// segments.
		String matrixString = "";

		if (enhancedCheckBox.isChecked()) {
			// The first segment starts from an empty builder, which matches matrixString being
			// empty at this point.
			StringBuilder builder = new StringBuilder("");
			matrixString = FragmentUtils.appendSelection(enhancedOption, builder);
		}
		if (powerCheck.isChecked()) {
			StringBuilder builder = BarcodeStrings.builderFrom(matrixString);
			matrixString = FragmentUtils.appendSelection(powerOption, builder);
		}
		if (pickCheck.isChecked()) {
			StringBuilder builder = BarcodeStrings.builderFrom(matrixString);
			matrixString = FragmentUtils.appendSelection(pickOption, builder);
		}
		if (colorCheck.isChecked()) {
			StringBuilder builder = BarcodeStrings.builderFrom(matrixString);
			matrixString = FragmentUtils.appendSelection(colorOption, builder);
		}
		if (levelCheck.isChecked()) {
			StringBuilder builder = BarcodeStrings.builderFrom(matrixString);
			matrixString = FragmentUtils.appendSelection(levelOption, builder);
		}
		if (picklistCheck.isChecked()) {
			StringBuilder builder = BarcodeStrings.builderFrom(matrixString);
			matrixString = FragmentUtils.appendSelection(picklistOption, builder);
		}
		if (displayCheck.isChecked()) {
			StringBuilder builder = BarcodeStrings.builderFrom(matrixString);
			matrixString = FragmentUtils.appendSelection(displayOption, builder);
		}
		if (codeIdCheck.isChecked()) {
			StringBuilder builder = BarcodeStrings.builderFrom(matrixString);
			matrixString = FragmentUtils.appendSelection(codeIdOption, builder);
		}
		// A result exactly equal to F0EC1, the code of enhancedOption's Enable item, is replaced
		// whole by ~31040601 instead of being prefixed. Any other non-empty text X becomes ~3N6X,
		// so F2891 would become ~3N6F2891. An empty result stays empty.
		if (matrixString.equals("F0EC1")) {
			matrixString = "~31040601";
		} else if (!matrixString.equals("")) {
			matrixString = "~3N6" + matrixString;
		}
		// Uses the same scanInterfaceDatamatrix id as ScanInterfaceFragment. Old children are
		// removed so that each call replaces the drawn code.
		LinearLayout layoutDatamatrix = getHostActivity().findViewById(R.id.scanInterfaceDatamatrix);
		layoutDatamatrix.removeAllViews();
		// The height is raised to the width when the area is wider than it is tall, which keeps it
		// at least square.
		if (layoutDatamatrix.getWidth() > layoutDatamatrix.getHeight())
			layoutDatamatrix.getLayoutParams().height = layoutDatamatrix.getWidth();
		// A new view and encoder are made on every call, with the same size settings as in
		// ScanInterfaceFragment.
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
		// Toggling first lets the reads below see the new state, and v must be a CheckedTextView
		// or the cast fails. All eight dropdowns are resynced on each click.
		if (enhancedCheckBox.isChecked()) {
			enhancedOption.setEnabledAppearance(true);
		} else {
			enhancedOption.setEnabledAppearance(false);
		}
		if (powerCheck.isChecked()) {
			powerOption.setEnabledAppearance(true);
		} else {
			powerOption.setEnabledAppearance(false);
		}
		if (pickCheck.isChecked()) {
			pickOption.setEnabledAppearance(true);
		} else {
			pickOption.setEnabledAppearance(false);
		}
		if (colorCheck.isChecked()) {
			colorOption.setEnabledAppearance(true);
		} else {
			colorOption.setEnabledAppearance(false);
		}
		if (levelCheck.isChecked()) {
			levelOption.setEnabledAppearance(true);
		} else {
			levelOption.setEnabledAppearance(false);
		}
		if (picklistCheck.isChecked()) {
			picklistOption.setEnabledAppearance(true);
		} else {
			picklistOption.setEnabledAppearance(false);
		}
		if (displayCheck.isChecked()) {
			displayOption.setEnabledAppearance(true);
		} else {
			displayOption.setEnabledAppearance(false);
		}
		if (codeIdCheck.isChecked()) {
			codeIdOption.setEnabledAppearance(true);
		} else {
			codeIdOption.setEnabledAppearance(false);
		}
		// Rebuilt after every click, so the drawn code reflects the new check state.
		updateDatamatrix();
	}

}
