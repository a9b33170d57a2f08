/*
 * Lists the paired Bluetooth devices. The adapter is created once the activity exists, the devices
 * list is refilled on every resume, and a tap hands the chosen device's address and name to a new
 * ScannerFragment.
 */
package app.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.inet.barcodesetting.R;

import bluetooth.DeviceListAdapter;
import host.AppContext;

import java.util.ArrayList;

/**
 * The paired Bluetooth scanners (tag "devices" in BluetoothSSiScanTestActivity2); choosing one
 * opens its ScannerFragment.
 */
public class DeviceListHost extends ListFragment {
    /**
     * Passed to the adapter when it is created, so it is cleared and refilled in place rather than
     * replaced.
     */
    public final ArrayList devices = new ArrayList();
    public DeviceListAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated comes before onResume in the lifecycle, so adapter exists when
        // onResume first uses it.
        adapter = new DeviceListAdapter(this, (AppContext) requireActivity(), devices, 1);
        setEmptyText("no paired Bluetooth devices");
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        devices.clear();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter; the list then stays empty and shows
        // the empty text.
        if (bluetoothAdapter != null) {
            devices.addAll(bluetoothAdapter.getBondedDevices());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * ScannerFragment finds the scanner by the address given as "device".
     */
    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        BluetoothDevice device = (BluetoothDevice) devices.get(position);
        Bundle args = new Bundle();
        args.putString("device", device.getAddress());
        // getName can return null, which is then stored as is.
        args.putString("deviceName", device.getName());
        ScannerFragment scanner = new ScannerFragment();
        scanner.setArguments(args);
        // Adding to the back stack lets Back return to this list, which refreshes itself in
        // onResume.
        requireFragmentManager().beginTransaction().replace(R.id.container, scanner, "scanner").addToBackStack(null).commit();
    }
}
