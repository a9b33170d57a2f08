/*
 * Drives the BLE side of a scanner link. The constructor gets the shared preferences and the
 * default adapter, switches Bluetooth on and blocks until it reports enabled, then keeps the LE
 * scanner. startLEScan and stopLEScan run discovery through a BleScanCallback, and connect opens a
 * GATT link whose events go to the BleGattCallback built for this instance. sendConnectionRequest
 * writes the opening request to the command characteristic. The characteristic and descriptor
 * fields are public and are read by DescriptorWriter, which also waits on the static lock between
 * descriptor writes.
 */
package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import app.barcode.ui.ScannerEventHandler;
import host.AppContext;

public final class BleManager {
    public static boolean firstPacket = true;
    public static int receivedLength = 0;
    public static GattCommandSender sharedCallback = null;
    public static ScannerManager scannerManager = null;
    public static BluetoothDevice targetDevice = null;
    /**
     * Credits granted to the scanner; sendConnectionRequest sets this to 60 whether or not the
     * write was accepted.
     */
    public static int localCredits;
    public static int totalLength;
    /**
     * Monitor that DescriptorWriter holds while it writes each descriptor and then waits on for up
     * to 30 s; a notify on it ends that wait sooner.
     */
    public static final Object lock = new Object();

    /**
     * Any running scan is stopped first, which includes a one-second pause, and then a fresh event
     * handler and scan callback are built. The callback is kept in a field because stopScan must
     * get the same instance that started the scan. If the constructor returned before setting
     * leScanner, startScan throws and the exception is only logged.
     */
    public final void startLEScan() {
        stopLEScan();
        this.eventHandler = new ScannerEventHandler(this);
        this.scanCallback = new BleScanCallback(this);
        try {
            Log.i("BluetoothLEManager", "startLEScan: LOLLIPOP or above scanning starts. ");
            this.leScanner.startScan(this.scanCallback);
        } catch (Exception e) {
            Log.i("BluetoothLEManager", "startLEScan: Exception " + e.getMessage());
        }
    }

    /**
     * removeBond is called through reflection because it is not in the public BluetoothDevice API;
     * a null device is ignored, and any failure is only logged.
     */
    public static void unpairDevice(BluetoothDevice device) {
        if (device != null) {
            try {
                device.getClass().getMethod("removeBond", null).invoke(device, null);
            } catch (Exception e) {
                Log.e("BluetoothLEManager", "**************************************** unpairDevice Exception occurred");
            }
        }
    }

    public boolean connect(BluetoothDevice device) {
        if (device == null) {
            return false;
        }
        Log.i("BluetoothLEManager", "connectGATT: connecting to " + device.getName());
        Log.i("BluetoothLEManager", "connectGATT: Marshmallow or above. Use TRANSPORT_LE");
        // autoConnect is true, so the stack waits for the device to come in range instead of
        // failing after one direct attempt. true means the request was issued, not that the link
        // is up; results arrive through gattCallback.
        this.gatt = device.connectGatt(this.context, true, this.gattCallback, BluetoothDevice.TRANSPORT_LE);
        return true;
    }

    public final void stopLEScan() {
        try {
            Log.i("BluetoothLEManager", "stopLEScan: LOLLIPOP or above Scan stopping ");
            this.leScanner.stopScan(this.scanCallback);
            // The pause runs on the calling thread and only when stopScan did not throw.
            pause();
        } catch (Exception e) {
            Log.i("BluetoothLEManager", "stopLEScan: Exception " + e.toString());
        }
    }

    /**
     * Blocks the caller for one second; on interrupt the flag is restored so callers can still see
     * it.
     */
    public static void pause() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    public static void sendConnectionRequest(final BleManager bleManager) {
        // Synchronizes on the manager, the monitor DescriptorWriter holds during its descriptor
        // writes, so a request from another thread cannot interleave with them. Nothing is sent
        // when the command characteristic is null.
        synchronized (bleManager) {
            Log.i("BluetoothLEManager", "sendConnectionRequest: Started.");
            if (bleManager.commandCharacteristic != null) {
                // Grants the scanner its first 60 credits and gives the 20-byte packet size, both
                // little-endian like sendCredits; the last two bytes are reserved.
                char[] request = {60, 0, 20, 0, 0, 0};
                try {
                    // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so the six
                    // chars become exactly the six request bytes.
                    bleManager.commandCharacteristic.setValue(String.valueOf(request, 0, 6).getBytes("ISO-8859-1"));
                    boolean writeCharacteristic = bleManager.gatt.writeCharacteristic(bleManager.commandCharacteristic);
                    localCredits = 60;
                    String.valueOf(request, 0, 6).getBytes("ISO-8859-1");
                    Log.i("BluetoothLEManager", "sendConnectionRequest: writeCharacteristic Data = ** Use Debug Build *** UUID = " + bleManager.commandCharacteristic.getUuid() + " returns " + writeCharacteristic + ".");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public BleManager(AppContext appContext) {
        this.prefs = appContext.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter the constructor returns early, leaving context, bluetoothManager and
        // leScanner null.
        if (this.adapter == null) {
            Log.w("Bluetooth", "Initializing bluetooth device failed: Bluetooth not supported.");
            return;
        }
        // enable() only starts the switch, so the constructor polls once a second until isEnabled
        // is true and blocks its caller for that long. An interrupt ends construction early, with
        // the same fields left null.
        if (!this.adapter.isEnabled()) {
            Log.i("BluetoothLEManager", "BluetoothLEManager: Bluetooth not enabled. Enable and wait until it enabled.");
            this.adapter.enable();
            while (!this.adapter.isEnabled()) {
                Log.i("BluetoothLEManager", "BluetoothLEManager: Bluetooth not enabled. Wait until enable");
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        Log.i("BluetoothLEManager", "BluetoothLEManager: Bluetooth Enabled. Continue.");
        this.context = appContext;
        // The BLE feature check only logs; construction goes on either way.
        if (appContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            Log.i("BluetoothLEManager", "BluetoothLEManager: Support BLUETOOTH_LE");
        } else {
            Log.i("BluetoothLEManager", "BluetoothLEManager: NOT Support BLUETOOTH_LE");
        }
        this.bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        this.leScanner = this.adapter.getBluetoothLeScanner();
    }

    public GattCommandSender gattHandler = null;
    public BluetoothGatt gatt = null;
    public BluetoothGattCharacteristic commandCharacteristic = null;
    public BluetoothGattCharacteristic dataCharacteristic = null;
    public BluetoothGattCharacteristic statusCharacteristic = null;
    public BluetoothGattCharacteristic configCharacteristic = null;
    public BluetoothGattCharacteristic notifyCharacteristic = null;
    public BluetoothGattCharacteristic infoCharacteristic = null;
    public BluetoothGattDescriptor connectionResponseDescriptor = null;
    public BluetoothGattDescriptor creditInputDescriptor = null;
    public BluetoothGattDescriptor infoInputDescriptor = null;
    public ScannerEventHandler eventHandler = null;
    public BleScanCallback scanCallback = null;
    public CreditSenderTask creditSender = null;
    public byte[] buffer = new byte[20];
    public final BleGattCallback gattCallback = new BleGattCallback(this);
    public final SharedPreferences prefs;
    public final BluetoothAdapter adapter;
    public AppContext context = null;
    public BluetoothManager bluetoothManager = null;
    public BluetoothLeScanner leScanner = null;
}
