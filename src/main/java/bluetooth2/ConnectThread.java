package bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * Runs in one of two modes fixed by the constructor. The casts in run and closeSocket depend on
 * the mode, because socket and lock hold different types in each.
 */
public final class ConnectThread extends Thread {
    private static final String TAG = "BluetoothManager";

    /** 0: outgoing connection attempt on a secure socket, 1: insecure socket read loop */
    public final int mode;
    public final BluetoothManager2 manager;
    /** The socket in mode 0, the socket's output stream in mode 1 */
    public Closeable socket;
    /** The sync token in mode 0, the socket's input stream in mode 1 */
    public Object lock;
    public boolean connected;

    /**
     * Thread that tries to connect to a device
     * @param manager bluetooth manager class
     * @param device device to connect to
     * @param uuid service record uuid
     * @param threadSyncToken sync token notified when the attempt ends
     */
    public ConnectThread(BluetoothManager2 manager, BluetoothDevice device, UUID uuid, Object threadSyncToken) {
        this.mode = 0;
        this.manager = manager;
        BluetoothSocket temp = null;
        connected = false;

        try {
            temp = device.createRfcommSocketToServiceRecord(uuid);
        } catch (IOException e) {
            Log.e(TAG, "create() failed", e);
        }
        // If creating the socket throws, socket stays null and run makes no attempt.
        socket = temp;
        lock = threadSyncToken;
    }

    /**
     * close socket
     */
    public void closeSocket() {
        try {
            if (socket != null) {
                ((BluetoothSocket) socket).close();
            }
        } catch (IOException e) {
            Log.e(TAG, "close() of connect socket failed", e);
        }
    }

    /**
     * Mode 0: tries up to three times to connect the socket, notifies the sync token and
     * hands the socket to the manager or restarts it on failure.
     * Mode 1: connects the manager's insecure socket and reads out incoming data while connected.
     */
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Log.i(TAG, "BEGIN mConnectThread");
                setName("ConnectThread");
                int connectCount = 3;
                // Discovery is cancelled first because an ongoing discovery slows down a
                // connection attempt.
                manager.adapter.cancelDiscovery();
                // Stops at the first success. Makes at most three attempts, with no delay between
                // them.
                for (int i = 1; i <= connectCount && !connected && socket != null; i++) {
                    Log.i(TAG, "Trying to connect to socket. Attempt = " + i);
                    try {
                        ((BluetoothSocket) socket).connect();
                        connected = true;
                        // The waiter sends host init as soon as it wakes, before connected() runs.
                        SsiScanner.ssiOut = ((BluetoothSocket) socket).getOutputStream();
                        Log.i(TAG, "Connection successful ");
                    } catch (IOException e1) {
                        Log.e(TAG, "Unable to connect() socket ", e1);
                    }
                }
                // The waiter must be woken before any call that locks the manager.
                // BluetoothManager2.connect holds the manager monitor while it waits, so setState
                // or start would block until that wait ends.
                if (!connected) {
                    synchronized (lock)
                    {
                        Log.e(TAG, "ConnectThread notify");
                        lock.notifyAll();
                        Log.e(TAG, "ConnectThread notify completed");
                    }

                    manager.setState(BluetoothManager2.STATE_LISTEN);
                    try {
                        // Socket close to release resources.
                        Log.i(TAG, "ConnectThread close()");
                        if (socket != null) {
                            ((BluetoothSocket) socket).close();
                        }
                    } catch (IOException e2) {
                        Log.i(TAG, "unable to close() socket during connection failure", e2);
                    }
                    manager.start();
                    Log.e(TAG, "ConnectThread return");
                    return;
                }
                // connected is already true here, so the woken waitForConnection returns true.
                synchronized (lock)
                {
                    Log.i(TAG, "ConnectThread notify");
                    lock.notifyAll();
                    Log.i(TAG, "ConnectThread notify completed");
                }
                // connection successful
                synchronized (manager) {
                    manager.connectThread = null;
                }

                // start the connected thread
                manager.connected(((BluetoothSocket) socket));
                return;
            }
            default: {
                byte[] buf;
                try {
                    // In mode 1, socket and lock are reused for the output and input streams. The
                    // output stream is also published through SsiScanner.flowOut.
                    manager.btSocket.connect();
                    this.socket = manager.btSocket.getOutputStream();
                    this.lock = manager.btSocket.getInputStream();
                    SsiScanner.flowOut = (OutputStream) this.socket;
                    int ret;
                    // connected is true only if the constructor created the socket. Only the catch
                    // below clears it.
                    while (connected) {
                        InputStream in = (InputStream) lock;
                        if (in != null) {
                            int available = in.available();
                            if (available != 0) {
                                buf = new byte[available];
                                // The bytes read are only counted in the log and the buffer is
                                // then dropped. When nothing is available, the loop polls every 5
                                // ms.
                                ret = ((InputStream) lock).read(buf);
                                if (ret != -1)
                                    Log.i(TAG, "BT bulk: read out " + ret);
                                continue;
                            }
                            Thread.sleep(5);
                        }
                    }
                }
                catch (Exception e) {
                    // Any failure ends the loop, including an interrupt during sleep. The
                    // interrupt flag is set again and connected is cleared.
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                    connected = false;
                }
                return;
            }
        }
    }

    /**
     * Mode 1. The socket is created by reflection on channel 1 and stored in manager.btSocket, not
     * in this thread. connected becomes true only if the call succeeds.
     */
    public ConnectThread(BluetoothManager2 manager, BluetoothDevice device) {
        this.mode = 1;
        this.manager = manager;
        socket = null;
        lock = null;
        connected = false;
        try {
            Method m = device.getClass().getMethod("createInsecureRfcommSocket", new Class[] { int.class });
            manager.btSocket = (BluetoothSocket) m.invoke(device, 1);
            connected = true;
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
