package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import host.AppContext;

/**
 * Keeps at most one accept, one connect and one connected thread. connect blocks its caller until
 * the connect attempt signals connectLock.
 */
public final class BluetoothManager2
{

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    /**
     * Set only by connected(), after a ConnectThread succeeds.
     */
    private static final int STATE_CONNECTED = 3;  // now connected to a remote device

    private static final String TAG = "BluetoothManager";

    /**Thread for accepting incoming connections*/
    public BluetoothConnectThread acceptThread;
    /**Thread for initializing outgoing connections*/
    public ConnectThread connectThread;
    /**Thread for managing connections*/
    public BluetoothConnectThread connectedThread;
    public BluetoothSocket btSocket = null;
    /**
     * Passed to each ConnectThread as its sync token and waited on in waitForConnection.
     */
    public final Object connectLock = new Object();
    /**The local adapter*/
    public final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

    public SsiScanner scanner = null;
    public static ScannerManager scannerManager = null;
    public AppContext context = null;
    public int state;
    public ArrayList<UUID> uuids;

    /**
     * Enables the bluetooth adapter and waits until it is enabled, then sets up the
     * serial port profile uuid and stores the context.
     */
    public BluetoothManager2(AppContext ctx) {
        // Blocks the calling thread and polls once a second with no timeout. If interrupted, it
        // returns early and leaves uuids and context null.
        if (adapter != null && !adapter.isEnabled()){
            Log.i(TAG, "BluetoothManager: Bluetooth not enabled. Enable and wait until it enabled.");
            adapter.enable();
            while(!adapter.isEnabled()){
                Log.i(TAG, "BluetoothManager: Bluetooth not enabled. Wait until enable");
                try {
                    Thread.sleep(1000);
                }
                catch (final InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        Log.i(TAG, "BluetoothManager: Bluetooth Enabled. Continue.");
        state = STATE_NONE;
        uuids = new ArrayList<>();
        new ArrayList<>();
        try {
            uuids.add(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        }
        catch (IllegalArgumentException e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
        this.context = ctx;
    }

    /**
     * Looks up the bonded device with the scanner's address, cancels the running connection
     * threads, starts a ConnectThread and waits for its result.
     */
    public final synchronized boolean connect(SsiScanner lScannerConfig) {
        Log.i(TAG, "connect to: " + lScannerConfig.address);
        //device which represent scannerconfig
        BluetoothDevice lScannerBTDevice = null;
        //paired devices
        Set<BluetoothDevice> pairedDevices;
        //try to find configuration in paired devices
        if ( adapter != null) {
            //Get list of bonded bluetooth devices
            pairedDevices = adapter.getBondedDevices();
            Iterator<BluetoothDevice> iterator =  pairedDevices
                    .iterator();
            while (iterator.hasNext())  {
                //get configuration of paired device
                BluetoothDevice d = iterator.next();
                //if the address matches our device from the input params
                if (lScannerConfig.address.equals(d.getAddress())) {
                    lScannerBTDevice = d;
                }
            }
            //BluetoothDevice used to create a connection
            if ( lScannerBTDevice != null) {
                // A pending attempt is cancelled only in STATE_CONNECTING.
                if (state == STATE_CONNECTING && connectThread != null) {
                    // cancel any thread attempting to make a connection
                    connectThread.closeSocket();
                    connectThread = null;
                }
                if(scanner != null)
                {
                    Log.i(TAG, "connect " + scanner.name + " is already connected");
                    // This branch only logs and changes no state.
                    if (1 == scanner.connectionDirection)
                    {
                        Log.i(TAG, "connect ConnectionDirection is 1");
                        BluetoothDevice connectedDevice = getConnectedDevice();
                        if (connectedDevice != null)
                        {
                            Log.i(TAG, "connect un-pair device; " + connectedDevice.getName());
                        }
                    }
                }

                if( connectedThread != null)
                {
                    connectedThread.cancel();
                    connectedThread = null;
                }

                // scannerManager must be set whenever scanner is set. device is null if the scanner's
                // address is no longer bonded.
                if (scanner != null)
                {
                    Log.i(TAG, "  Manually call makeInactive for currently connected Scanner : " + scanner.name);
                    BluetoothDevice device = getConnectedDevice();
                    scannerManager.makeInactive(device);
                }

                // Start the thread to connect with the given device. The lock is held from here
                // until waitForConnection waits, so the thread's notify cannot come before it.
                synchronized (connectLock) {
                try {
                    connectThread = new ConnectThread(this, lScannerBTDevice, uuids.get(0), connectLock);
                    connectThread.start();
                    setState(STATE_CONNECTING);
                } catch (Exception e)  {
                    // No thread runs that could notify the lock, so the attempt fails here.
                    return false;
                }
                //wait for connection completion
                Log.i(TAG, "connect:Enter synchronized");
                return waitForConnection(lScannerConfig);
                }
            }
        }
        return false;
    }

    /**
     * Waits until the ConnectThread notifies the sync token and keeps the scanner if it connected.
     */
    public final boolean waitForConnection(SsiScanner scanner) {
        synchronized (connectLock)
        {
            try {
                //wait for mConnectThread notifies
                Log.i(TAG, "connect:wait until mConnectThread notifies ");
                connectLock.wait();
                Log.d(TAG, "connectThreadSyncToken wait()...");
                Log.i(TAG, "connect:wait completed ");
                // When called from connect, connectThread still refers to this attempt. The thread
                // can clear it only under the manager lock, which connect holds.
                if ( !connectThread.connected )
                {
                    Log.i(TAG, "connect:Connection not successful");
                    return false;
                }
            } catch (InterruptedException e) {
                // Restore the interrupted status
                Thread.currentThread().interrupt();
                Log.i(TAG, "connect:Exception during waiting ");
                return false;
            }
        }
        Log.i(SsiScanner.TAG, "setConnectionDirection to 0");
        scanner.connectionDirection = 0;
        this.scanner = scanner;
        return true;
    }

    /**
     * Start the ConnectedThread to begin managing a Bluetooth connection
     */
    public final synchronized void connected(BluetoothSocket socket) {
        Log.i(TAG, "connected");

        // Start the thread to manage the connection and perform transmissions
        connectedThread = new BluetoothConnectThread(this, socket);
        connectedThread.start();

        setState(STATE_CONNECTED);
    }

    /**
     * Get the bonded Bluetooth device whose address is the connected scanner's, or null
     */
    public final BluetoothDevice getConnectedDevice()
    {
        BluetoothDevice lScannerBTDevice;
        Log.i(TAG,"getConnectedBluetoothDevice starting");
        lScannerBTDevice = null;

        if (adapter != null && scanner != null)
        {
            Iterator<BluetoothDevice> iterator = adapter.getBondedDevices().iterator();
            while (iterator.hasNext()) {
                BluetoothDevice device = iterator.next();
                if( scanner.address.equals(device.getAddress()))
                {
                    Log.i(TAG,"getConnectedBluetoothDevice found " + device.getName());
                    lScannerBTDevice = device;
                    break;
                }
            }
        }
        Log.i(TAG,"getConnectedBluetoothDevice completed");
        return lScannerBTDevice;
    }

    /**
     * Set current connection state
     */
    public final synchronized void setState(int state)
    {
        Log.i(TAG, "setState() " + this.state + " -> " + state);
        this.state = state;
    }

    /**
     * Cancels the connection threads, starts or stops the listener thread depending on
     * whether discovery is enabled and sets the state to STATE_LISTEN.
     */
    public final synchronized void start() {
        Log.i(TAG,"start");
        // Cancel any thread attempting to make a connection
        if (connectThread != null) {
            connectThread.closeSocket();
            connectThread = null;
        }
        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (acceptThread == null && ScannerManager.discoveryEnabled) {
            // start server listener only if discovery is enabled and thread is not running
            acceptThread = new BluetoothConnectThread(this);
            acceptThread.start();
        } else if (acceptThread != null && !ScannerManager.discoveryEnabled)
        {
            // stop server listener if discovery was disabled and thread is running
            acceptThread.cancel();
            acceptThread = null;
        }
        setState(STATE_LISTEN);
    }

    /**
     * Stop all threads
     */
    public final void stop() {
        synchronized(BluetoothManager2.this)
        {
            Log.i(TAG,"stop");
            if (state == STATE_CONNECTED || state == STATE_CONNECTING) {
                if (connectThread != null) {
                    // cancel any thread attempting to make a connection
                    connectThread.closeSocket();
                    connectThread = null;
                }
                if (connectedThread != null) {
                    // cancel any thread currently running a connection
                    connectedThread.cancel();
                    connectedThread = null;
                }
                if (acceptThread != null) {
                    acceptThread.cancel();
                    acceptThread = null;
                }
            }

            if (state == STATE_LISTEN) {
                if (acceptThread != null) {
                    acceptThread.cancel();
                    acceptThread = null;
                }
            }

            this.scanner = null;
            setState(STATE_NONE);
        }
    }
}
