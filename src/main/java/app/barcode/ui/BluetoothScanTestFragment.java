/*
 * Shows a scan-test screen that draws one fixed data matrix code into a container. Its options
 * menu opens the system Bluetooth settings or one of three scan-test activities. setHasOptionsMenu
 * in onCreate is what makes onCreateOptionsMenu and onOptionsItemSelected run at all.
 * onViewCreated looks up two radio buttons, two buttons and two containers and draws the code
 * once. It then gives each control a ModeActionListener that holds this fragment and an index from
 * 0 to 3.
 */
package app.barcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.inet.barcodesetting.R;
import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;
import com.inet.barcodesetting.bluetooth_spp.BluetoothSppScanTestActivity;
import com.inet.barcodesetting.bluetooth_ssi.BluetoothSSiScanTestActivity2;

import androidx.fragment.app.Fragment;

import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;

public class BluetoothScanTestFragment extends Fragment {
    /**
     * These view fields are set in onViewCreated and stay null until the view exists.
     */
    public RadioButton firstRadio;
    public RadioButton secondRadio;
    public Button firstButton;
    public Button secondButton;

    public LinearLayout infoContainer;
    public LinearLayout barcodeContainer;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_scan_test, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_bluetooth_scan_test, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every matched item opens another screen, and an unmatched id does nothing. The method
        // returns false in all cases, so the selection is not reported as consumed.
        switch (item.getItemId()) {
            case R.id.action_bluetooth_settings:
                Intent btStartIntent = new Intent();
                // An intent with only this action lets the system open its own Bluetooth settings
                // screen.
                btStartIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(btStartIntent);
                break;
            case R.id.action_spp_scan_test:
                startActivity(new Intent(requireContext(), BluetoothSppScanTestActivity.class));
                break;
            case R.id.action_ssi_scan_test:
                startActivity(new Intent(requireContext(), BluetoothSSiScanTestActivity2.class));
                break;
            case R.id.action_ssi_sdk_scan_test:
                startActivity(new Intent(requireContext(), BluetoothSSiScanTestActivity.class));
                break;
        }
        return false;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // requireView() returns the view created by onCreateView and throws if there is none.
        firstRadio = requireView().findViewById(R.id.rb_scan_test_code128);
        secondRadio = requireView().findViewById(R.id.rb_scan_test_datamatrix);
        firstButton = requireView().findViewById(R.id.btn_scan_test_guide);
        secondButton = requireView().findViewById(R.id.btn_scan_test_video);

        barcodeContainer = requireView().findViewById(R.id.layout_scan_test_barcode);
        infoContainer = requireView().findViewById(R.id.layout_scan_test_info);

        // The code is drawn before the listeners are attached, which relies on barcodeContainer
        // having been found just above.
        addDatamatrixView();
        // Each control gets its own index: 0 and 1 for the two radio buttons, 2 and 3 for the two
        // buttons.
        firstRadio.setOnClickListener(new ModeActionListener(this, 0));
        secondRadio.setOnClickListener(new ModeActionListener(this, 1));
        firstButton.setOnClickListener(new ModeActionListener(this, 2));
        secondButton.setOnClickListener(new ModeActionListener(this, 3));
    }

    public final void addDatamatrixView() {
        // Each call builds a new view with a new encoder instead of reusing the one already shown.
        DatamatrixView datamatrix = new DatamatrixView(requireContext());
        // The data matrix must be attached before content and quietZone are set, because they are reached
        // through getDatamatrix().
        datamatrix.setDatamatrix(new DataMatrixEncoder());
        datamatrix.getDatamatrix().content = "~3N017F0D";
        datamatrix.getDatamatrix().quietZone = 5;

        // moduleSize and margin are set on the view itself, apart from the encoder's quietZone
        // above.
        datamatrix.moduleSize = 10;
        datamatrix.margin = 5;
        // The minimum size of 100 by 100 still applies when the container would otherwise give the
        // view less room.
        datamatrix.setMinimumHeight(100);
        datamatrix.setMinimumWidth(100);
        // Each switch back to this panel draws the code again, so the old one goes first.
        barcodeContainer.removeAllViews();
        barcodeContainer.addView(datamatrix);

    }
}
