/*
 * One thread class with two roles, chosen by the constructor and stored in mode. Mode 0 listens on
 * an RFCOMM server socket for each UUID in the manager's list and filters each incoming link by
 * device name and major class. When no scanner is held, it registers the device with the scanner
 * manager and hands the socket to the manager's connected method. Mode 1 polls a connected socket,
 * reassembles length-prefixed packets and passes each one to the scanner's processData. cancel
 * stops either role from another thread, either by closing the server socket or by interrupting
 * the thread and closing the connection socket.
 */
package bluetooth2;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

import core.FragmentHost;
import androidx.core.content.PermissionChecker;

public final class BluetoothConnectThread extends Thread {
    /**
     * 0 selects the accept role and 1 the connected reader; run and cancel both branch on it.
     */
    public final int mode;
    /**
     * Holds the BluetoothServerSocket in mode 0 and a BufferedReader over the socket input in mode
     * 1, so each use casts it to the type of its mode.
     */
    public Closeable stream;
    public final BluetoothManager2 manager;
    public BluetoothSocket socket;

    public BluetoothConnectThread(BluetoothManager2 bluetoothManager) {
        super();
        this.mode = 0;
        this.manager = bluetoothManager;
        this.stream = null;
        this.socket = null;
    }

    /**
     * Both socket streams are opened up front. If the input stream cannot be obtained, stream
     * stays null and run only idles until interrupted. If either stream fails, the output stream
     * published to SsiScanner is null.
     */
    public BluetoothConnectThread(BluetoothManager2 bluetoothManager, BluetoothSocket bluetoothSocket) {
        super();
        this.mode = 1;
        this.manager = bluetoothManager;
        Log.d("BluetoothManager", "create ConnectedThread");
        OutputStream outputStream = null;
        this.socket = bluetoothSocket;
        try {
            InputStream inputStream = bluetoothSocket.getInputStream();
            this.stream = new BufferedReader(new InputStreamReader(inputStream));
            outputStream = bluetoothSocket.getOutputStream();
        } catch (IOException e) {
            Log.e("BluetoothManager", "temp sockets not created", e);
        }
        // Throws NullPointerException when the manager holds no scanner, so one must be set before
        // this constructor runs.
        bluetoothManager.scanner.getClass();
        // The output side is published through a static field of SsiScanner rather than kept here,
        // so each new connected thread replaces the stream for every user of that field.
        SsiScanner.ssiOut = outputStream;
    }

