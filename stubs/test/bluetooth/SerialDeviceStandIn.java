// Stand-in for a paired Bluetooth serial (SPP) device, played on Robolectric's Bluetooth shadows (used by tests).
package bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.PipedInputStream;
import java.util.Collections;
import java.util.HashSet;

/**
 * A classic device paired with the default adapter. The app's RFCOMM socket to it is a pair of
 * pipes: what the app writes is read back with received(), what send() writes the app reads.
 */
public final class SerialDeviceStandIn {
    public final BluetoothDevice device;
    public final BluetoothSocket appSocket;
    public final ShadowBluetoothSocket socket;

    public SerialDeviceStandIn(String name, String address) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // The adapter's paired set is replaced by this one device, so creating a second instance
        // drops the first from getBondedDevices, whereas a real adapter lists every paired device.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        appSocket = device.createRfcommSocketToServiceRecord(SppConnectThread.SPP_UUID);
        socket = shadowOf(appSocket);
    }

    /** The next connect fails with this error, as with a device out of range. */
    public void refuse(IOException error) throws IOException {
        socket.setConnectException(error);
        appSocket.close();
    }

    public void send(byte[] data) throws IOException {
        socket.getInputStreamFeeder().write(data);
        socket.getInputStreamFeeder().flush();
    }

    /** What the app has written since the last call. */
    public byte[] received() throws IOException {
        PipedInputStream sink = socket.getOutputStreamSink();
        byte[] data = new byte[sink.available()];
        sink.read(data);
        return data;
    }

    /** The device goes away: the app's read on the socket ends. */
    public void drop() throws IOException {
        socket.getInputStreamFeeder().close();
    }
}
