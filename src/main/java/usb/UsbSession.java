/*
 * Connects a USB scanner driver to a byte stream. open picks the bulk endpoints of the driver's
 * communication interface, sets the open flag and starts a reader thread. That thread loops one
 * UsbRequest on the IN endpoint and passes each non-empty packet to processData. write sends
 * through the OUT endpoint while open is set, and close clears the flag, which the reader checks
 * after each completed wait.
 */
package usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;

import bluetooth2.UsbScannerDriver;
import core.FragmentHost;
import host.AppContext;

/**
 * The serial link to a USB CDC scanner: writes go to the bulk OUT endpoint of the interface the
 * driver claimed, and a reader thread hands what its bulk IN endpoint delivers to the driver held
 * by callback.
 */
public final class UsbSession {
    public static String tag = "UsbSession";
    public static UsbSession instance;
    public static String appPackage;
    public static FragmentHost callback;
    public UsbScannerDriver driver;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    /**
     * Volatile so a close on another thread is seen by the reader loop.
     */
    public volatile boolean open;

    /**
     * Opens the link to the driver in callback and starts reading.
     */
    public void open(AppContext context) {
        driver = (UsbScannerDriver) callback.owner;
        // Non-bulk endpoints are skipped; if several bulk endpoints share a direction, the last
        // one found wins.
        for (int i = 0; i < driver.commInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = driver.commInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                inEndpoint = endpoint;
            } else {
                outEndpoint = endpoint;
            }
        }
        Log.i(tag, "open " + context.getPackageName() + " for " + driver.usbDevice.getDeviceName());
        open = true;
        // The thread keeps this driver even if the driver field is reassigned later.
        final UsbScannerDriver reading = driver;
        new Thread(new Runnable() {
            @Override
            public void run() {
                UsbRequest request = new UsbRequest();
                request.initialize(reading.usbConnection, inEndpoint);
                while (open) {
                    ByteBuffer buffer = ByteBuffer.allocate(inEndpoint.getMaxPacketSize());
                    // requestWait blocks until a queued request completes; a failed queue, a null
                    // result or a close seen after waking all end the loop.
                    if (!request.queue(buffer) || reading.usbConnection.requestWait() == null || !open) {
                        break;
                    }
                    // After completion the buffer's position tells how many bytes arrived, so only
                    // those are copied; empty packets are skipped.
                    if (buffer.position() > 0) {
                        reading.processData(Arrays.copyOf(buffer.array(), buffer.position()));
                    }
                }
                request.close();
                Log.i(tag, "reader stopped");
            }
        }).start();
    }

    public int write(byte[] data) {
        if (!open) {
            Log.d(tag, "not connected");
            return -1;
        }
        // Returns the byte count sent or a negative value on failure, waiting at most 1000 ms.
        return driver.usbConnection.bulkTransfer(outEndpoint, data, data.length, 1000);
    }

    public void close() {
        open = false;
    }
}
