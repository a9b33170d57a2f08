/*
 * Performs post-connection GATT setup on a background thread. It writes the same two-byte value to
 * the connection-response, credit-input and info-input descriptors in that order, skipping any
 * that are null, then pauses one second and sends the connection request. Each write waits on
 * BleManager.lock, so only one descriptor write is outstanding at a time. The whole sequence holds
 * the manager's monitor, which keeps sendConnectionRequest calls from other threads out until it
 * finishes.
 */
package bluetooth2;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import app.barcode.ui.ScannerEventHandler;

public final class DescriptorWriter extends Thread {
    public final ScannerEventHandler holder;

    public DescriptorWriter(ScannerEventHandler holder) {
        super();
        this.holder = holder;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // The event handler's target must be a BleManager, as startLEScan sets it; any other type
        // throws ClassCastException here.
        BleManager bleManager = (BleManager) this.holder.target;
        synchronized (bleManager) {
            try {
                // Value 0x01 0x00 is written to each descriptor; after each write the thread waits up to 30 s on the shared lock.
                byte[] bytes = String.valueOf(new char[]{1, 0}, 0, 2).getBytes("ISO-8859-1");
                if (bleManager.connectionResponseDescriptor != null) {
                    Log.i("BluetoothLEManager", "btGDConnectionResponse.setValue returns:" + bleManager.connectionResponseDescriptor.setValue(bytes));
                    // writeDescriptor is called while holding the lock, so a notify sent when the
                    // write completes cannot come before wait starts and be missed; wait releases
                    // the lock meanwhile.
                    synchronized (BleManager.lock) {
                        boolean written = bleManager.gatt.writeDescriptor(bleManager.connectionResponseDescriptor);
                        Log.i("BluetoothLEManager", "writeDescriptors:** Use Debug Build *** UUID = " + bleManager.connectionResponseDescriptor.getUuid() + " returns " + written);
                        try {
                            BleManager.lock.wait(30000L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.i("BluetoothLEManager", "writeDescriptors btGDConnectionResponse is null");
                }
                if (bleManager.creditInputDescriptor != null) {
                    bleManager.creditInputDescriptor.setValue(bytes);
                    synchronized (BleManager.lock) {
                        boolean written = bleManager.gatt.writeDescriptor(bleManager.creditInputDescriptor);
                        Log.i("BluetoothLEManager", "writeDescriptors:** Use Debug Build *** UUID = " + bleManager.creditInputDescriptor.getUuid() + " returns " + written);
                        try {
                            BleManager.lock.wait(30000L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.i("BluetoothLEManager", "writeDescriptors btGDCreditInput is null");
                }
                if (bleManager.infoInputDescriptor != null) {
                    bleManager.infoInputDescriptor.setValue(bytes);
                    synchronized (BleManager.lock) {
                        boolean written = bleManager.gatt.writeDescriptor(bleManager.infoInputDescriptor);
                        Log.i("BluetoothLEManager", "writeDescriptors:** Use Debug Build *** UUID = " + bleManager.infoInputDescriptor.getUuid() + " returns " + written);
                        try {
                            BleManager.lock.wait(30000L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                        }
                    }
                } else {
                    Log.i("BluetoothLEManager", "writeDescriptors btGDInfoInput is null");
                }
                // The one-second pause still runs inside the manager's monitor, before the request
                // is sent.
                BleManager.pause();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Runs after the manager's monitor is released; sendConnectionRequest takes the monitor
        // again.
        if (bleManager.commandCharacteristic != null) {
            BleManager.sendConnectionRequest(bleManager);
        }
    }
}
