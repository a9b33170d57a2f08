// Stand-in for a BLE scanner: a BluetoothGatt shadow that offers the LE serial service and answers from its own thread.
package bluetooth2;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * The scanner's side of the LE serial service a2f0037b-...: six characteristics, write and
 * descriptor acknowledgements, host frames reassembled from their little-endian length prefix
 * and answered (ACK, or an RSM reply for 0x80), and barcodes sent as length-prefixed 20-byte
 * notifications on the info input characteristic. Use with @Config(shadows = BleScannerStandIn.class).
 */
@Implements(BluetoothGatt.class)
public class BleScannerStandIn extends ShadowBluetoothGatt {
    public static final String SERVICE = "a2f0037b-4e26-4981-8a2d-eda9e1689868";
    public static final String CONNECTION_REQUEST = "21f9e2b9-e59c-4e49-84e9-8cf2be479d0b";
    public static final String INFO_OUTPUT = "91a765f5-ec8f-4882-a9eb-cc0e5b0915af";
    public static final String INFO_INPUT = "4b0e1f59-c0f4-4eee-91ad-da9a1532ea00";
    static final String[] CHARACTERISTICS = {CONNECTION_REQUEST, "256a0615-c232-4eec-8187-9afb38226a5a",
            "89ae8d0b-8905-45a7-a4b2-d61b94cb20de", "f3ae6f04-8407-44b6-85a3-59c6feb21924", INFO_OUTPUT, INFO_INPUT};

    /** The peer of the latest connection, what the host wrote to it and the SSI frames it sent. */
    public static BleScannerStandIn last;
    public static byte[] connectionRequest;
    public static final List<byte[]> chunks = new CopyOnWriteArrayList<>();
    public static final List<byte[]> frames = new CopyOnWriteArrayList<>();

    @RealObject BluetoothGatt gatt;
    final ScheduledExecutorService peer = Executors.newSingleThreadScheduledExecutor();
    final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    BluetoothGattService service;
    int expected;

    /** A scanner the LE scan can find; the app's connectGatt to it reaches a new peer. */
    public static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(gatt -> ((BleScannerStandIn) Shadow.extract(gatt)).open(address));
        return device;
    }

    void open(String address) {
        last = this;
        chunks.clear();
        frames.clear();
        service = new BluetoothGattService(UUID.fromString(SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String uuid : CHARACTERISTICS) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_WRITE);
            characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
        }
        addDiscoverableService(service);
        peer.schedule(() -> notifyConnection(address), 50, TimeUnit.MILLISECONDS);
    }

    @Implementation
    @Override
    protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
        // This always returns true and reports GATT_SUCCESS 20 ms later on the peer thread.
        // Android's BluetoothGatt returns false while another GATT operation is still outstanding,
        // so overlapping writes that a real device would turn down are accepted here.
        peer.schedule(() -> getGattCallback().onDescriptorWrite(gatt, descriptor, BluetoothGatt.GATT_SUCCESS), 20, TimeUnit.MILLISECONDS);
        return true;
    }

    @Implementation
    @Override
    protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        // No pending operation and no write property are checked, and every write reports
        // GATT_SUCCESS once received has run. Android returns false for a characteristic without a
        // write property and while the device is busy.
        byte[] value = characteristic.getValue().clone();
        peer.execute(() -> {
            received(characteristic.getUuid().toString(), value);
            getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
        });
        return true;
    }

    void received(String uuid, byte[] value) {
        if (CONNECTION_REQUEST.equals(uuid)) {
            connectionRequest = value;
        }
        if (!INFO_OUTPUT.equals(uuid)) {
            return;
        }
        chunks.add(value);
        if (incoming.size() == 0) {
            expected = (value[0] & 0xff) | ((value[1] & 0xff) << 8);
        }
        incoming.write(value, 0, value.length);
        if (incoming.size() >= expected) {
            byte[] frame = Arrays.copyOfRange(incoming.toByteArray(), 2, expected);
            incoming.reset();
            frames.add(frame);
            int opcode = frame[1] & 0xff;
            if (opcode == 0x80) {
                // RSM reply: length, the request's opcode and status 0.
                peer.schedule(() -> send(0x80, new byte[]{0, 4, frame[6], 0}), 100, TimeUnit.MILLISECONDS);
            } else if (opcode != 0xD0) {
                peer.schedule(() -> send(0xD0, new byte[0]), 100, TimeUnit.MILLISECONDS);
            }
        }
    }

    /** The scanner reads a barcode: decode data 0xF3 with its label type. */
    public void scan(int labelType, String barcode) {
        byte[] data = new byte[barcode.length() + 1];
        data[0] = (byte) labelType;
        System.arraycopy(barcode.getBytes(), 0, data, 1, barcode.length());
        peer.execute(() -> send(0xF3, data));
    }

    /** Sends one SSI frame, behind its little-endian length, in notifications of up to 20 bytes. */
    void send(int opcode, byte[] data) {
        byte[] frame = new byte[data.length + 8];
        frame[0] = (byte) frame.length;
        frame[1] = (byte) (frame.length >> 8);
        frame[2] = (byte) (data.length + 4);
        frame[3] = (byte) opcode;
        System.arraycopy(data, 0, frame, 6, data.length);
        int sum = 0;
        for (int i = 2; i < data.length + 6; i++) {
            sum += frame[i] & 0xff;
        }
        frame[data.length + 6] = (byte) (-sum >> 8);
        frame[data.length + 7] = (byte) -sum;
        BluetoothGattCharacteristic input = service.getCharacteristic(UUID.fromString(INFO_INPUT));
        for (int start = 0; start < frame.length; start += 20) {
            input.setValue(Arrays.copyOfRange(frame, start, Math.min(start + 20, frame.length)));
            getGattCallback().onCharacteristicChanged(gatt, input);
        }
    }
}
