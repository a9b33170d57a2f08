/*
 * Filters the results of the LE scan. The first named device the name filter accepts is stored in
 * the static targetDevice and posted to BleManager's event handler as what 0, with the device in
 * an Intent extra. Later results are ignored while targetDevice stays set.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.util.Log;

/**
 * Takes the results of BleManager's LE scan. A device whose name passes the scanner name filter is
 * handed to the LE event handler as GATT_DEV_FOUND, which connects to it. targetDevice holds the
 * device being connected until the GATT connection state changes, so one device is tried at a time.
 */
public final class BleScanCallback extends ScanCallback {
    public final BleManager manager;

    public BleScanCallback(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        BluetoothDevice device = result.getDevice();
        // Devices without a name are skipped, because the filter works only on names.
        if (BleManager.targetDevice != null || device.getName() == null || !BleManager.scannerManager.isNameAllowed(device.getName())) {
            return;
        }
        Log.i("BluetoothLEManager", "onScanResult: found " + device.getName());
        // Set before the message is posted, so results that arrive meanwhile are already turned
        // away.
        BleManager.targetDevice = device;
        Intent intent = new Intent();
        intent.putExtra("connected_or_disconnected_device", device);
        manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(0, intent));
    }
}
