// Stand-in for a paired Bluetooth SSI scanner, played on Robolectric's Bluetooth shadows (used by tests).
package bluetooth2;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;

import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A scanner paired with the default adapter. It reads the SSI frames the app writes on its RFCOMM
 * socket ([length][opcode][source][status][data][16-bit checksum]), keeps them in frames, and
 * answers: scanner init 0x91 to host init 0x90, an RSM reply to 0x80, CMD_ACK (or CMD_NAK, or
 * nothing) to every other command. Attributes are held as [type][value] by number.
 */
public final class SsiScannerStandIn {
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Host frames that are acknowledgements themselves and get no answer. */
    private static final List<Integer> HOST_ACKS = java.util.Arrays.asList(0xD0, 0xD1, 0x96, 0x74, 0x71);

    public final BluetoothDevice device;
    public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, byte[]> attributes = Collections.synchronizedMap(new HashMap<>());
    /** 0xD0 acknowledges commands, 0xD1 refuses them, 0 leaves them unanswered. */
    public volatile int answer = 0xD0;
    private ShadowBluetoothSocket socket;

    public SsiScannerStandIn(String name, String address) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBluetoothClass(newBluetoothClass(BluetoothClass.Device.Major.PERIPHERAL));
        // As with the serial device, the bonded set becomes this single device, so a later
        // instance removes this one from the adapter's paired list, unlike a real adapter.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        listen(shadowOf(device.createRfcommSocketToServiceRecord(SPP_UUID)));
    }

    private static BluetoothClass newBluetoothClass(int deviceClass) {
        try {
            java.lang.reflect.Constructor<BluetoothClass> constructor = BluetoothClass.class.getDeclaredConstructor(int.class);
            constructor.setAccessible(true);
            return constructor.newInstance(deviceClass);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The scanner connects to the socket the app listens on, as after reading its pairing barcode.
     */
    public void connectTo(BluetoothManager2 manager) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            BluetoothConnectThread accept = manager.acceptThread;
            if (accept != null && accept.stream instanceof BluetoothServerSocket) {
                listen(shadowOf(shadowOf((BluetoothServerSocket) accept.stream).deviceConnected(device)));
                return;
            }
            Thread.sleep(10);
        }
        throw new IllegalStateException("the app is not listening");
    }

    /** The scanner decodes a barcode: decode data 0xF3 with the label type and the data. */
    public void scan(int labelType, String data) throws IOException {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(labelType);
        payload.write(data.getBytes());
        send(0xF3, payload.toByteArray());
    }

    /** Sends bytes as they are, e.g. several frames in one write, which the app then reads at once. */
    public synchronized void sendBytes(byte[] bytes) throws IOException {
        socket.getInputStreamFeeder().write(bytes);
        socket.getInputStreamFeeder().flush();
    }

    /** The frames the app sent with this opcode. */
    public List<byte[]> sent(int opcode) {
        List<byte[]> found = new ArrayList<>();
        synchronized (frames) {
            for (byte[] frame : frames) {
                if ((frame[1] & 0xff) == opcode) {
                    found.add(frame);
                }
            }
        }
        return found;
    }

    /** Whether the frame's last two bytes are the negated 16-bit sum of the others. */
    public static boolean checksumOk(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < frame.length - 2; i++) {
            sum += frame[i] & 0xff;
        }
        int checksum = ((frame[frame.length - 2] & 0xff) << 8) | (frame[frame.length - 1] & 0xff);
        return ((sum + checksum) & 0xffff) == 0;
    }

    private void listen(ShadowBluetoothSocket socket) {
        this.socket = socket;
        Thread peer = new Thread(() -> {
            InputStream in = socket.getOutputStreamSink();
            try {
                while (true) {
                    if (in.available() == 0) {
                        Thread.sleep(5);
                        continue;
                    }
                    int length = in.read();
                    byte[] frame = new byte[length + 2];
                    frame[0] = (byte) length;
                    for (int i = 1; i < frame.length; i++) {
                        frame[i] = (byte) in.read();
                    }
                    frames.add(frame);
                    answer(frame);
                }
            } catch (IOException | InterruptedException e) {
                // the app closed the socket
            }
        }, "SsiScannerStandIn");
        peer.setDaemon(true);
        peer.start();
    }

    private void answer(byte[] frame) throws IOException {
        int opcode = frame[1] & 0xff;
        if (opcode == 0x90) {
            send(0x91, new byte[]{0, 2, 0, 5});
        } else if (opcode == 0x80) {
            send(0x80, rsm(java.util.Arrays.copyOfRange(frame, 4, frame.length - 2)));
        } else if (!HOST_ACKS.contains(opcode) && answer != 0) {
            send(answer, new byte[0]);
        }
    }

    /**
     * RSM request [16-bit length][opcode][status][...]: 2 gets attributes by number, 5 and 6 set
     * them from [number][type][value] entries. The reply has the same header and, for a get,
     * [number][type][value] of each attribute held.
     */
    private byte[] rsm(byte[] request) {
        int opcode = request[2] & 0xff;
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        reply.write(0);
        reply.write(0);
        reply.write(opcode);
        reply.write(0);
        int i = 4;
        while (i + 2 <= request.length) {
            int id = ((request[i] & 0xff) << 8) | (request[i + 1] & 0xff);
            i += 2;
            if (opcode == 2) {
                byte[] held = attributes.get(id);
                if (held != null) {
                    reply.write(id >> 8);
                    reply.write(id);
                    reply.write(held, 0, held.length);
                }
            } else {
                char type = (char) (request[i] & 0xff);
                int size = type == 'S' || type == 'A' ? 2 + (((request[i + 1] & 0xff) << 8) | (request[i + 2] & 0xff))
                        : type == 'W' || type == 'I' || type == 'X' ? 2 : type == 'D' || type == 'L' ? 4 : 1;
                attributes.put(id, java.util.Arrays.copyOfRange(request, i, i + 1 + size));
                i += 1 + size;
            }
        }
        byte[] bytes = reply.toByteArray();
        bytes[0] = (byte) (bytes.length >> 8);
        bytes[1] = (byte) bytes.length;
        return bytes;
    }

    private synchronized void send(int opcode, byte[] data) throws IOException {
        byte[] frame = new byte[data.length + 6];
        frame[0] = (byte) (data.length + 4);
        frame[1] = (byte) opcode;
        System.arraycopy(data, 0, frame, 4, data.length);
        int sum = 0;
        for (int i = 0; i < frame.length - 2; i++) {
            sum += frame[i] & 0xff;
        }
        frame[frame.length - 2] = (byte) (-sum >> 8);
        frame[frame.length - 1] = (byte) -sum;
        socket.getInputStreamFeeder().write(frame);
        socket.getInputStreamFeeder().flush();
    }
}
