/*
 * Receives messages on the creating thread and dispatches them first by kind, then by
 * message.what. kind 0 appends received text to the scan test activity's extraText and shows
 * toasts when a session starts or ends. kind 1 passes dialog button codes to a listener, or
 * dismisses a dialog. kind 3 runs the BLE link held by BleManager. It connects to a found device,
 * discovers services, enables notifications, registers the scanner through makeBleConnected and
 * tears down on disconnect. Any other kind treats target as a GattCommandSender and sends resets,
 * retried host commands or a framed delay command.
 */
package app.barcode.ui;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import app.datamatrix.FragmentUtils;

import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;

import bluetooth2.BaseCommandSender;
import bluetooth2.BleManager;
import bluetooth2.DescriptorWriter;
import bluetooth2.GattCommandSender;
import bluetooth2.ScannerManager;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * Handler shared by several owners; {@code kind} selects how a message is dispatched.
 */
public final class ScannerEventHandler extends Handler {
    /**
     * Set by the constructor: 0 for the scan test activity and 3
     * for the LE connection object. Any other value, including 1, comes only from the int
     * constructor, which leaves target for the caller to set before messages arrive.
     */
    public final int kind;
    /**
     * This is the object the messages act on, cast according to kind: the activity, a
     * WeakReference to a dialog, the BleManager or a GattCommandSender.
     */
    public Object target;

    public ScannerEventHandler(int kind) {
        // Handler's no-argument constructor binds to the current thread's Looper, so each
        // constructor must run on a thread that has one, and messages are handled on that thread.
        super();
        this.kind = kind;
    }

    /**
     * Handler for the scan test activity, which receives received text and session events.
     */
    public ScannerEventHandler(BluetoothSSiScanTestActivity activity) {
        super();
        kind = 0;
        target = activity;
    }

