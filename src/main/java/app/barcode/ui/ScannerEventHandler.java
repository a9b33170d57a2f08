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

import androidx.preference.PreferenceScreen;

import app.datamatrix.FragmentUtils;

import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;

import l0.q_2;
import l0.t_2;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

/**
 * Handler shared by several owners; {@code kind} selects how a message is dispatched.
 */
public final class ScannerEventHandler extends Handler {
    /**
     * Set by the constructor: 0 for the scan test activity, 2 for the preference fragment and 3
     * for the LE connection object. Any other value, including 1, comes only from the int
     * constructor, which leaves target for the caller to set before messages arrive.
     */
    public final int kind;
    public Object target;

    public ScannerEventHandler(int i) {
        super();
        kind = i;
    }

    public ScannerEventHandler(q_2 settingsPrefFragment, Looper looper) {
        super(looper);
        kind = 2;
        target = settingsPrefFragment;
    }

    public ScannerEventHandler(BluetoothSSiScanTestActivity activity) {
        super();
        kind = 0;
        target = activity;
    }

    public ScannerEventHandler(y2.f_2 connectGatt) {
        super();
        kind = 3;
        target = connectGatt;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (kind) {
            // Code 30 appends message.obj as one line of text. Codes 31 and 32 toast session start
            // and end, and other codes are ignored.
            case 0: {
                int i = message.what;
                switch (i) {
                    case 30:
                        String rMsg = (String) message.obj;
                        ((BluetoothSSiScanTestActivity) target).extraText.append(rMsg);
                        ((BluetoothSSiScanTestActivity) target).extraText.append("\n");
                        break;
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
                    // These are DialogInterface.BUTTON_NEUTRAL, BUTTON_NEGATIVE and
                    // BUTTON_POSITIVE. message.obj must be the click listener and target a
                    // WeakReference to the dialog; a cleared reference is passed on as null.
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener) message.obj).onClick(((WeakReference<DialogInterface>) target).get(), message.what);
                        break;
                    case 1:
                        ((DialogInterface) message.obj).dismiss();
                        break;
                }
                return;
            case 2:
                if (message.what == 1) {
                    q_2 preferenceFragment;
                    preferenceFragment = (q_2) target;
                    PreferenceScreen preferenceScreen;
                    // Only code 1 with a preference screen attached rebuilds the list adapter.
                    // With no screen, nothing happens.
                    if ((preferenceScreen = preferenceFragment.b0.g) != null) {
                        final t_2 adapter = new t_2(preferenceScreen);
                        preferenceFragment.c0.setAdapter(adapter);
                        preferenceScreen.i();
                    }
                }
                return;
            case 3: {
                String tag = "BluetoothLEManager";
                Intent intent;
                // Every message of this kind carries an Intent in obj, and what selects the GATT
                // event.
                intent = (Intent) message.obj;
                y2.f_2 manager = (y2.f_2) target;
                boolean writeDescriptor;
                int i = message.what;
                switch (i) {
                    case 0: {
                        Log.i(tag, "LEEventHandler GATT_DEV_FOUND received");
                        final BluetoothDevice connected = intent.getParcelableExtra("connected_or_disconnected_device");
                        if (connected != null) {
                            manager.b(connected);
                        }
                        break;
                    }
                    case 1: {
                        Log.i(tag, "LEEventHandler GATT_CONNECTED received");
                        y2.f_2.w = null;
                        final BluetoothDevice connected2 = intent.getParcelableExtra("connected_or_disconnected_device");
                        // Discovery starts only while no scanner object exists and the GATT handle
                        // e is set, so repeated connected events do not restart it.
                        if ((manager.a == null) && (manager.e != null)) {
                            manager.a = y2.f_2.x.m(connected2);
                            manager.e.discoverServices();
                        }
                        break;
                    }
                    case 2: {
                        Log.i(tag, "LEEventHandler GATT_DISCONNECTED received");
                        y2.f_2.w = null;
                        final y2.t_2 smn = y2.f_2.x;
                        // The matching scanner is moved from set e to set g only when smn.k and
                        // its field a are both set.
                        if ((smn.k != null) && ((smn.k.a != null))) {
                            FragmentUtils.logAppend(new StringBuilder("removeBTScanner started for "), smn.k.
                                    a.d, y2.t_2.v);
                            final HashSet<y2.v_2> scannersRemove = smn.e;
                            for (final y2.v_2 commandSender : scannersRemove) {
                                if (commandSender.d.equals(smn.k.a.d)) {
                                    Log.i(y2.t_2.v, "removeBTScanner found the device and remove it");
                                    // The c flag is cleared before h() is called, and only for a
                                    // scanner that had it set.
                                    if (commandSender.c) {
                                        commandSender.c = false;
                                        commandSender.h();
                                    }
                                    commandSender.H();
                                    if (smn.k != null) {
                                        y2.f_2.C = null;
                                    }
                                    smn.g.add(commandSender);
                                    // Removing from the set being iterated is valid only because
                                    // the outer loop breaks right after. Continuing the outer
                                    // for-each would throw ConcurrentModificationException.
                                    scannersRemove.remove(commandSender);
                                    for (final y2.m_2 availScanner : scannersRemove) {
                                        Log.i(y2.t_2.v, "removeBTScanner Available Scanners: ID = " +
                                                availScanner.a + " Name " + availScanner.d + " isActive"
                                                + availScanner.c);
                                    }
                                    break;
                                }
                            }
                        }
                        // The handle is closed and a is reset on every disconnect, so the next
                        // connected event starts discovery again.
                        if (manager.e != null) {
                            manager.e.close();
                        }
                        manager.a = null;
                        break;
                    }
                    case 3: {
                        Log.i(tag, "LEEventHandler GATT_SERVICES_DISCOVERED received");
                        manager.getClass();
                        Log.i(tag, "enumerateServicesAndCharacteristics: Started");
                        // Services and characteristics are matched by lower-cased UUID strings,
                        // and unmatched ones are skipped.
                        final List<BluetoothGattService> gattServiceList = manager.e.getServices();
                        for (final BluetoothGattService gattService : gattServiceList) {
                            if (gattService.getUuid().toString().toLowerCase().equals("a2f0037b-4e26-4981-8a2d-eda9e1689868")) {
                                Log.i(tag, "enumerateServicesAndCharacteristics: LE_SERIAL_SERVICE found. Enumerating Characteristics");
                                List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();
                                for (BluetoothGattCharacteristic chara : characteristics) {
                                    if (chara.getUuid().toString().toLowerCase().equals("21f9e2b9-e59c-4e49-84e9-8cf2be479d0b")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_CONNECTION_REQUEST found.");
                                        // Notifications are enabled on all six known
                                        // characteristics, but descriptors are written only for
                                        // connection response, credit input and info input.
                                        manager.g = chara;
                                        manager.e.setCharacteristicNotification(manager.g, true);
                                    }
                                    if (chara.getUuid().toString().toLowerCase().equals("256a0615-c232-4eec-8187-9afb38226a5a")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_CONNECTION_RESPONSE found.");
                                        manager.h = chara;
                                        manager.e.setCharacteristicNotification(manager.h, true);
                                        for (BluetoothGattDescriptor gattDescriptor : manager.h.getDescriptors()) {
                                            Log.i(tag, "enumerateServicesAndCharacteristics: btGDConnectionResponse initiated.");
                                            manager.m = gattDescriptor;
                                            manager.m.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            // The writeDescriptor result is only logged. A false
                                            // return does not stop the loop.
                                            writeDescriptor = manager.e.writeDescriptor(manager.m);
                                            Log.i(tag, "enumerateServicesAndCharacteristics writeDescriptors:** Use Debug Build *** UUID = " +
                                                    manager.m.getUuid() + " returns " + writeDescriptor);
                                            y2.f_2.c();
                                        }
                                    }
                                    if (chara.getUuid().toString().toLowerCase().equals("89ae8d0b-8905-45a7-a4b2-d61b94cb20de")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_CREDIT_OUTPUT found.");
                                        manager.i = chara;
                                        manager.e.setCharacteristicNotification(manager.i, true);
                                    }
                                    if (chara.getUuid().toString().toLowerCase().equals("f3ae6f04-8407-44b6-85a3-59c6feb21924")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_CREDIT_INPUT found.");
                                        manager.j = chara;
                                        manager.e.setCharacteristicNotification(manager.j, true);
                                        for (BluetoothGattDescriptor gattDescriptor : manager.j.getDescriptors()) {
                                            Log.i(tag, "enumerateServicesAndCharacteristics: btGDCreditInput initiated.");
                                            manager.n = gattDescriptor;
                                            manager.n.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            writeDescriptor = manager.e.writeDescriptor(manager.n);
                                            Log.i(tag, "enumerateServicesAndCharacteristics writeDescriptors:** Use Debug Build *** UUID = " +
                                                    manager.n.getUuid() + " returns " + writeDescriptor);
                                            y2.f_2.c();
                                        }
                                    }
                                    if (chara.getUuid().toString().toLowerCase().equals("91a765f5-ec8f-4882-a9eb-cc0e5b0915af")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_INFO_OUTPUT found.");
                                        manager.k = chara;
                                        manager.e.setCharacteristicNotification(manager.k, true);
                                    }
                                    if (chara.getUuid().toString().toLowerCase().equals("4b0e1f59-c0f4-4eee-91ad-da9a1532ea00")) {
                                        Log.i(tag, "enumerateServicesAndCharacteristics: UUID_INFO_INPUT found.");
                                        manager.l = chara;
                                        manager.e.setCharacteristicNotification(manager.l, true);
                                        for (BluetoothGattDescriptor gattDescriptor : manager.l.getDescriptors()) {
                                            Log.i(tag, "enumerateServicesAndCharacteristics: btGDInfoInput initiated.");
                                            manager.o = gattDescriptor;
                                            manager.o.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            writeDescriptor = manager.e.writeDescriptor(manager.o);
                                            Log.i(tag, "enumerateServicesAndCharacteristics writeDescriptors:** Use Debug Build *** UUID = " +
                                                    manager.o.getUuid() + " returns " + writeDescriptor);
                                            y2.f_2.c();
                                        }
                                    }
                                }
                            }
                        }
                        // Started once after the service walk, even if no known service was found,
                        // and given this handler.
                        y2.e_2 handler = new y2.e_2(this);
                        handler.start();
                        break;
                    }
                    case 4: {
                        Log.i(tag, "LEEventHandler GATT_CHARACTERISTICS_CHANGED received");
                        String notifChar = intent.getStringExtra("characteristics_uuid");
                        Log.i(tag, "GATT_CHARACTERISTICS_CHANGED: UUID = " + notifChar);
                        // A change on the connection response characteristic hands the info
                        // output, GATT handle and credit output to a, then passes a to x.H.
                        if ("256a0615-c232-4eec-8187-9afb38226a5a".equalsIgnoreCase(notifChar)) {
                            Log.i(tag, "GATT_CHARACTERISTICS_CHANGED UUID_CONNECTION_RESPONSE received");
                            manager.a.E = manager.k;
                            manager.a.G = manager.e;
                            manager.a.F = manager.i;
                            y2.f_2.x.H(manager.a);
                        }
                        break;
                    }
                    case 5: {
                        Log.i(tag, "LEEventHandler GATT_CHARACTERISTICS_WRITE received");
                        String writeChar = intent.getStringExtra("characteristics_uuid");
                        // Same hand-over after a write to the connection request characteristic,
                        // but only while a exists.
                        if ("21f9e2b9-e59c-4e49-84e9-8cf2be479d0b".equalsIgnoreCase(writeChar) && (manager.a != null)) {
                            manager.a.E = manager.k;
                            manager.a.G = manager.e;
                            manager.a.F = manager.i;
                            y2.f_2.x.H(manager.a);
                        }
                        break;
                    }
                    case 6:
                        Log.i(tag, "LEEventHandler GATT_DESCRIPTOR_WRITE received");
                        break;
                }
                return;
            }
            default:
                // Here target is a y2.g_2.
                switch (message.what) {
                    case 1: {
                        ((y2.g_2) target).V();
                        ((y2.g_2) target).a(500);
                        // The check runs up to four times, and a(1000) runs at most three times.
                        int numRetries = 0;
                        while (y2.g_2.S((y2.g_2) target) != 1 && ++numRetries <= 3) {
                            ((y2.g_2) target).a(1000);
                        }
                        break;
                    }
                    case 2: {
                        int numRetries = 0;
                        // Same limit as above, with a(2000) between checks.
                        while (y2.g_2.S((y2.g_2) target) != 1 && ++numRetries <= 3) {
                            ((y2.g_2) target).a(2000);
                        }
                        break;
                    }
                    case 3: {
                        int interHostCommandDelay = message.arg1;
                        String send;
                        long checksum = 0;

                        // The delay is kept to one byte: 300 becomes 44, and values up to 255 pass
                        // unchanged.
                        if (interHostCommandDelay > 255) {
                            interHostCommandDelay = interHostCommandDelay % 256;
                        }

                        // Frame layout: length 4, opcode 't', two delay bytes, then a two-byte
                        // checksum. Only the first 6 chars are sent.
                        char[] b = new char[257];
                        b[0] = 0x04;
                        b[1] = 't'; //send as "t"
                        b[2] = 0x00;  //high byte of the two-byte delay value
                        b[3] = (char) interHostCommandDelay;

                        // two's complement of the sum of the first b[0] bytes
                        for (int i = 0; i < b[0]; i++) {
                            checksum = checksum + b[i];
                        }
                        // Example with delay 10: 4 + 116 + 0 + 10 = 130. Negated, the low 16 bits
                        // are 0xFF7E, so b[4] is 0xFF and b[5] is 0x7E.
                        checksum = -checksum;

                        b[4] = (char) ((checksum >>> 8) & 0xff);
                        b[5] = (char) (checksum & 0xff);

                        // ISO-8859-1 maps each char from 0 to 255 to one byte of the same value,
                        // so the frame goes out unchanged.
                        send = String.valueOf(b, 0, 6);
                        try {
                            ((y2.g_2) target).d0(send.getBytes("ISO-8859-1"));
                            // T becomes 1 only after encoding succeeds and d0 returns.
                            y2.g_2.T = 1;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
        }
    }
}
