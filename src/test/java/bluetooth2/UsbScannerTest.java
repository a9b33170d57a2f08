/*
 * Checks USB scanners through ScannerManager, using a CDC device that has permission and a SNAPI
 * device that lacks it, both registered with the shadow UsbManager. It reuses BleScannerTest's
 * listener and runUntil, so barcodes from both devices land in the same shared list. The test
 * follows discovery, the permission grant that adds the second scanner, a command answered by an
 * ACK, and a barcode from each device.
 */
package bluetooth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppContext;
import usb.UsbScannerStandIn;

@RunWith(RobolectricTestRunner.class)
public class UsbScannerTest {

    @Test
    public void usbScannersAreFoundAndTheirBarcodesRead() throws Exception {
        AppContext activity = Robolectric.buildActivity(AppContext.class).get();
        ScannerManager manager = new ScannerManager(activity);
        manager.setDelegate(BleScannerTest.listener);
        manager.subscribeForEvents(49);
        // ORs in two mode bits and keeps any bits already set.
        manager.operationalMode |= 2 | 8;
        UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
        UsbDevice cdc = UsbScannerStandIn.device("/dev/bus/usb/001/002", 5889);
        UsbDevice snapi = UsbScannerStandIn.device("/dev/bus/usb/001/003", 6400);
        shadowOf(usbManager).addOrUpdateUsbDevice(cdc, true);
        // The second argument tells the shadow whether permission is already granted.
        shadowOf(usbManager).addOrUpdateUsbDevice(snapi, false);

        // Only the scanner with permission is listed; permission is asked for the other.
        ArrayList found = new ArrayList();
        manager.getAvailableScannersList(found);
        assertEquals(1, found.size());
        UsbScannerDriver driver = (UsbScannerDriver) found.get(0);
        assertEquals(5, driver.type);
        // The device without permission is held as pending until the permission broadcast arrives.
        assertSame(snapi, CompatHolder.pendingDevice);
        // Once the user grants it, the SNAPI scanner is added as if it had just appeared.
        usbManager.grantPermission(snapi);
        // The broadcast must carry EXTRA_PERMISSION_GRANTED true; the idle below delivers it on
        // the main looper.
        activity.sendBroadcast(new Intent("com.android.example.USB_PERMISSION").putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        UsbSnapiReader reader = null;
        for (Object o : manager.scanners) {
            // Finds the SNAPI reader among all scanners by type 3; if there were several, the last
            // one would win.
            if (((BaseCommandSender) o).type == 3) {
                reader = (UsbSnapiReader) o;
            }
        }
        assertEquals(snapi, reader.device);

        // CDC: a command is written as an SSI frame and its ACK makes it succeed; a barcode is read.
        manager.connectToAvailableScanner(driver.id);
        // Built on the driver's connection after connecting, so it plays the device end of that
        // connection.
        UsbScannerStandIn cdcScanner = new UsbScannerStandIn(driver.usbConnection);
        assertEquals(1, manager.executeCommandXml(1, "<inArgs><scannerID>" + driver.id + "</scannerID></inArgs>", new StringBuilder()));
        assertEquals(0xE4, cdcScanner.frames.get(0)[1] & 0xff);
        cdcScanner.scan(3, "CDC-4711");
        // SNAPI: opened when connected, its barcodes read from the HID interface.
        manager.connectToAvailableScanner(reader.id);
        new UsbScannerStandIn(reader.connection).scan(8, "SNAPI-42");
        // Uses contains rather than equality because the list is shared across tests and never
        // cleared.
        BleScannerTest.runUntil(() -> BleScannerTest.barcodes.contains("3:CDC-4711") && BleScannerTest.barcodes.contains("8:SNAPI-42"));
        assertTrue(reader.active && driver.active);
    }
}
