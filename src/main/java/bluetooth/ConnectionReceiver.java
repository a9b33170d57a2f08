/*
 * Handles broadcasts for two kinds of owner. In mode 0 it ends an SppConnectThread session: it
 * reports a read error, drops the listener, closes the socket and unregisters itself. In any other
 * mode it maps the intent's action to an event number and then updates a ScannerManager. Depending
 * on the event it adds or removes USB scanners, restarts or stops the Bluetooth classic and BLE
 * managers, or marks a device inactive. Each branch first checks a bit of the manager's
 * operationalMode, and the attach branch reads manager.scanners to skip entries it already holds.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import bluetooth2.BaseCommandSender;
import bluetooth2.BleManager;
import bluetooth2.BluetoothManager2;
import bluetooth2.ScannerManager;
import bluetooth2.SsiScanner;
import bluetooth2.UsbScannerDriver;
import bluetooth2.UsbSnapiReader;

import host.AppContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * One receiver class serves two roles, chosen by mode. Mode 0 tears down an SppConnectThread, and
 * any other value handles scanner plug-and-play. target must have the type its mode casts to, or onReceive throws
 * ClassCastException.
 */
public final class ConnectionReceiver extends BroadcastReceiver {
    public final int mode;
    /**
     * The cast happens on each broadcast, not at construction, so a target of the wrong type fails
     * only when the first broadcast arrives.
     */
    public final Object target;

