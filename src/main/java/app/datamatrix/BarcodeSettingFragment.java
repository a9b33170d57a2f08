/*
 * Lets the user pick an option set with a check box, a switch and three radio buttons, and
 * previews the matching command string as a Data Matrix symbol. onViewCreated looks up the widgets
 * and draws a first preview. It then hooks each widget to a SettingClickListener that redraws the
 * preview; the switch's listener also enables or disables the radio buttons. The menu action opens
 * a number picker for the module size kept in Prefs.barcodeSize. applySettings posts a
 * DispatchRunnable with code 2 to the host activity's UI thread.
 */
package app.datamatrix;

import app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.SwitchCompat;

import app.camera.listeners.DispatchRunnable;

import com.inet.barcodesetting.basic_setting.SettingsDetailActivity;

import common.BaseSettingFragment;
import dialog.NumberPickerDialog;
import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import settings.Prefs;

public class BarcodeSettingFragment extends BaseSettingFragment {

    public CheckBox enableCheckBox;
    public RadioButton option1Button, option2Button, option3Button;
    public SwitchCompat enableSwitch;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.detail_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_bcs_barcode, viewGroup, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_menu1) {
            // The stored size seeds both the dispatcher and the value the picker shows when it
            // opens.
            final int current = Prefs.barcodeSize;
            NumberPickerDialog dialog = new NumberPickerDialog(requireActivity(), new ValueChangeDispatcher(current, 1, this), 20, 5, current, "Barcode Size 를 선택하세요");
            dialog.numberPicker.setValue(current);
            dialog.show();
        }
        // Returns false even after handling the action, so the selection is not reported as
        // consumed.
        return false;
    }

    @Override
    public final void onViewCreated(View fragmentView, Bundle bundle) {
        // Widgets are looked up on the activity rather than on fragmentView, so these ids must be
        // unique in the activity's whole view tree.
        enableCheckBox = requireActivity().findViewById(R.id.enable_checkbox);
        option1Button = requireActivity().findViewById(R.id.option1_radio);
        option2Button = requireActivity().findViewById(R.id.option2_radio);
        option3Button = requireActivity().findViewById(R.id.option3_radio);
        enableSwitch = requireActivity().findViewById(R.id.enable_switch);
        // The first preview is drawn from the widgets' initial states, before any listener is
        // attached.
        refreshPreview();
        enableCheckBox.setOnClickListener(new SettingClickListener(this, 0));
        option1Button.setOnClickListener(new SettingClickListener(this, 1));
        option2Button.setOnClickListener(new SettingClickListener(this, 2));
        option3Button.setOnClickListener(new SettingClickListener(this, 3));
        enableSwitch.setOnClickListener(new SettingClickListener(this, 4));
    }

    @Override
    public final void applySettings() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        SettingsDetailActivity activity = (SettingsDetailActivity) requireActivity();
        activity.runOnUiThread(new DispatchRunnable(2, activity));
    }

    // Rebuilds the Data Matrix preview from the current check box, switch and radio selection
    public final void refreshPreview() {
        // Stays empty, and the preview content is empty, when the chosen branch needs a radio
        // button and none is checked.
        String str = "";
        LinearLayout previewView = requireActivity().findViewById(R.id.preview_view);
        previewView.removeAllViews();
        // Check box on with switch off gives the short fixed string. Both on, or only the switch
        // on, picks a string by the checked radio button. Both off matches no branch, so str stays
        // empty.
        if (!enableCheckBox.isChecked() || enableSwitch.isChecked()) {
            if (enableCheckBox.isChecked() && enableSwitch.isChecked()) {
                if (option1Button.isChecked()) {
                    str = "~3N592N6B06207B0680DB0EB01";
                } else if (option2Button.isChecked()) {
                    str = "~3N592N6B06207B06809B0EB01";
                } else if (option3Button.isChecked()) {
                    str = "~3N592N6B06301B06902B06201B06803B0EB05";
                }
            } else if (!enableCheckBox.isChecked() && enableSwitch.isChecked()) {
                if (option1Button.isChecked()) {
                    str = "~3N6B06207B0680DB0EB01";
                } else if (option2Button.isChecked()) {
                    str = "~3N6B06207B06809B0EB01";
                } else if (option3Button.isChecked()) {
                    str = "~3N6B06301B06902B06201B06803B0EB05";
                }
            }
        } else {
            str = "~3N592";
        }
        // A new view replaces the old one on each call. Its module size is read from
        // Prefs.barcodeSize, so a newly picked size shows on the next redraw.
        DatamatrixView imageView = new DatamatrixView(requireActivity());
        imageView.setDatamatrix(new DataMatrixEncoder());
        imageView.getDatamatrix().content = str;
        imageView.getDatamatrix().quietZone = 5;
        imageView.moduleSize = Prefs.barcodeSize;
        imageView.margin = 5;
        imageView.setMinimumHeight(100);
        imageView.setMinimumWidth(100);
        previewView.addView(imageView);
    }
}
