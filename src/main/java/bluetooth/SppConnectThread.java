/*
 * Opens an RFCOMM socket to one Bluetooth device, then reads from it in a loop and passes each
 * chunk of bytes to the current SppCallback. A connect failure or a read failure is reported once
 * through the listener, after which the socket is closed and cleared. The mode 0
 * ConnectionReceiver shares the listener and socket fields and can clear both from another thread,
 * which ends the read loop.
 */
package bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.UUID;

public final class SppConnectThread implements Runnable {
    public final static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public final Context context;
    public final ConnectionReceiver receiver;
    public final BluetoothDevice device;
    public boolean connected;
    public BluetoothSocket socket;
    public SppCallback listener;

    public SppConnectThread(Context ctx, BluetoothDevice dev) {
        // An Activity context is refused with InvalidParameterException. The context is kept so
        // the receiver can unregister through it.
        if (ctx instanceof Activity)
            throw new InvalidParameterException("expected non UI context");
        this.context = ctx;
        this.device = dev;
        this.receiver = new ConnectionReceiver(0, this);


    }

    @Override
    public final void run() {
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            // The listener is read once into a local variable, so a concurrent clear by the
            // receiver cannot set it to null between the check and the call.
            SppCallback callback = listener;
            if (callback != null)
                callback.onConnected();
        } catch (Exception ex) {
            SppCallback callback = listener;
            if (callback != null)
                callback.onConnectFailed(ex);
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            socket = null;
            return;
        }

        // connected is set true only after a successful connect, and set back to false when
        // reading fails.
        this.connected = true;

        try {
            byte[] buffer = new byte[1024];
            while (true) {
                int len = socket.getInputStream().read(buffer);
                // Each read is copied into an array of exactly that length, so the callback gets
                // bytes the next read will not overwrite. At end of stream, read returns -1,
                // copyOf then throws, and the catch below reports it as a read error.
                byte[] data = Arrays.copyOf(buffer, len);
                SppCallback callback = listener;
                if (callback != null)
                    callback.onDataReceived(data);
            }
        } catch (Exception ex) {
            connected = false;
            SppCallback callback = listener;
            if (callback != null)
                callback.onReadError(ex);
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            socket = null;
        }
    }
}
