package bluetooth2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.barcode.ui.ScannerEventHandler;
import host.AppContext;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BleScannerStandIn.class)
public class BleScannerTest {
    /**
     * Written from the link's callback threads and read by the test thread, hence a copy-on-write
     * list. It is static and never cleared, so it also collects UsbScannerTest's barcodes, and
     * checks use contains rather than equality.
     */
    static final List<String> barcodes = new CopyOnWriteArrayList<>();

    static final ScannerListener listener = new ScannerListener() {
        public void onDataReceived(int labelType, byte[] barcodeData) {
            // The bytes become text in the platform default charset, so label type 3 with data
            // "ABC-12345" is stored as "3:ABC-12345".
            barcodes.add(labelType + ":" + new String(barcodeData));
        }
        public void onDisconnected() {
        }
        public void onSessionEstablished(BaseCommandSender sender) {
        }
        public void onScannerAppeared(BaseCommandSender sender) {
        }
    };

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The last SSI frame the scanner got with this opcode, or null. */
    static byte[] sent(int opcode) {
        byte[] found = null;
        for (byte[] frame : BleScannerStandIn.frames) {
            // Byte 1 of an SSI frame is its opcode; masking with 0xff makes a byte such as 0xD1
            // equal the int 0xD1 instead of -47. Later matches overwrite earlier ones, so the last
            // one wins.
            found = (frame[1] & 0xff) == opcode ? frame : found;
        }
        return found;
    }

    @Test
    public void leScannerConnectsDeliversBarcodesAndTakesBeep() throws Exception {
        AppContext activity = Robolectric.buildActivity(AppContext.class).get();
        ScannerManager manager = new ScannerManager(activity);
        manager.setDelegate(listener);
        manager.subscribeForEvents(49);
        manager.setOperationalMode();
        BluetoothDevice device = BleScannerStandIn.device("00:11:22:33:44:55", "RS5100 LE");
        // Queued before the broadcast so that the scan it starts reports this device.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -40, 0));
        // Bluetooth turning on starts the LE scan, which finds the scanner.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        // The handler exists once the connection starts but is active only after the session is
        // set up, so all three checks guard against a half-built link.
        runUntil(() -> manager.bleManager != null && manager.bleManager.gattHandler != null && manager.bleManager.gattHandler.active);
        GattCommandSender scanner = manager.bleManager.gattHandler;
        // The connection request grants 60 credits; the host init (0x90) was answered.
        assertArrayEquals(new byte[]{60, 0, 20, 0, 0, 0}, BleScannerStandIn.connectionRequest);
        assertEquals(0x90, BleScannerStandIn.frames.get(0)[1] & 0xff);
        assertTrue(scanner.isDecodeEnabled());

        BleScannerStandIn.last.scan(3, "ABC-12345");
        runUntil(() -> barcodes.contains("3:ABC-12345"));

        StringBuilder out = new StringBuilder();
        assertEquals(1, manager.executeCommandXml(12, "<inArgs><scannerID>" + scanner.id + "</scannerID><cmdArgs><arg-int>2</arg-int></cmdArgs></inArgs>", out));
        // The command returns before its frame goes out, so wait until the last recorded frame
        // carries the beep opcode before reading chunks.
        runUntil(() -> (BleScannerStandIn.frames.get(BleScannerStandIn.frames.size() - 1)[1] & 0xff) == 0xE6);
        // Beep pattern 2 as an SSI frame behind its little-endian length (9 bytes in one chunk).
        byte[] chunk = BleScannerStandIn.chunks.get(BleScannerStandIn.chunks.size() - 1);
        // The checksum is minus the byte sum, high byte first: 5 + 0xE6 + 4 + 0 + 2 = 241, and
        // -241 in 16 bits is 0xFF0F.
        assertArrayEquals(new byte[]{9, 0, 5, (byte) 0xE6, 4, 0, 2, (byte) 0xFF, 0x0F}, chunk);

        // A multi-packet transfer that starts at packet 1 is out of sequence: the app sends a NAK.
        BleScannerStandIn.last.peer.execute(() -> BleScannerStandIn.last.send(0x73, new byte[]{1, 0}));
        runUntil(() -> sent(0xD1) != null);
        // Same checksum rule: 5 + 0xD1 + 4 + 0 + 1 = 219, and -219 is 0xFF25.
        assertArrayEquals(new byte[]{5, (byte) 0xD1, 4, 0, 1, (byte) 0xFF, 0x25}, sent(0xD1));

        // Bluetooth turned on again restarts the LE scan; the earlier one is stopped.
        activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // A single registered callback shows the restart left no earlier scan running beside the
        // new one.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().size());
    }

    @Test
    public void commandsOverALinkWithoutItsGattHandleFail() {
        AppContext activity = Robolectric.buildActivity(AppContext.class).get();
        // The scanner's sender before the connection response hands it the GATT handle.
        GattCommandSender sender = new GattCommandSender(activity, BleScannerStandIn.device("00:11:22:33:44:66", "RS5100 LE"));
        sender.dataCharacteristic = new BluetoothGattCharacteristic(UUID.fromString(BleScannerStandIn.INFO_OUTPUT),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        // An earlier command was acknowledged; nothing answers this unwritten one.
        GattCommandSender.notifyAckSuccess();
        // Both calls must return -1 at once rather than wait on an acknowledgement that never
        // comes.
        assertEquals(-1, GattCommandSender.sendHostCommand(sender));
        assertEquals(-1, sender.ledOn('\001'));
        // Thread.interrupted also clears the flag, so this checks the failing path left no
        // interrupt behind without affecting later tests.
        assertFalse(Thread.interrupted());
    }

    @Test
    public void connectionResponseWithoutAScannerObjectIsLeftAlone() {
        BleManager ble = new BleManager(Robolectric.buildActivity(AppContext.class).get());
        Intent changed = new Intent().putExtra("characteristics_uuid", "256a0615-c232-4eec-8187-9afb38226a5a");
        new ScannerEventHandler(ble).obtainMessage(4, changed).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // With no scanner object for the response, the handler is never set.
        assertNull(ble.gattHandler);
    }
}
