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

    public DeviceListAdapter(Fragment deviceListFragment, AppContext context, ArrayList listItems, int resourceId) {
        // Resource 0 is never inflated by the superclass because getView is overridden. The count
        // comes from listItems, but rows are read from holder.devices, so both must hold the same
        // entries.
        super(context, 0, listItems);
        this.type = resourceId;
        this.holder = deviceListFragment;
    }

    @Override
    public final View getView(int position1, View view, ViewGroup parent) {
        // Both branches fill the same connectable_devices layout and differ only in which holder
        // supplies the devices and the inflater.
        switch (this.type) {
            case 0:
             DeviceListFragment callback = (DeviceListFragment) holder;
                BluetoothDevice device = (BluetoothDevice) callback.devices.get(position1);
                BluetoothDevice currentDevice = device;
                // A recycled row is reused as is, and only its two texts are overwritten.
                if (view == null) {
                    view = callback.getActivity().getLayoutInflater().inflate(R.layout.connectable_devices, parent, false);
                }
                TextView type1 = view.findViewById(R.id.connectable_title);
                TextView typs = view.findViewById(R.id.connectable_description);
                type1.setText(currentDevice.getName());
                typs.setText(currentDevice.getAddress());
                return view;
            default:

                DeviceListHost currentDevice2 = (DeviceListHost) holder;
                BluetoothDevice device2 = (BluetoothDevice) currentDevice2.devices.get(position1);
                BluetoothDevice currentDevice1 = device2;
                if (view == null) {
                    view = currentDevice2.getActivity().getLayoutInflater().inflate(R.layout.connectable_devices, parent, false);
                }
                TextView type2 = view.findViewById(R.id.connectable_title);
                TextView subtitle = view.findViewById(R.id.connectable_description);
                type2.setText(currentDevice1.getName());
                subtitle.setText(currentDevice1.getAddress());
                return view;
        }

    }
}