    /**
     * Handler for BLE GATT events, whose obj is always an Intent.
     */
    public ScannerEventHandler(BleManager bleManager) {
        super();
        kind = 3;
        target = bleManager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            case 0: {
                switch (message.what) {
                    // For what 30, obj carries received text, and each message adds it to
                    // extraText as a line of its own.
                    case 30:
                        String rMsg = (String) message.obj;
                        ((BluetoothSSiScanTestActivity) target).extraText.append(rMsg);
                        ((BluetoothSSiScanTestActivity) target).extraText.append("\n");
                        break;
                    // What 31 and 32 only show a toast, and other codes are ignored.
                    case 31:
                        Toast.makeText(((BluetoothSSiScanTestActivity) target).getApplicationContext(), "SESSION_ESTABLISHED", Toast.LENGTH_SHORT).show();
                        break;
                    case 32:
                        Toast.makeText(((BluetoothSSiScanTestActivity) target).getApplicationContext(), "SESSION_TERMINATED", Toast.LENGTH_SHORT).show();
                        break;
                }
                return;
            }
            case 1:
                switch (message.what) {
                    // -3, -2 and -1 are DialogInterface's BUTTON_NEUTRAL, BUTTON_NEGATIVE and
                    // BUTTON_POSITIVE. obj is the listener, and the dialog comes from the weak
                    // reference, which passes null if it has been cleared.
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) message.obj).onClick(((WeakReference<DialogInterface>) target).get(), message.what);
                        break;
                    // For what 1, obj is the dialog itself, and it is dismissed directly.
                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                        break;
                }
                return;
            case 3: {
                String tag = "BluetoothLEManager";
                // Every GATT event carries an Intent in obj, and the device or characteristic UUID
                // is read from its extras.
                Intent intent = (Intent) message.obj;
                BleManager manager = (BleManager) target;
                boolean writeDescriptor;
                switch (message.what) {
                    case 0: {
                        Log.i(tag, "LEEventHandler GATT_DEV_FOUND received");
                        // A missing device extra is ignored, so nothing is connected.
                        final BluetoothDevice connected = intent.getParcelableExtra("connected_or_disconnected_device");
                        if (connected != null) {
                            manager.connect(connected);
                        }
                        break;
                    }
                    case 1: {
                        Log.i(tag, "LEEventHandler GATT_CONNECTED received");
                        // targetDevice is cleared on both connect and disconnect.
                        BleManager.targetDevice = null;
                        final BluetoothDevice connected = intent.getParcelableExtra("connected_or_disconnected_device");
                        // Discovery starts only while no scanner object exists and the GATT handle
                        // gatt is set, so repeated connected events do not restart it.
                        if ((manager.gattHandler == null) && (manager.gatt != null)) {
                            // bluetoothLeDeviceAppeared creates the per-device object kept in
                            // gattHandler. discoverServices only starts discovery, and what 3
                            // later reads the results from manager.gatt.getServices().
                            manager.gattHandler = BleManager.scannerManager.bluetoothLeDeviceAppeared(connected);
                            manager.gatt.discoverServices();
                        }
                        break;
                    }
                    case 2: {
                        Log.i(tag, "LEEventHandler GATT_DISCONNECTED received");
                        BleManager.targetDevice = null;
                        // The disconnect works on the static ScannerManager, not on the manager
                        // this handler holds.
                        final ScannerManager smn = BleManager.scannerManager;
                        // The matching scanner is moved from scanners to backupScanners only when
                        // smn.bleManager and its gattHandler are both set.
                        if ((smn.bleManager != null) && ((smn.bleManager.gattHandler != null))) {
                            FragmentUtils.logAppend(new StringBuilder("removeBTScanner started for "), smn.bleManager.
                                    gattHandler.name, ScannerManager.tag);
                            // scannersRemove refers to smn.scanners itself, so removing from it
                            // changes the manager's set.
                            final HashSet<BaseCommandSender> scannersRemove = smn.scanners;
                            for (final BaseCommandSender commandSender : scannersRemove) {
                                if (commandSender.name.equals(smn.bleManager.gattHandler.name)) {
                                    Log.i(ScannerManager.tag, "removeBTScanner found the device and remove it");
                                    // The active flag is cleared before deactivate() is called, and only for a
                                    // scanner that had it set.
                                    if (commandSender.active) {
                                        commandSender.active = false;
                                        commandSender.deactivate();
                                    }
                                    // release() runs for every matching scanner, whether or not it
                                    // was active.
                                    commandSender.release();
                                    if (smn.bleManager != null) {
                                        BleManager.sharedCallback = null;
                                    }
                                    // The released scanner is kept in backupScanners rather than
                                    // dropped.
                                    smn.backupScanners.add(commandSender);
                                    // Removing while the outer loop iterates works only because
                                    // the break below ends that loop before its iterator moves
                                    // again. The logging loop in between uses a new iterator.
                                    scannersRemove.remove(commandSender);
                                    for (final BaseCommandSender availScanner : scannersRemove) {
                                        Log.i(ScannerManager.tag, "removeBTScanner Available Scanners: ID = " +
                                                availScanner.id + " Name " + availScanner.name + " isActive"
                                                + availScanner.active);
                                    }
                                    // Only the first scanner whose name matches is removed.
                                    break;
                                }
                            }
                        }
                        // The handle is closed and gattHandler is reset on every disconnect, so the next
                        // connected event starts discovery again.
                        if (manager.gatt != null) {
                            manager.gatt.close();
                        }
                        manager.gattHandler = null;
                        break;
                    }
                    case 3: {
                        Log.i(tag, "LEEventHandler GATT_SERVICES_DISCOVERED received");
                        manager.getClass();
                        Log.i(tag, "enumerateServicesAndCharacteristics: Started");
                        // manager.gatt must be set at this point, because it is the handle on
                        // which discovery started in what 1.
                        final List<BluetoothGattService> gattServiceList = manager.gatt.getServices();
                        // Only the service with this UUID is searched. Inside it, each
                        // characteristic is compared with six UUIDs. A match is stored in its
                        // manager field and has notifications enabled on the local side.
                        for (final BluetoothGattService gattService : gattServiceList) {
                            if (gattService.getUuid().toString().toLowerCase().equals("a2f0037b-4e26-4981-8a2d-eda9e1689868")) {
                                Log.i(tag, "enumerateServicesAndCharacteristics: LE_SERIAL_SERVICE found. Enumerating Characteristics");
                                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                                for (BluetoothGattCharacteristic chara : characteristics) {
                                    // The log names this one UUID_CONNECTION_REQUEST, and it is
                                    // kept as commandCharacteristic.
                                    if (chara.getUuid().toString().toLowerCase().equals("21f9e2b9-e59c-4e49-84e9-8cf2be479d0b")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_CONNECTION_REQUEST found.");
                                        manager.commandCharacteristic = chara;
                                        manager.gatt.setCharacteristicNotification(manager.commandCharacteristic, true);
                                    }
                                    if (chara.getUuid().toString().toLowerCase().equals("256a0615-c232-4eec-8187-9afb38226a5a")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_CONNECTION_RESPONSE found.");
                                        manager.dataCharacteristic = chara;
                                        manager.gatt.setCharacteristicNotification(manager.dataCharacteristic, true);
                                        // setCharacteristicNotification only turns on local
                                        // delivery, and writing ENABLE_NOTIFICATION_VALUE to a
                                        // descriptor is what asks the remote device to send. Every
                                        // descriptor gets this write, and the field keeps only the
                                        // last one.
                                        for (BluetoothGattDescriptor gattDescriptor : manager.dataCharacteristic.getDescriptors()) {
                                            Log.i(tag, "enumerateServicesAndCharacteristics: btGDConnectionResponse initiated.");
                                            manager.connectionResponseDescriptor = gattDescriptor;
                                            manager.connectionResponseDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            writeDescriptor = manager.gatt.writeDescriptor(manager.connectionResponseDescriptor);
                                            Log.i(tag, "enumerateServicesAndCharacteristics writeDescriptors:** Use Debug Build *** UUID = " +
                                                    manager.connectionResponseDescriptor.getUuid() + " returns " + writeDescriptor);
                                            // The pause follows each write, before the next one is
                                            // issued, because an Android GATT client allows one
                                            // outstanding operation at a time.
                                            BleManager.pause();
                                        }
                                    }
                                    // The credit output characteristic only gets local
                                    // notifications, with no descriptor write.
                                    if (chara.getUuid().toString().toLowerCase().equals("89ae8d0b-8905-45a7-a4b2-d61b94cb20de")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_CREDIT_OUTPUT found.");
                                        manager.statusCharacteristic = chara;
                                        manager.gatt.setCharacteristicNotification(manager.statusCharacteristic, true);
                                    }
                                    if (chara.getUuid().toString().toLowerCase().equals("f3ae6f04-8407-44b6-85a3-59c6feb21924")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_CREDIT_INPUT found.");
                                        manager.configCharacteristic = chara;
                                        manager.gatt.setCharacteristicNotification(manager.configCharacteristic, true);
                                        // Same descriptor write and pause as for the connection
                                        // response, here for the credit input.
                                        for (BluetoothGattDescriptor gattDescriptor : manager.configCharacteristic.getDescriptors()) {
                                            Log.i(tag, "enumerateServicesAndCharacteristics: btGDCreditInput initiated.");
                                            manager.creditInputDescriptor = gattDescriptor;
                                            manager.creditInputDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            writeDescriptor = manager.gatt.writeDescriptor(manager.creditInputDescriptor);
                                            Log.i(tag, "enumerateServicesAndCharacteristics writeDescriptors:** Use Debug Build *** UUID = " +
                                                    manager.creditInputDescriptor.getUuid() + " returns " + writeDescriptor);
                                            BleManager.pause();
                                        }
                                    }
                                    // The info output characteristic is later handed to
                                    // gattHandler as its dataCharacteristic.
                                    if (chara.getUuid().toString().toLowerCase().equals("91a765f5-ec8f-4882-a9eb-cc0e5b0915af")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_INFO_OUTPUT found.");
                                        manager.notifyCharacteristic = chara;
                                        manager.gatt.setCharacteristicNotification(manager.notifyCharacteristic, true);
                                    }
                                    if (chara.getUuid().toString().toLowerCase().equals("4b0e1f59-c0f4-4eee-91ad-da9a1532ea00")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_INFO_INPUT found.");
                                        manager.infoCharacteristic = chara;
                                        manager.gatt.setCharacteristicNotification(manager.infoCharacteristic, true);
                                        // Same descriptor write and pause, here for the info
                                        // input.
                                        for (BluetoothGattDescriptor gattDescriptor : manager.infoCharacteristic.getDescriptors()) {
                                            Log.i(tag, "enumerateServicesAndCharacteristics: btGDInfoInput initiated.");
                                            manager.infoInputDescriptor = gattDescriptor;
                                            manager.infoInputDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            writeDescriptor = manager.gatt.writeDescriptor(manager.infoInputDescriptor);
                                            Log.i(tag, "enumerateServicesAndCharacteristics writeDescriptors:** Use Debug Build *** UUID = " +
                                                    manager.infoInputDescriptor.getUuid() + " returns " + writeDescriptor);
                                            BleManager.pause();
                                        }
                                    }
                                }
                            }
                        }
                        // This runs only after the whole loop, so every characteristic field that
                        // was found is already set.
                        DescriptorWriter handler = new DescriptorWriter(this);
                        handler.start();
                        break;
                    }
                    case 4: {
                        Log.i(tag, "LEEventHandler GATT_CHARACTERISTICS_CHANGED received");
                        // The UUID comes from the intent extra and is compared without regard to
                        // case.
                        String notifChar = intent.getStringExtra("characteristics_uuid");
                        Log.i(tag, "GATT_CHARACTERISTICS_CHANGED: UUID = " + notifChar);
                        // A change on the connection response characteristic hands the info
                        // output, GATT handle and credit output to gattHandler, then passes it to
                        // makeBleConnected, but only while gattHandler exists.
                        if ("256a0615-c232-4eec-8187-9afb38226a5a".equalsIgnoreCase(notifChar) && (manager.gattHandler != null)) {
                            Log.i(tag, "GATT_CHARACTERISTICS_CHANGED UUID_CONNECTION_RESPONSE received");
                            manager.gattHandler.dataCharacteristic = manager.notifyCharacteristic;
                            manager.gattHandler.gatt = manager.gatt;
                            manager.gattHandler.creditCharacteristic = manager.statusCharacteristic;
                            BleManager.scannerManager.makeBleConnected(manager.gattHandler);
                        }
                        break;
                    }
                    // Both a notification on the connection response and a write to the connection
                    // request can trigger the hand-over, so either event alone is enough.
                    case 5: {
                        Log.i(tag, "LEEventHandler GATT_CHARACTERISTICS_WRITE received");
                        String writeChar = intent.getStringExtra("characteristics_uuid");
                        // Same hand-over after a write to the connection request characteristic,
                        // but only while gattHandler exists.
                        if ("21f9e2b9-e59c-4e49-84e9-8cf2be479d0b".equalsIgnoreCase(writeChar) && (manager.gattHandler != null)) {
                            manager.gattHandler.dataCharacteristic = manager.notifyCharacteristic;
                            manager.gattHandler.gatt = manager.gatt;
                            manager.gattHandler.creditCharacteristic = manager.statusCharacteristic;
                            BleManager.scannerManager.makeBleConnected(manager.gattHandler);
                        }
                        break;
                    }
                    case 6:
                        // Descriptor write results are only logged and change no state.
                        Log.i(tag, "LEEventHandler GATT_DESCRIPTOR_WRITE received");
                        break;
                }
                return;
            }
            default:
                // Here target is a GattCommandSender.
                switch (message.what) {
                    // For what 1, the reset is sent first, with a 500 pause before the first host
                    // command.
                    case 1: {
                        ((GattCommandSender) target).sendReset();
                        ((GattCommandSender) target).pause(500);
                        // The check runs up to four times, and pause(1000) runs at most three times.
                        int numRetries = 0;
                        while (GattCommandSender.sendHostCommand((GattCommandSender) target) != 1 && ++numRetries <= 3) {
                            ((GattCommandSender) target).pause(1000);
                        }
                        break;
                    }
                    // For what 2, host commands are retried with no reset first.
                    case 2: {
                        int numRetries = 0;
                        // Same limit as above, with pause(2000) between checks.
                        while (GattCommandSender.sendHostCommand((GattCommandSender) target) != 1 && ++numRetries <= 3) {
                            ((GattCommandSender) target).pause(2000);
                        }
                        break;
                    }
                    case 3: {
                        // arg1 carries the delay. Values above 255 are reduced modulo 256, so 300
                        // becomes 44 and fits in b[3].
                        int interHostCommandDelay = message.arg1;
                        String send;
                        long checksum = 0;

                        if (interHostCommandDelay > 255) {
                            interHostCommandDelay = interHostCommandDelay % 256;
                        }

                        // Frame layout: b[0] holds the length 4, b[1] holds 't', b[2] and b[3]
                        // hold the two-byte delay, and b[4] and b[5] hold the checksum. Only the
                        // first six chars are sent.
                        char[] b = new char[257];
                        b[0] = 0x04;
                        b[1] = 't'; //send as "t"
                        b[2] = 0x00;  //high byte of the two-byte delay value
                        b[3] = (char) interHostCommandDelay;

                        // two's complement of the sum of the first b[0] bytes
                        for (int i = 0; i < b[0]; i++) {
                            checksum = checksum + b[i];
                        }
                        checksum = -checksum;

                        // For a delay of 10 the sum is 4 + 116 + 0 + 10 = 130, so the checksum is
                        // -130. Its low 16 bits are 0xFF7E, which gives b[4] = 0xFF and b[5] =
                        // 0x7E.
                        b[4] = (char) ((checksum >>> 8) & 0xff);
                        b[5] = (char) (checksum & 0xff);

                        send = String.valueOf(b, 0, 6);
                        // ISO-8859-1 maps each char from 0 to 255 to one byte, so the six chars
                        // become exactly six bytes.
                        try {
                            ((GattCommandSender) target).writeData(send.getBytes("ISO-8859-1"));
                            // status becomes 1 only after encoding succeeds and writeData returns.
                            GattCommandSender.status = 1;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
        }
    }
}