    public ConnectionReceiver(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onReceive(final Context context, Intent intent) {
        // Starts at 0 because ACTION_USB_DEVICE_ATTACHED sets no value, so the attach branch below
        // runs on this default.
        int event = 0;
        switch (mode) {
            case 0:
                SppConnectThread connection = (SppConnectThread) target;
                // The listener hears of the disconnect before it is cleared, so it is told exactly
                // once. After the null assignment, SppConnectThread's own read-error path finds no
                // listener and reports nothing more.
                SppCallback callback = connection.listener;
                if (callback != null) {
                    callback.onReadError(new IOException("background disconnect"));
                }
                connection.listener = null;
                // Closing the socket makes a blocked read in SppConnectThread.run throw, which
                // ends its loop. The field is then cleared so that later code sees no socket.
                if (connection.socket != null) {
                    try {
                        connection.socket.close();
                    } catch (Exception ignored) {
                    }
                    connection.socket = null;
                }
                // Unregisters this receiver from the connection's context. Any exception, such as
                // the one thrown for a receiver that is not registered, is swallowed so teardown
                // still finishes.
                try {
                    connection.context.unregisterReceiver(connection.receiver);
                } catch (Exception ignored2) {
                }
                return;
            default:
                String action = intent.getAction();
                // A broadcast with no action is ignored, and no event is handled.
                if (action != null) {
                    ScannerManager manager = (ScannerManager) target;
                    // Maps actions to events: adapter state change gives 2, ACL disconnect gives
                    // 3, USB attach keeps 0 and USB detach gives 1. Any other action gives -1,
                    // which matches no case below and so does nothing.
                    switch (action) {
                        case BluetoothAdapter.ACTION_STATE_CHANGED: {
                            event = 2;
                            break;
                        } case BluetoothDevice.ACTION_ACL_DISCONNECTED: {
                            event = 3;
                            break;
                        } case UsbManager.ACTION_USB_DEVICE_ATTACHED: {
                            break;
                        } case UsbManager.ACTION_USB_DEVICE_DETACHED: {
                            event = 1;
                            break;
                        } default: {
                            event = -1;
                        }
                    }
                    switch (event) {
                        case 0: {
                            // Attach needs a non-null snapiManager and bit 2 of operationalMode.
                            // For example, operationalMode 3 passes because 3 & 2 = 2, while 8
                            // fails because 8 & 2 = 0.
                            if (manager.snapiManager != null && (manager.operationalMode & 2) == 2) {
                                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                                if (usbDevice != null) {
                                    Log.i(ScannerManager.tag, "ACTION_USB_DEVICE_ATTACHED received for " + usbDevice.getDeviceName() + " vendorID is " + usbDevice.getVendorId() + " productID is " + usbDevice.getProductId());
                                    HashSet<BaseCommandSender> scanners = manager.scanners;
                                    // Only these two vendor and product pairs are acted on. Any
                                    // other attached device is logged above and then ignored.
                                    if (usbDevice.getVendorId() == 1504 && usbDevice.getProductId() == 6400) {
                                        Log.i(ScannerManager.tag, "mPnPReceiver Matching device found");
                                        HashSet<UsbSnapiReader> newUsbSnapiScanners = new HashSet();
                                        try {
                                                // Blocks the thread running onReceive for one second
                                                // before enumerating. An interrupt ends the wait
                                                // early and restores the thread's interrupt flag.
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                Thread.currentThread().interrupt();
                                            }
                                        // A reader from the fresh set is added only if no kind 3
                                        // entry in scanners has the same usbName, so repeated
                                        // attach events add no duplicates.
                                        manager.snapiManager.addAvailableScanners6400(newUsbSnapiScanners);
                                        for (UsbSnapiReader newUsbScanner : newUsbSnapiScanners) {
                                            boolean present = false;
                                            for (BaseCommandSender scanner : scanners) {
                                                // The cast is reached only for kind 3 entries,
                                                // because && stops when the type test fails. The
                                                // loop keeps going after a match, which leaves the
                                                // result unchanged.
                                                if (scanner.type == 3 && newUsbScanner.usbName.equals(((UsbSnapiReader) scanner).usbName)) {
                                                    present = true;
                                                }
                                            }
                                            if (!present) {
                                                Log.i(ScannerManager.tag, "Add new discovered USB scanner " + newUsbScanner.name);
                                                manager.addSnapiScanner(newUsbScanner, true);
                                            }
                                        }
                                    } else if (usbDevice.getVendorId() == 1504 && usbDevice.getProductId() == 5889) {
                                        Log.i(ScannerManager.tag, "USB CDC device");
                                        Log.i(ScannerManager.tag, "mPnPReceiver Matching device found");
                                        HashSet<UsbScannerDriver> newUsbCDCScanners = new HashSet();
                                        try {
                                                Thread.sleep(1000);
                                            } catch (InterruptedException e) {
                                                Thread.currentThread().interrupt();
                                            }
                                        // This follows the same sleep-then-enumerate pattern as
                                        // the 6400 branch, but new CDC scanners are handed to
                                        // addUsbScanner instead.
                                        manager.snapiManager.addAvailableScanners5889(newUsbCDCScanners);
                                        for (UsbScannerDriver newUsbCDCScanner : newUsbCDCScanners) {
                                            boolean present2 = false;
                                            for (BaseCommandSender scanner2 : scanners) {
                                                // CDC scanners are compared only against kind 5
                                                // entries, matching usbName to the entry's
                                                // usbName.
                                                if (scanner2.type == 5 && newUsbCDCScanner.usbName.equals(((UsbScannerDriver) scanner2).usbName)) {
                                                    present2 = true;
                                                }
                                            }
                                            if (!present2) {
                                                Log.i(ScannerManager.tag, "Add new discovered USB scanner " + newUsbCDCScanner.name);
                                                manager.addUsbScanner(newUsbCDCScanner, true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                Log.i(ScannerManager.tag, "Received an un-interested event");
                            }
                            break;
                        }
                        case 1: {
                            // Detach is handled when bit 2 or bit 8 is set, and both branches do
                            // the same lookup and removal by UsbDevice. With operationalMode 10
                            // the first test already matches, because 10 & 2 = 2.
                            if ((manager.operationalMode & 2) == 2) {
                                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                                if (usbDevice != null) {
                                    Log.i(ScannerManager.tag, "ACTION_USB_DEVICE_DETACHED received for " + usbDevice.getDeviceName());
                                    manager.findAndRemoveUsbScanner(usbDevice);
                                }
                            } else if ((manager.operationalMode & 8) == 8) {
                                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                                if (usbDevice != null) {
                                    Log.i(ScannerManager.tag, "ACTION_USB_DEVICE_DETACHED received for " + usbDevice.getDeviceName());
                                    manager.findAndRemoveUsbScanner(usbDevice);
                                }
                            } else {
                                Log.i(ScannerManager.tag, "Received an un-interested event");
                            }
                            break;
                        }
                        case 2: {
                            if ((manager.operationalMode & 1) == 1) {
                                // A missing EXTRA_STATE reads as BluetoothAdapter.ERROR. That
                                // value matches none of the four cases, so the broadcast is only
                                // logged.
                                int cState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                                Log.i(ScannerManager.tag, "BluetoothAdapter ACTION_STATE_CHANGED received ");
                                switch (cState) {
                                    case BluetoothAdapter.STATE_OFF:// STATE_OFF
    {
                                            Log.i(ScannerManager.tag, "BluetoothAdapter ACTION_STATE_CHANGED received: STATE_OFF");
                                            break;
                                        }
                                    case BluetoothAdapter.STATE_ON:// STATE_ON
    {
                                            Log.i(ScannerManager.tag, "BluetoothAdapter ACTION_STATE_CHANGED received: STATE_ON ");
                                            AppContext appContext = manager.context;
                                            // The managers are created on the first STATE_ON and
                                            // reused on later ones, so turning the adapter off and
                                            // on again restarts the same instances.
                                            if (manager.bluetoothManager == null) {
                                                manager.bluetoothManager = new BluetoothManager2(appContext);
                                            }
                                            manager.bluetoothManager.start();
                                            if (manager.bleManager == null) {
                                                manager.bleManager = new BleManager(appContext);
                                            }
                                            // This static field is assigned before startLEScan, so
                                            // any BleManager code that reads it during the scan
                                            // sees this manager and not an earlier one.
                                            BleManager.scannerManager = manager;
                                            manager.bleManager.startLEScan();
                                            // Discovery starts only after both the classic and the
                                            // BLE manager have been started.
                                            manager.discoverAvailableScanners(true);
                                            break;
                                        }
                                    case BluetoothAdapter.STATE_TURNING_ON:// STATE_TURNING_ON
    {
                                            Log.i(ScannerManager.tag, "BluetoothAdapter ACTION_STATE_CHANGED received: STATE_TURNING_ON ");
                                            break;
                                        }
                                    case BluetoothAdapter.STATE_TURNING_OFF:// STATE_TURNING_OFF
    {
                                            Log.i(ScannerManager.tag, "BluetoothAdapter ACTION_STATE_CHANGED received: STATE_TURNING_OFF ");
                                            BluetoothManager2 bluetoothManager = manager.bluetoothManager;
                                            // The classic manager is stopped only if it holds a
                                            // scanner. Otherwise it is left as it is.
                                            if (bluetoothManager != null && bluetoothManager.scanner != null) {
                                                bluetoothManager.stop();
                                            }
                                            BleManager bleManager = manager.bleManager;
                                            // Two outcomes follow. With no BLE manager or no
                                            // gattHandler, every type 2 entry is removed from the
                                            // manager's set. With both present, the BLE device is
                                            // disconnected and unpaired, and an event is posted
                                            // instead.
                                            if (bleManager == null || bleManager.gattHandler == null) {
                                                // Entries are collected first, so removeBtScanner
                                                // can change manager.scanners without disturbing the
                                                // iteration.
                                                final ArrayList<SsiScanner> bleScanners = new ArrayList();
                                                Iterator<BaseCommandSender> iter = manager.scanners.iterator();
                                                while (iter.hasNext()) {
                                                    BaseCommandSender scanner = iter.next();
                                                    if (scanner.type == 2) {
                                                        bleScanners.add((SsiScanner) scanner);
                                                    }
                                                }
                                                for (SsiScanner btScanner : bleScanners) {
                                                    manager.removeBtScanner(btScanner);
                                                }
                                                break;
                                            } else {
                                                Log.i(ScannerManager.tag, "BluetoothAdapter ACTION_STATE_CHANGED received: MANUAL TURN OFF");
                                                BluetoothGatt deviceGatt = bleManager.gatt;
                                                // Resets the stored hwSerialNumber to "0" before
                                                // disconnecting. The manager's own handle is set
                                                // here, since gattHandler is made only once it is.
                                                SharedPreferences.Editor edit = bleManager.prefs.edit();
                                                edit.putString("hwSerialNumber", "0");
                                                edit.apply();
                                                if (deviceGatt != null) {
                                                    deviceGatt.disconnect();
                                                }
                                                BleManager.scannerManager.getClass();
                                                BleManager.unpairDevice(deviceGatt.getDevice());
                                                // Posts message 2, carrying an empty Intent, to the
                                                // BLE manager's eventHandler. That handler's looper
                                                // processes it after this receiver returns.
                                                bleManager.eventHandler.sendMessage(bleManager.eventHandler.obtainMessage(2, new Intent()));
                                            }
                                        }
                                }
                            } else {
                                Log.i(ScannerManager.tag, "Received an un-interested event (BT_ADAPTER_STATE_CHANGE)");
                            }
                            break;
                        }
                        case 3: {
                            // ACL disconnects need bit 1. The device is marked inactive only if
                            // isNameAllowed accepts its name, so devices outside that filter are
                            // left untouched.
                            if ((manager.operationalMode & 1) == 1) {
                                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                                Log.i(ScannerManager.tag, "ACTION_ACL_DISCONNECTED received for " + device.getName());
                                if (manager.isNameAllowed(device.getName())) {
                                    manager.makeInactive(device);
                                }

                            } else {
                                Log.i(ScannerManager.tag, "Received an un-interested event");
                            }
                            break;
                        }
                    }
                }
                return;
        }
    }
}
