/*
 * Lists the bonded devices that are not LE-only and opens a TerminalFragment for the one tapped.
 * The list is rebuilt on every onResume and is shared with DeviceListAdapter. onActivityCreated
 * creates the adapter before the first onResume notifies it.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.inet.barcodesetting.R;

import host.AppContext;

import java.util.ArrayList;

/**
 * The paired Bluetooth devices (tag "devices" in BluetoothSppScanTestActivity); choosing one opens
 * the serial terminal on it.
 */
public class DeviceListFragment extends ListFragment {
    /**
     * Holds only BluetoothDevice objects, which onListItemClick casts by position.
     */
    public final ArrayList devices = new ArrayList();
    public DeviceListAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter counts the same list it reads its rows from.
        adapter = new DeviceListAdapter(this, (AppContext) requireActivity(), devices, 0);
        setEmptyText("no paired Bluetooth devices");
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared and refilled each time, so devices bonded or removed while the list was hidden
        // show up on return.
        devices.clear();
        // getDefaultAdapter returns null on hardware without Bluetooth, which leaves the list
        // empty and shows the empty text.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            // Serial port devices are classic ones; BLE-only devices have no RFCOMM channel.
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices())
                if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE)
                    devices.add(device);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        Bundle args = new Bundle();
        // Only the address is passed on, as the "device" argument TerminalFragment reads in
        // onCreate.
        args.putString("device", ((BluetoothDevice) devices.get(position)).getAddress());
        TerminalFragment terminal = new TerminalFragment();
        terminal.setArguments(args);
        // The transaction is added to the back stack, so Back returns from the terminal to this
        // list.
        requireFragmentManager().beginTransaction().replace(R.id.container, terminal, "terminal").addToBackStack(null).commit();
    }
}
