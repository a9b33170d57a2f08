/*
 * Exercises the Bluetooth serial terminal end to end under Robolectric, with a SerialDeviceStandIn
 * named SPP Scanner and a SerialService whose binder is handed out to the activity's bind call.
 * openTerminal clicks the first row of the device list fragment, which replaces it with the
 * fragment tagged terminal. That fragment then connects to the device and shows connection
 * messages, received data and echoed input in its output view. Device I/O happens on another
 * thread, so waitFor polls with short sleeps and looper idles instead of relying on a single idle.
 */
package com.inet.barcodesetting.bluetooth_spp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import bluetooth.DeviceListFragment;
import bluetooth.SerialDeviceStandIn;
import bluetooth.TerminalFragment;

import com.inet.barcodesetting.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SppTerminalTest {
    private SerialDeviceStandIn device;
    private SerialService service;
    private ActivityController<BluetoothSppScanTestActivity> controller;

    @Before
    public void setUp() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the permission is already in place for its
        // first lifecycle calls.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        device = new SerialDeviceStandIn("SPP Scanner", "00:11:22:33:44:55");
        service = Robolectric.setupService(SerialService.class);
        // Binding to SerialService yields this same service's binder, so the test can read
        // service.deferredEvents on the instance the terminal uses.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SerialService.class), service.onBind(null));
        controller = Robolectric.buildActivity(BluetoothSppScanTestActivity.class).setup();
    }

    private TerminalFragment openTerminal() {
        DeviceListFragment devices = (DeviceListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("devices");
        ListView list = devices.getListView();
        shadowOf(list).performItemClick(0);
        idle();
        // The terminal is looked up by its tag only after the looper has run the fragment
        // transaction started by the click.
        return (TerminalFragment) controller.get().getSupportFragmentManager().findFragmentByTag("terminal");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the serial thread's events have come in. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 10 ms, about three seconds, before the final assert fails the
        // test.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String output(TerminalFragment terminal) {
        return terminal.outputView.getText().toString();
    }

    private void send(TerminalFragment terminal, String text) {
        terminal.inputField.setText(text);
        terminal.requireView().findViewById(R.id.terminal_send).performClick();
    }

    @Test
    public void pairedDeviceIsListedAndChoosingItConnects() throws Exception {
        DeviceListFragment devices = (DeviceListFragment) controller.get().getSupportFragmentManager().findFragmentByTag("devices");
        ListView list = devices.getListView();
        // Exactly one row, for the device created in setUp, whose name appears as the row title.
        assertEquals(1, list.getAdapter().getCount());
        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.connectable_title);
        assertEquals("SPP Scanner", title.getText().toString());

        TerminalFragment terminal = openTerminal();
        // The connect finishes on the serial thread, so the state field is polled instead of read
        // once.
        waitFor(() -> terminal.state == 3);
        assertEquals("connecting...\nconnected\n", output(terminal));
        // The terminal is on the back stack: the up arrow shows.
        assertTrue((controller.get().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void receivesAndSendsWithLineEndingAndHex() throws Exception {
        TerminalFragment terminal = openTerminal();
        waitFor(() -> terminal.state == 3);

        // Bytes from the device appear in the output as text with no newline added.
        device.send("4711".getBytes());
        waitFor(() -> output(terminal).endsWith("4711"));

        send(terminal, "ping");
        // By default CR LF is appended to what is sent, while the output echoes the line with a
        // plain newline.
        assertEquals("ping\r\n", new String(device.received()));
        assertTrue(output(terminal).endsWith("ping\n"));

        shadowOf(controller.get()).clickMenuItem(R.id.terminal_line_ending);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 in the line-ending dialog switches to a bare LF.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("\n", terminal.lineEnding);
        send(terminal, "pong");
        assertEquals("pong\n", new String(device.received()));

        // After this menu item, the input "41 42" is sent as the bytes 0x41 and 0x42 plus 0x0A for
        // the LF, and the output shows them in hex.
        shadowOf(controller.get()).clickMenuItem(R.id.terminal_local_echo);
        send(terminal, "41 42");
        byte[] sent = device.received();
        assertArrayEquals(new byte[] {0x41, 0x42, 0x0A}, sent);
        assertTrue(output(terminal).endsWith("41 42 0A\n"));
        // Sending those bytes back from the device shows them a second time in hex, so received
        // data is rendered the same way as sent data.
        device.send(sent);
        waitFor(() -> output(terminal).endsWith("41 42 0A\n41 42 0A\n"));
    }

    @Test
    public void failedConnectShowsErrorAndDisconnects() throws Exception {
        // The device refuses to connect, so the terminal prints the exception message, its state
        // settles at 1, and a later send writes nothing to the device.
        device.refuse(new IOException("no answer"));
        TerminalFragment terminal = openTerminal();
        waitFor(() -> output(terminal).contains("connection failed: no answer"));
        assertEquals(1, terminal.state);
        send(terminal, "ping");
        assertEquals(0, device.received().length);
    }

    @Test
    public void lostConnectionShowsErrorAndEventsWaitForAttach() throws Exception {
        TerminalFragment terminal = openTerminal();
        waitFor(() -> terminal.state == 3);

        // While the activity is stopped, each send from the device adds one entry to
        // service.deferredEvents instead of reaching the terminal.
        controller.pause().stop();
        device.send("one".getBytes());
        waitFor(() -> service.deferredEvents.size() == 1);
        device.send("two".getBytes());
        waitFor(() -> service.deferredEvents.size() == 2);
        controller.start().resume();
        // Both held events reach the output in order during start and resume, so no wait is
        // needed.
        assertTrue(output(terminal).endsWith("connected\nonetwo"));

        // Dropping an established link prints "connection lost", unlike the refused connect, and
        // the state goes back to 1.
        device.drop();
        waitFor(() -> terminal.state == 1);
        assertTrue(output(terminal).contains("connection lost"));
    }
}
