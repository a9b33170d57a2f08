/*
 * An ArrayAdapter that fills each list row with a BluetoothDevice's name and address. It reads the
 * device from its holder's devices list at the row's position. It inflates the connectable_devices
 * layout only when no recycled row is passed in. The two holder types take the same steps and
 * differ only in the cast.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.scanner.DeviceListHost;

import com.inet.barcodesetting.R;

import host.AppContext;

import java.util.ArrayList;

import androidx.fragment.app.Fragment;

/**
 * Each row shows one BluetoothDevice's name and address. The holder must be a DeviceListFragment for
 * type 0 and a DeviceListHost otherwise, or the cast in getView throws.
 */
public final class DeviceListAdapter extends ArrayAdapter {
    public final int type;
    public final Fragment holder;

    public DeviceListAdapter(Fragment deviceListFragment, AppContext context, ArrayList listItems, int type) {
        // Resource id 0 is given to the superclass, but getView inflates its own layout, so
        // ArrayAdapter's default row view is never used. ArrayAdapter keeps listItems for its
        // count, while rows are read from holder.devices, so the two lists must stay the same
        // length and order.
        super(context, 0, listItems);
        this.type = type;
        this.holder = deviceListFragment;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Both branches do the same work and differ only in the holder's type.
        switch (this.type) {
            case 0:
             DeviceListFragment fragment = (DeviceListFragment) holder;
                BluetoothDevice device = (BluetoothDevice) fragment.devices.get(position);
                // A recycled row is reused as it is. A new row is inflated with attachToRoot
                // false, because the parent attaches the returned view itself.
                if (view == null) {
                    view = fragment.getActivity().getLayoutInflater().inflate(R.layout.connectable_devices, parent, false);
                }
                TextView title = view.findViewById(R.id.connectable_title);
                TextView description = view.findViewById(R.id.connectable_description);
                title.setText(device.getName());
                description.setText(device.getAddress());
                return view;
            default:

                DeviceListHost host = (DeviceListHost) holder;
                BluetoothDevice device2 = (BluetoothDevice) host.devices.get(position);
                if (view == null) {
                    view = host.getActivity().getLayoutInflater().inflate(R.layout.connectable_devices, parent, false);
                }
                TextView title2 = view.findViewById(R.id.connectable_title);
                TextView description2 = view.findViewById(R.id.connectable_description);
                title2.setText(device2.getName());
                description2.setText(device2.getAddress());
                return view;
        }

    }
}
