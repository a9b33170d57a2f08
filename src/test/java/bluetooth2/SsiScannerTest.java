package bluetooth2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import app.barcode.ui.BluetoothSettingsTest;
import app.scanner.DeviceListHost;
import app.scanner.ScannerFragment;

import com.inet.barcodesetting.R;
import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;
import com.inet.barcodesetting.bluetooth_setting.BluetoothSettingDetailActivity;
import com.inet.barcodesetting.bluetooth_ssi.BluetoothSSiScanTestActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SsiScannerTest {
    /**
     * The info view shows name and address joined with no separator, so the assertions expect
     * "RS5100 S20123" directly followed by this address.
     */
    private static final String ADDRESS = "00:A0:C6:12:34:56";
    /**
     * IN_ARGS and OUT_ARGS wrap an arg-xml body addressed to scanner 1; the scanner ID in the XML
     * must match the one passed to executeScannerCommand.
     */
    private static final String IN_ARGS = "<inArgs><scannerID>1</scannerID><cmdArgs><arg-xml>";
    private static final String OUT_ARGS = "</arg-xml></cmdArgs></inArgs>";
    private SsiScannerStandIn scanner;

    @Before
    public void setUp() throws Exception {
        // Granted before every test; connectFailsWithoutTheConnectPermission denies it again for
        // its own run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The screens find this device as their first available scanner unless a test replaces the
        // bonded devices.
        scanner = new SsiScannerStandIn("RS5100 S20123", ADDRESS);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of running everything due on the main looper and sleeping 10 ms, about
        // 5 seconds, before the assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private BluetoothSSiScanTestActivity connectedTestActivity() {
        BluetoothSSiScanTestActivity activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity.class).setup().get();
        // The click connects the first listed scanner. The first test shows the status already
        // reads "Connected" when the click returns.
        activity.findViewById(R.id.btn_connect).performClick();
        return activity;
    }

    /** The scanner screen of the device list's first (the paired) scanner, connected as it starts. */
    private ScannerFragment openScannerScreen() throws InterruptedException {
        BluetoothSSiScanTestActivity2 activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity2.class).setup().get();
        DeviceListHost devices = (DeviceListHost) activity.getSupportFragmentManager().findFragmentByTag("devices");
        ListView list = devices.getListView();
        // Rows must be laid out before the click at position 0 has a view to hit.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        // The scanner fragment is added later, so wait for it before the cast. Then wait for
        // "Connected" in its log, so the returned screen has a live session.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("scanner") != null);
        ScannerFragment fragment = (ScannerFragment) activity.getSupportFragmentManager().findFragmentByTag("scanner");
        waitFor(() -> fragment.logView.getText().toString().contains("Connected"));
        return fragment;
    }

    /** Paired devices whose RFCOMM socket cannot be made once the radio is off. */
    @Implements(BluetoothDevice.class)
    public static class RadioOffDevice extends ShadowBluetoothDevice {
        /**
         * Set by the test thread and read on the connect thread, hence volatile. It is static
         * because Robolectric creates the shadow instances itself.
         */
        static volatile boolean radioOff;

        @Implementation
        @Override
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            if (radioOff) {
                throw new IOException("radio off");
            }
            return super.createRfcommSocketToServiceRecord(uuid);
        }
    }

    /** Connects the test screen's scanner on another thread; its result, if it comes within 5 seconds. */
    private static boolean connectInTime(BluetoothSSiScanTestActivity activity) throws Exception {
        // connect blocks, so it runs off the test thread.
        FutureTask<Boolean> connect = new FutureTask<>(() -> activity.sdkManager.bluetoothManager.connect((SsiScanner) activity.availableScanners.get(0)));
        Thread thread = new Thread(connect);
        // A daemon thread, so a connect that never returns cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        // get fails the test with TimeoutException after 5 seconds. Any exception thrown by
        // connect comes out wrapped in ExecutionException, so only a returned true or false passes
        // through.
        return connect.get(5, TimeUnit.SECONDS);
    }

    /** What a listener's accept says at once: "Timeout occurred" while it is open, "Socket closed" after. */
    private static String acceptNow(Closeable listener) {
        try {
            // accept(0) returns at once. A listener that is not a server socket gives null, and an
            // accepted socket gives its string form.
            return listener instanceof BluetoothServerSocket ? String.valueOf(((BluetoothServerSocket) listener).accept(0)) : null;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    /** A frame from the scanner: its length byte, the given bytes (opcode, source, ...) and the checksum. */
    private static byte[] frame(int... bytes) {
        // Three bytes more than given: the length byte in front and two checksum bytes at the end.
        byte[] frame = new byte[bytes.length + 3];
        // The length counts the given bytes and itself but not the checksum, so frame(0x70, 0)
        // starts with 3.
        frame[0] = (byte) (bytes.length + 1);
        int sum = frame[0];
        for (int i = 0; i < bytes.length; i++) {
            frame[i + 1] = (byte) bytes[i];
            sum += bytes[i] & 0xff;
        }
        // The checksum is minus the sum of the length and data bytes, high byte then low. For
        // frame(0xF3, 0, 0, 3, 'A', 'B') the sum is 7 + 243 + 3 + 65 + 66 = 384, and -384 gives
        // 0xFE, 0x80.
        frame[frame.length - 2] = (byte) (-sum >> 8);
        frame[frame.length - 1] = (byte) -sum;
        return frame;
    }

    /** Home -> Bluetooth Setting -> its first row -> overflow menu "SSI SDK Scan Test". */
    private static BluetoothSSiScanTestActivity openFromMenu() {
        BluetoothSettingDetailActivity detail = BluetoothSettingsTest.open(0);
        shadowOf(detail).clickMenuItem(R.id.action_ssi_sdk_scan_test);
        // The intent the menu item started is handed to the new activity, so the test screen gets
        // whatever extras the menu put in it.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(BluetoothSSiScanTestActivity.class, intent).setup().get();
    }

    @Test
    public void connectsShowsScannedBarcodesAndDisconnectsThePairedScanner() throws Exception {
        BluetoothSSiScanTestActivity activity = openFromMenu();
        TextView status = activity.findViewById(R.id.tv_ssi_status);
        assertEquals("RS5100 S20123" + ADDRESS, ((TextView) activity.findViewById(R.id.tv_ssi_info)).getText().toString());

        activity.findViewById(R.id.btn_connect).performClick();
        // The status is set during the click itself; the toast with the session event only appears
        // once the main looper is idled.
        assertEquals("Connected", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SESSION_ESTABLISHED", ShadowToast.getTextOfLatestToast());
        // Exactly one host init frame went to the scanner for the session.
        assertEquals(1, scanner.sent(0x90).size());
        assertTrue(((SsiScanner) activity.sdkManager.getScannerById(BluetoothSSiScanTestActivity.scannerId)).decodeEnabled);

        // One barcode at a time: earlier sessions' sender threads may still poll the shared queue.
        scanner.scan(3, "ABC-12345");
        waitFor(() -> "ABC-12345\n".equals(activity.extraText.getText().toString()));
        scanner.scan(1, "4711");
        waitFor(() -> "ABC-12345\n4711\n".equals(activity.extraText.getText().toString()));

        activity.findViewById(R.id.btn_disconnect).performClick();
        assertEquals("DisConnected", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SESSION_TERMINATED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedBarcodeIsLoggedWithItsSymbology() throws Exception {
        ScannerFragment fragment = openScannerScreen();
        assertEquals("RS5100 S20123", ((TextView) fragment.requireActivity().findViewById(R.id.tv_device_name)).getText().toString());

        scanner.scan(3, "ABC-12345");
        // Label type 3 is logged under the name Code 128, followed by the data and a newline.
        waitFor(() -> fragment.logView.getText().toString().contains("Code 128 : ABC-12345\n"));
    }

    @Test
    public void beepAndLedButtonsSendTheirFrames() throws Exception {
        ScannerFragment fragment = openScannerScreen();
        fragment.requireActivity().findViewById(R.id.btn_beep).performClick();
        fragment.requireActivity().findViewById(R.id.led_green_on).performClick();
        fragment.requireActivity().findViewById(R.id.led_red_off).performClick();
        // The clicks only hand frames to the sender, so wait until each opcode has been seen
        // exactly once.
        waitFor(() -> scanner.sent(0xE6).size() == 1 && scanner.sent(0xE7).size() == 1 && scanner.sent(0xE8).size() == 1);
        // beep pattern 2 (the spinner's default), LED on bit 1 (green), LED off bit 4 (red)
        assertArrayEquals(new byte[]{5, (byte) 0xE6, 4, 0, 2}, java.util.Arrays.copyOf(scanner.sent(0xE6).get(0), 5));
        assertArrayEquals(new byte[]{5, (byte) 0xE7, 4, 0, 1}, java.util.Arrays.copyOf(scanner.sent(0xE7).get(0), 5));
        assertArrayEquals(new byte[]{5, (byte) 0xE8, 4, 0, 4}, java.util.Arrays.copyOf(scanner.sent(0xE8).get(0), 5));
        assertTrue(SsiScannerStandIn.checksumOk(scanner.sent(0xE6).get(0)));
        assertTrue(SsiScannerStandIn.checksumOk(scanner.sent(0xE7).get(0)));
    }

    @Test
    public void commandsWaitingForAnAckFailOnNak() throws Exception {
        BluetoothSSiScanTestActivity activity = connectedTestActivity();
        String trigger = "<inArgs><scannerID>1</scannerID></inArgs>";
        assertEquals(1, activity.sdkManager.executeScannerCommand(1, 1, trigger, new StringBuilder()));
        assertTrue(SsiScannerStandIn.checksumOk(scanner.sent(0xE4).get(0)));
        scanner.answer = 0xD1;
        assertEquals(2, activity.sdkManager.executeScannerCommand(1, 1, trigger, new StringBuilder()));
    }

    @Test
    public void attributesAreSetAndReadBack() throws Exception {
        BluetoothSSiScanTestActivity activity = connectedTestActivity();
        String set = IN_ARGS + "<attrib_list><attribute><id>140</id><datatype>F</datatype><value>1</value></attribute>"
                + "<attribute><id>614</id><datatype>S</datatype><value>RS5100</value></attribute></attrib_list>" + OUT_ARGS;
        // Command 7 sets a flag attribute (F) and a string attribute (S); 1 means both went
        // through.
        assertEquals(1, activity.sdkManager.executeScannerCommand(7, 1, set, new StringBuilder()));

        StringBuilder out = new StringBuilder();
        // 1698 was set when the session started
        assertEquals(1, activity.sdkManager.executeScannerCommand(6, 1, IN_ARGS + "<attrib_list>614,140,1698</attrib_list>" + OUT_ARGS, out));
        assertEquals("<attrib_list>"
                + "<attribute><id>140</id><datatype>F</datatype><value>1</value></attribute>"
                + "<attribute><id>614</id><datatype>S</datatype><value>RS5100</value></attribute>"
                + "<attribute><id>1698</id><datatype>W</datatype><value>8000</value></attribute>"
                + "</attrib_list>", out.toString());
    }

    @Test
    public void scannerConnectingToTheAppIsTakenUp() throws Exception {
        BluetoothSSiScanTestActivity activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity.class).setup().get();
        scanner.connectTo(activity.sdkManager.bluetoothManager);
        waitFor(() -> "Connected".equals(((TextView) activity.findViewById(R.id.tv_ssi_status)).getText().toString()));
        BaseCommandSender connected = activity.sdkManager.getScannerById(BluetoothSSiScanTestActivity.scannerId);
        assertTrue(connected.active);
        assertEquals(ADDRESS, connected.address);
        // A scanner taken up this way gets the same single host init as one the app connects to.
        assertEquals(1, scanner.sent(0x90).size());

        // A second scanner is turned away, and the listener it reached is closed before the next one.
        BluetoothConnectThread accept = activity.sdkManager.bluetoothManager.acceptThread;
        // While the listener is open, an accept with no wait reports "Timeout occurred", so this
        // waits until it is listening again.
        waitFor(() -> "Timeout occurred".equals(acceptNow(accept.stream)));
        Closeable reached = accept.stream;
        new SsiScannerStandIn("RS5100 S20999", "00:A0:C6:65:43:21").connectTo(activity.sdkManager.bluetoothManager);
        // A new stream shows the listener was replaced. The old one must then report "Socket
        // closed", meaning it was closed rather than left open.
        waitFor(() -> accept.stream != reached);
        assertEquals("Socket closed", acceptNow(reached));
    }

    @Test
    @Config(shadows = RadioOffDevice.class)
    public void connectFailsWhenTheSocketCannotBeMade() throws Exception {
        BluetoothSSiScanTestActivity activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity.class).setup().get();
        // Set after the activity is built, so only the connect attempt hits the failing socket
        // creation. The finally resets the static flag for later tests.
        RadioOffDevice.radioOff = true;
        try {
            assertFalse(connectInTime(activity));
        } finally {
            RadioOffDevice.radioOff = false;
        }
    }

    @Test
    public void connectFailsWithoutTheConnectPermission() throws Exception {
        BluetoothSSiScanTestActivity activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // With permission denied and the shadow throwing SecurityException, connect must return
        // false rather than throw.
        shadowOf(scanner.device).setShouldThrowSecurityExceptions(true);
        assertFalse(connectInTime(activity));
    }

    @Test
    public void disconnectBeforeAnyScannerIsListedShowsWhyInAToast() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        BluetoothSSiScanTestActivity activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity.class).setup().get();
        activity.findViewById(R.id.btn_disconnect).performClick();
        // With no scanner listed, the click's failure reaches the user as a toast of the
        // exception's text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang.IndexOutOfBoundsException"));
    }

    @Test
    public void namelessDeviceIsLeftOutByTheNameFilterAndTakenUpWhenItConnects() throws Exception {
        SsiScannerStandIn nameless = new SsiScannerStandIn(null, "00:A0:C6:65:43:21");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(scanner.device, nameless.device)));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", 0);
        // commit writes synchronously, so the activity built next already sees the filter. With
        // only "RS5100" in the name list, the nameless device is left out.
        prefs.edit().putBoolean("classicFilterEnabled", true).putStringSet("customNameList", Collections.singleton("RS5100")).commit();
        BluetoothSSiScanTestActivity activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity.class).setup().get();
        assertEquals(1, activity.availableScanners.size());
        assertEquals("RS5100 S20123" + ADDRESS, ((TextView) activity.findViewById(R.id.tv_ssi_info)).getText().toString());

        // With the filter off, the nameless scanner connecting to the app is taken up as "Unknown".
        prefs.edit().putBoolean("classicFilterEnabled", false).commit();
        nameless.connectTo(activity.sdkManager.bluetoothManager);
        waitFor(() -> "Connected".equals(((TextView) activity.findViewById(R.id.tv_ssi_status)).getText().toString()));
        assertEquals("Unknown", activity.sdkManager.getScannerById(BluetoothSSiScanTestActivity.scannerId).name);
        // Ends the session's threads so they do not run on into later tests.
        activity.sdkManager.disconnectScanner(BluetoothSSiScanTestActivity.scannerId);
    }

    @Test
    public void framesReadTogetherAndMultipacketBarcodesAreDeliveredWhole() throws Exception {
        // A PL3300 session has decoding off.
        SsiScannerStandIn pl3300 = new SsiScannerStandIn("PL3300 S20124", "00:A0:C6:65:43:21");
        BluetoothSSiScanTestActivity activity = connectedTestActivity();
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        // Three frames go in one write, so the reader must split them by their length bytes. The
        // 0x70 frame between the two barcodes must not cost either of them.
        chunk.write(frame(0xF3, 0, 0, 3, 'A', 'B'));
        chunk.write(frame(0x70, 0)); // session lock request
        chunk.write(frame(0xF3, 0, 0, 3, 'C', 'D'));
        pl3300.sendBytes(chunk.toByteArray());
        // multipacket packet 0: payload type F3, total length 8, label type 3, the data
        pl3300.sendBytes(frame(0x73, 0, 0, 0, 0xF3, 0, 0, 0, 8, 3, '4', '7', '1', '1', '-', 'A', 'B', 'C'));
        // Compared as sets because the order in which the barcodes reach the text view is not
        // fixed.
        waitFor(() -> new HashSet<>(Arrays.asList(activity.extraText.getText().toString().split("\n"))).equals(new HashSet<>(Arrays.asList("AB", "CD", "4711-ABC"))));
        activity.findViewById(R.id.btn_disconnect).performClick();
    }

    @Test
    public void writesGoThroughTheFastFirmwareWindow() throws Exception {
        BluetoothSSiScanTestActivity activity = connectedTestActivity();
        SsiScanner ssi = (SsiScanner) activity.sdkManager.getScannerById(BluetoothSSiScanTestActivity.scannerId);
        // A scanner init offering a fast firmware queue (data byte 36), then a window of 1000 bytes.
        int[] init = new int[40];
        init[0] = 0x91;
        // Index 39 is data byte 36, counted from 0 after the opcode, source and status bytes.
        init[39] = 0x10;
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        frames.write(frame(init));
        // The last two bytes form the window size: 3 * 256 + 0xE8 (232) = 1000.
        frames.write(frame(0x79, 0, 0, 0, 0, 0, 0, 0, 0, 3, 0xE8));
        scanner.sendBytes(frames.toByteArray());
        // fastFirmware belongs to this scanner, but windowReady is static and shared by all
        // SsiScanner instances.
        waitFor(() -> ssi.fastFirmware && SsiScanner.windowReady);

        // Runs on a daemon thread joined for 5 seconds, so a write stuck waiting on the window
        // fails on isAlive instead of hanging the test.
        Thread trigger = new Thread(() -> activity.sdkManager.executeScannerCommand(1, 1, "<inArgs><scannerID>1</scannerID></inArgs>", new StringBuilder()));
        trigger.setDaemon(true);
        trigger.start();
        trigger.join(5000);
        assertFalse(trigger.isAlive());
        // Exactly one 0xE4 frame went out, so the write through the window was not repeated.
        assertEquals(1, scanner.sent(0xE4).size());
        activity.findViewById(R.id.btn_disconnect).performClick();
    }
}
