/*
 * Connects to or disconnects from a scanner for BluetoothSSiScanTestActivity, always using the
 * first entry of its availableScanners list. Action 0 refills that list from sdkManager and
 * connects to the first entry's id. Any other action disconnects that entry. Every outcome,
 * success or exception, is reported with a short toast.
 */
package app.barcode.ui;

import android.view.View;
import android.widget.Toast;

import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;

import bluetooth2.DeviceInfo;

public final class ConnectionClickListener implements View.OnClickListener {
    /**
     * The action is fixed when the listener is created for a button and is read on each click.
     */
    public final int action;
    public final BluetoothSSiScanTestActivity activity;

    public ConnectionClickListener(BluetoothSSiScanTestActivity scanTestActivity, int action) {
        this.action = action;
        activity = scanTestActivity;
    }

    @Override
    public final void onClick(View view) {
        // 0 connects to the first available scanner, anything else disconnects it
        switch (action) {
            case 0:
                if (activity.sdkManager != null) {
                    // The list is filled in place, and the DeviceInfo at index 0 then becomes the
                    // connection target.
                    activity.sdkManager.getAvailableScannersList(activity.availableScanners);
                }
                try {
                    activity.sdkManager.connectToAvailableScanner(((DeviceInfo) activity.availableScanners.get(0)).id);
                    Toast.makeText(activity.getApplicationContext(), "\uc5f0\uacb0\ub410\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // Disconnecting uses the same first entry that action 0 connected to; an empty list
                // or a missing manager shows up as a toast here too.
                try {
                    activity.sdkManager.disconnectScanner(((DeviceInfo) activity.availableScanners.get(0)).id);
                    Toast.makeText(activity.getApplicationContext(), "\uc5f0\uacb0\uc774 \ud574\uc81c\ub410\uc2b5\ub2c8\ub2e4.", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
        }
    }
}