    /**
     * Builds one space-terminated entry per byte, for the log lines that show a discarded buffer.
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append("").append(String.format("", Byte.valueOf(bytes[i]))).append(" ");
        }
        return sb.toString();
    }

    public final void cancel() {
        switch (this.mode) {
            case 0:
                Log.i("BluetoothManager", "cancel " + this);
                try {
                    // Closing the server socket makes a blocked accept in run throw IOException,
                    // which ends the accept loop.
                    Closeable closeable = this.stream;
                    if (closeable != null) {
                        ((BluetoothServerSocket) closeable).close();
                        return;
                    }
                    return;
                } catch (IOException e) {
                    Log.i("BluetoothManager", "close() of server failed" + e);
                    return;
                }
            default:
                try {
                    // The interrupt ends the reader loop in run at its next check, even while it
                    // sleeps between polls. The 100 ms pause, on the caller's thread, gives the
                    // reader time to leave before the socket is closed under it.
                    interrupt();
                    Thread.sleep(100L);
                    Log.i("BluetoothManager", "Closing mmSocket");
                    this.socket.close();
                    return;
                } catch (IOException e) {
                    Log.e("BluetoothManager", "close() of connect socket failed", e);
                    return;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    Log.e("BluetoothManager", "close() of connect socket failed", e);
                    return;
                }
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        BluetoothClass bluetoothClass;
        switch (this.mode) {
            case 0: {
                BluetoothManager2 bluetoothManager = this.manager;
                Log.i("BluetoothManager", "AcceptThread BEGIN mAcceptThread" + this);
                setName("AcceptThread");
                // Runs until discovery is switched off or an IOException ends it. Each pass works
                // through the UUIDs in turn and blocks in accept for each one.
                acceptLoop:
                while (ScannerManager.discoveryEnabled) {
                    try {
                        int i = 0;
                        while (i < bluetoothManager.uuids.size()) {
                            // From API 31 the BLUETOOTH_CONNECT permission is required; without it
                            // run returns at once and skips the end-of-thread log.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || PermissionChecker.checkSelfPermission(bluetoothManager.context, "android.permission.BLUETOOTH_CONNECT") == PermissionChecker.PERMISSION_GRANTED) {
                                // A new server socket is opened for each UUID and is closed once
                                // its accepted link has been handled.
                                this.stream = bluetoothManager.adapter.listenUsingRfcommWithServiceRecord("ZebraScannerSDK", (UUID) bluetoothManager.uuids.get(i));
                                Log.i("BluetoothManager", "AcceptThread waiting for connections");
                                // Discovery is started again for each server socket, just before
                                // blocking in accept.
                                bluetoothManager.adapter.startDiscovery();
                                this.socket = ((BluetoothServerSocket) this.stream).accept();
                                Log.i("BluetoothManager", "AcceptThread connection is established" + this);
                                BluetoothSocket bluetoothSocket = this.socket;
                                // A device with no class is closed and skipped. Otherwise the name
                                // must pass the scanner manager's filter, and the major class must
                                // be MISC, UNCATEGORIZED, PERIPHERAL, IMAGING or WEARABLE. A phone
                                // or computer class, for example, is closed, and the loop moves on
                                // to the next UUID.
                                if (bluetoothSocket != null && (bluetoothClass = bluetoothSocket.getRemoteDevice().getBluetoothClass()) != null) {
                                    if (BluetoothManager2.scannerManager.isNameAllowed(this.socket.getRemoteDevice().getName()) && (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.MISC || bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED || bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL || bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING || bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.WEARABLE)) {
                                        // The link is taken only when the manager holds no
                                        // scanner. When one is held, the assignment in the
                                        // condition picks up the accepted socket, which is not
                                        // null, so the else branch closes it and its server
                                        // socket.
                                        if (bluetoothManager.scanner == null || (bluetoothSocket = this.socket) == null) {
                                            String address = this.socket.getRemoteDevice().getAddress();
                                            if (bluetoothManager.scanner != null) {
                                                Log.i("BluetoothManager", "AcceptThread there is a already connected scanner. Check it is same as new one.");
                                                if (address.equals(bluetoothManager.scanner.address)) {
                                                    Log.i("BluetoothManager", "AcceptThread Already connected scanner is same as new one. Ignore.");
                                                    continue acceptLoop;
                                                }
                                                Log.i("BluetoothManager", "AcceptThread there is a already connected scanner set its auto session re-establishment to false");
                                                bluetoothManager.scanner.getClass();
                                            }
                                            // The existing reader is cancelled and dropped before
                                            // the new socket is handed over.
                                            BluetoothConnectThread connectedThread = bluetoothManager.connectedThread;
                                            if (connectedThread != null) {
                                                connectedThread.cancel();
                                                bluetoothManager.connectedThread = null;
                                            }
                                            SsiScanner ssiScanner = bluetoothManager.scanner;
                                            if (ssiScanner != null && 1 == ssiScanner.connectionDirection) {
                                                Log.i("BluetoothManager", "AcceptThread ConnectionDirection is 1");
                                                BluetoothDevice connectedDevice = bluetoothManager.getConnectedDevice();
                                                if (connectedDevice != null) {
                                                    Log.i("BluetoothManager", "AcceptThread un-pair device; " + connectedDevice.getName());
                                                }
                                            }
                                            this.socket.getRemoteDevice().getAddress();
                                            BluetoothDevice remoteDevice = this.socket.getRemoteDevice();
                                            if (remoteDevice != null && BluetoothManager2.scannerManager != null) {
                                                Log.i("BluetoothManager", "Calling bluetoothDeviceAppeared for " + remoteDevice.getName());
                                                // The scanner manager returns the scanner object for
                                                // this device. It becomes the manager's current
                                                // scanner and is marked with connection direction 1,
                                                // the value tested above on a later accept.
                                                SsiScanner scanner = BluetoothManager2.scannerManager.bluetoothDeviceAppeared(remoteDevice);
                                                bluetoothManager.scanner = scanner;
                                                scanner.getClass();
                                                Log.i(SsiScanner.TAG, new StringBuilder("setConnectionDirection to ").append(1).toString());
                                                scanner.connectionDirection = 1;
                                                BluetoothSocket acceptedSocket = this.socket;
                                                acceptedSocket.getRemoteDevice();
                                                // connected receives the socket before the scanner
                                                // is sent its first command (code 2013, empty
                                                // payload) and before the scanner manager reports it
                                                // as connected.
                                                bluetoothManager.connected(acceptedSocket);
                                                SsiScanner currentScanner = bluetoothManager.scanner;
                                                currentScanner.getClass();
                                                currentScanner.processCommand(new ScannerMessage((short) 2013, ""), new FragmentHost(10), false);
                                                BluetoothManager2.scannerManager.makeBtConnected(bluetoothManager.scanner);
                                            }
                                            ((BluetoothServerSocket) this.stream).close();
                                        } else {
                                            bluetoothSocket.close();
                                            this.socket = null;
                                            ((BluetoothServerSocket) this.stream).close();
                                            Log.i("BluetoothManager", "Reject new connection. Other Scanner already connected!");
                                        }
                                    } else {
                                        Log.i("BluetoothManager", "AcceptThread Device Name = " + this.socket.getRemoteDevice().getName() + " Class = " + bluetoothClass.getMajorDeviceClass() + ". Ignore it.");
                                        this.socket.close();
                                        this.socket = null;
                                        ((BluetoothServerSocket) this.stream).close();
                                    }
                                } else {
                                    if (bluetoothSocket != null) {
                                        Log.i("BluetoothManager", "AcceptThread Device class is null. Ignore it.");
                                        this.socket.close();
                                        this.socket = null;
                                        ((BluetoothServerSocket) this.stream).close();
                                    }
                                }
                                // The index advances after every outcome, whether the link was
                                // taken or refused.
                                i++;
                            } else {
                                return;
                            }
                        }
                    } catch (IOException e) {
                        // Any IOException, including the one caused by cancel closing the server
                        // socket, leaves the outer loop.
                        Log.i("BluetoothManager", "accept() failed" + e);
                        break;
                    }
                }
                Log.i("BluetoothManager", "END mAcceptThread");
                return;
            }
            default: {
                BluetoothManager2 bluetoothManager = this.manager;
                BluetoothSocket bluetoothSocket = this.socket;
                Log.i("BluetoothManager", "BEGIN mConnectedThread" + getName());
                // The first byte of a packet holds its length; the packet is complete after length + 2 bytes.
                byte[] buffer = new byte[257];
                // Time of the last chunk received. A gap of more than one second discards a
                // partial packet.
                long lastPacketTime = System.nanoTime();
                int receivedLength = 0;
                int packetLength = 0;
                boolean firstPacket = true;
                // Input is polled with available() and a 50 ms sleep instead of a blocking read,
                // so an interrupt from cancel ends the loop without the socket being closed first.
                while (!Thread.interrupted()) {
                    if (this.stream != null) {
                        try {
                            if (bluetoothSocket.getInputStream().available() > 0) {
                                // Without a scanner, the input is read as text and each line is
                                // only logged; readLine blocks until a full line arrives.
                                if (bluetoothManager.scanner == null) {
                                    Log.i("DATA FROM BT", ((BufferedReader) this.stream).readLine());
                                } else {
                                    // Only bytes already buffered are read. read may return fewer,
                                    // so its count replaces available for the rest of this step.
                                    int available = bluetoothSocket.getInputStream().available();
                                    byte[] chunk = new byte[available];
                                    if ((available = bluetoothSocket.getInputStream().read(chunk)) > 0) {
                                        // Example: a first chunk of 10 bytes starting with 20
                                        // gives packetLength 20 and receivedLength 10. The packet
                                        // needs 22 bytes, so a second chunk of 12 bytes arriving
                                        // within a second completes it.
                                        if (firstPacket) {
                                            packetLength = chunk[0] & 0xff;
                                            Log.i("BluetoothManager", "First Packet Received. Packet Length = " + String.valueOf(packetLength) + ". Buffer Length =" + available + ". Set t0 to = " + lastPacketTime);
                                            // 257 is a length byte of 255 plus 2; the buffer is
                                            // replaced by a larger one when the first chunk alone
                                            // is longer.
                                            if (available > 257) {
                                                buffer = new byte[available];
                                            }
                                            System.arraycopy(chunk, 0, buffer, 0, available);
                                            receivedLength += available;
                                            lastPacketTime = System.nanoTime();
                                            firstPacket = false;
                                        } else if (System.nanoTime() - lastPacketTime > 1000000000L) {
                                            Log.i("BluetoothManager", "Time Elapse between two packets are greater than 1s. Reset buffers ");
                                            Log.i("tmpBuffer rcv'd:", toHex(buffer));
                                            buffer = new byte[257];
                                            receivedLength = 0;
                                            packetLength = 0;
                                            firstPacket = true;
                                        } else {
                                            // Grows the buffer to exactly the needed size when the
                                            // chunk would overrun it.
                                            if (available > buffer.length - receivedLength) {
                                                buffer = Arrays.copyOf(buffer, receivedLength + available);
                                            }
                                            System.arraycopy(chunk, 0, buffer, receivedLength, available);
                                            receivedLength += available;
                                            lastPacketTime = System.nanoTime();
                                            Log.i("BluetoothManager", "Current Length = " + String.valueOf(receivedLength) + " out of " + String.valueOf(packetLength + 2) + " set t0 to = " + lastPacketTime);
                                        }
                                        // All received bytes are passed on, so bytes beyond
                                        // packetLength + 2 in the same chunk reach processData in
                                        // the same call. For example, a 30-byte first chunk with
                                        // length byte 20 is delivered as 30 bytes.
                                        if (receivedLength >= packetLength + 2) {
                                            StringBuilder header = new StringBuilder().append(receivedLength).append("");
                                            StringBuilder sb = new StringBuilder();
                                            for (int j = 0; j < receivedLength; j++) {
                                                sb.append("").append(String.format("", Byte.valueOf(buffer[j]))).append(" ");
                                            }
                                            Log.i("BluetoothManager", header.append(sb.toString()).toString());
                                            bluetoothManager.scanner.processData(receivedLength, buffer);
                                            // After a complete packet, when the faster-firmware
                                            // flag is set, a ConnectThread to the same remote
                                            // device is started. The started flag is set even when
                                            // the device is null, so this is not tried again.
                                            if (FastFirmwareFlags.fasterFirmwareEnabled && !FastFirmwareFlags.fasterFirmwareStarted) {
                                                BluetoothDevice remoteDevice = bluetoothSocket.getRemoteDevice();
                                                if (remoteDevice != null) {
                                                    new ConnectThread(bluetoothManager, remoteDevice).start();
                                                } else {
                                                    Log.e("BluetoothManager", "Target bluetooth device is not initialized.");
                                                }
                                                Log.i("BluetoothManager", "Faster Firmware Thread started");
                                                FastFirmwareFlags.fasterFirmwareStarted = true;
                                            }
                                            // A fresh array is allocated instead of clearing the
                                            // old one, so the array handed to processData is not
                                            // written again here.
                                            buffer = new byte[257];
                                            receivedLength = 0;
                                            packetLength = 0;
                                            firstPacket = true;
                                        }
                                    }
                                }
                            } else {
                                // With no input waiting, a partial packet older than one second is
                                // discarded, so the next bytes start a new packet.
                                if (System.nanoTime() - lastPacketTime > 1000000000L && receivedLength > 0) {
                                    Log.i("BluetoothManager", "Time Elapse between two packets are greater than 1s and scanner buffer doesn't contain an data. Reset buffers ");
                                    Log.i("tmpBuffer rcv'd:", toHex(buffer));
                                    buffer = new byte[257];
                                    receivedLength = 0;
                                    packetLength = 0;
                                    firstPacket = true;
                                }
                            }
                        } catch (IOException e) {
                            Log.i("BluetoothManager", "disconnected" + e);
                            e.printStackTrace();
                            // A read failure ends the reader. The manager is set back to listening
                            // unless its state is 4.
                            if (bluetoothManager.state != 4) {
                                bluetoothManager.setState(BluetoothManager2.STATE_LISTEN);
                            }
                            return;
                        }
                    }
                    try {
                        // The 50 ms interval bounds how long incoming data waits. An interrupt
                        // during the sleep is restored, so the loop check then ends the thread.
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
                return;
            }
        }
    }
}
