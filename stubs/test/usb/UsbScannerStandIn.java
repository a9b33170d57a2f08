// Stand-in for a USB scanner: the device description and its side of a Robolectric UsbDeviceConnection.
package usb;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A scanner of vendor 1504 on USB: product 5889 (CDC, a communication interface with bulk IN and
 * OUT endpoints) or 6400 (SNAPI, a HID interface with interrupt IN and OUT endpoints). Attached
 * to the connection the app opened, it reads the SSI frames the app writes, answers each with an
 * ACK (an RSM reply for 0x80), and sends decode data for a barcode it is given, each frame in
 * one 64-byte packet.
 */
public final class UsbScannerStandIn {
    public final List<byte[]> frames = new CopyOnWriteArrayList<>();
    final UsbDeviceConnection connection;

    public static UsbDevice device(String name, int productId) {
        boolean cdc = productId == 5889;
        UsbInterface usbInterface = new UsbInterface(0, 0, "scanner", cdc ? UsbConstants.USB_CLASS_COMM : UsbConstants.USB_CLASS_HID, 0, 0);
        int type = cdc ? UsbConstants.USB_ENDPOINT_XFER_BULK : UsbConstants.USB_ENDPOINT_XFER_INT;
        usbInterface.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, type, 64, 0), new UsbEndpoint(0x01, type, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "scanner", 0, 100);
        configuration.setInterfaces(new UsbInterface[]{usbInterface});
        IUsbSerialReader serial = new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                // The serial is returned for any package name, with no check of the caller's USB
                // permission, whereas Android's UsbDevice.getSerialNumber throws SecurityException
                // when that permission is missing.
                return "S" + productId;
            }
        };
        return new UsbDevice.Builder(name, 1504, productId, 0, 0, 0, "Scanner maker", cdc ? "CDC scanner" : "SNAPI scanner", "1.0",
                new UsbConfiguration[]{configuration}, "S" + productId, false, false, false, false, false).build(serial);
    }

    public UsbScannerStandIn(UsbDeviceConnection connection) {
        this.connection = connection;
        Thread reader = new Thread(() -> {
            InputStream in = shadowOf(connection).getOutgoingDataStream();
            try {
                int length;
                while ((length = in.read()) >= 0) {
                    byte[] frame = new byte[length + 2];
                    frame[0] = (byte) length;
                    for (int i = 1; i < frame.length; i++) {
                        frame[i] = (byte) in.read();
                    }
                    frames.add(frame);
                    Thread.sleep(100);
                    if ((frame[1] & 0xff) == 0x80) {
                        send(0x80, new byte[]{0, 4, frame[6], 0});
                    } else {
                        send(0xD0, new byte[0]);
                    }
                }
            } catch (Exception e) {
                // the app closed the connection
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /** The scanner reads a barcode: decode data 0xF3 with its label type. */
    public void scan(int labelType, String barcode) {
        byte[] data = new byte[barcode.length() + 1];
        data[0] = (byte) labelType;
        System.arraycopy(barcode.getBytes(), 0, data, 1, barcode.length());
        send(0xF3, data);
    }

    void send(int opcode, byte[] data) {
        byte[] frame = new byte[data.length + 6];
        frame[0] = (byte) (data.length + 4);
        frame[1] = (byte) opcode;
        System.arraycopy(data, 0, frame, 4, data.length);
        int sum = 0;
        for (int i = 0; i < data.length + 4; i++) {
            sum += frame[i] & 0xff;
        }
        frame[data.length + 4] = (byte) (-sum >> 8);
        frame[data.length + 5] = (byte) -sum;
        // One full 64-byte packet per frame, zero-padded, as the endpoints' packet size is.
        shadowOf(connection).writeIncomingData(Arrays.copyOf(frame, 64));
    }

    public byte[] lastFrame() {
        return frames.isEmpty() ? null : frames.get(frames.size() - 1);
    }
}
