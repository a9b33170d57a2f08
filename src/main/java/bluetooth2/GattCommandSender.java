/*
 * Sends scanner commands over a Bluetooth LE GATT link and reduces each outcome to 1 for success
 * or 2 for failure. processCommand routes management types to sendMgmtCommand or
 * sendMgmtCommandAndWait, which wait on mgmtLock and pass responseBuffer to the host. Other types
 * become short fixed char-array commands that either wait on ackLock for notifyAckSuccess or
 * report only the write result. Each command packet goes through writeData, which tops up
 * BleManager.localCredits, prefixes a two-byte length, splits frames over 20 bytes and writes each
 * chunk through writeCharacteristic. The static status field, the two locks and the buffers are
 * shared by all instances and threads.
 */
package bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import core.FragmentHost;
import app.barcode.ui.ScannerEventHandler;
import host.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class GattCommandSender
    extends BaseCommandSender
{
    /**
     * Assigned by each constructor call, so it is null until the first instance has been built.
     */
    public static String TAG;
    public final BluetoothDevice bluetoothDevice;
    public final ScannerEventHandler messageQueue;
    /**
     * These buffers are static and shared by every instance, and each constructor replaces all
     * three, so building a new sender discards whatever an earlier one had buffered.
     */
    public static ByteArrayOutputStream packetBuffer;
    public static ByteArrayOutputStream scanBuffer;
    /**
     * Holds the reply to the current management command; processCommand copies it to the host and
     * then resets it, and sendMgmtCommand skips its wait when it is already non-empty.
     */
    public static ByteArrayOutputStream responseBuffer;
    public static byte[] lastBarcode;
    /**
     * Threads that sent a short fixed command block on this lock until notifyAckSuccess sets
     * status to 1 and wakes them, or until their eight-second wait runs out.
     */
    public static final Object ackLock = new Object();
    /**
     * Management commands wait on this lock for their reply, for five seconds or for the caller's
     * timeout.
     */
    public static final Object mgmtLock = new Object();
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic dataCharacteristic;
    public BluetoothGattCharacteristic creditCharacteristic;
    /**
     * Replaced by every writeCharacteristic call, so each call waits only on its own latch rather
     * than on one left over from an earlier write.
     */
    public CountDownLatch writeLatch;
    /**
     * Result code shared by all instances: -1 means failure or no acknowledgement yet, 1 means
     * success. Each command sets it to -1 before writing and returns what it holds after its write
     * or wait.
     */
    public static int status = 0;
    public boolean ready;
    public int barcodeType = 0;
    public int lastPacketNumber = -1;
    public int totalReceived = 0;
    public int totalLength = 0;
    public int payloadType = 0;

    public GattCommandSender(AppContext appContext, BluetoothDevice bluetoothDevice)
    {
        super(appContext);
        TAG = GattCommandSender.class.getSimpleName();
        packetBuffer = new ByteArrayOutputStream();
        scanBuffer = new ByteArrayOutputStream();
        responseBuffer = new ByteArrayOutputStream();
        this.bluetoothDevice = bluetoothDevice;
        messageQueue = new ScannerEventHandler(4);
        messageQueue.target = this;
        // Also created here, not only in writeCharacteristic, so writeLatch is non-null from
        // construction on.
        writeLatch = new CountDownLatch(1);
    }

    /**
     * Nothing is released here; gatt, the buffers and the static status keep their values.
     */
    @Override
    public final void onStop()
    {
    }

    /**
     * Returns the failure code 2 at once; nothing is written over the GATT link.
     */
    @Override
    public final int updateFirmwareFast(byte firmware[], boolean flag)
    {
        Log.e(TAG, "Try to perform faster firmware update with BLE connection. This is not supported yet");
        return 2;
    }

    /**
     * Wraps payload in a management packet, writes it and, when flag is set, waits up to timeout
     * milliseconds on mgmtLock. Result: the write outcome when flag is false, 1 if responseBuffer
     * already held data, otherwise whatever status holds when the wait ends, and -1 on any
     * exception.
     */
    public final int sendMgmtCommand(int timeout, boolean flag, byte payload[])
    {
        status = -1;
        // Layout for an n-byte payload: a length byte n+4, three fixed header bytes, the payload,
        // then a two-byte checksum. The length byte counts everything except the checksum, so a
        // 9-byte payload gives a 15-byte packet with packet[0] = 13.
        byte packet[] = new byte[payload.length + 6];
        packet[0] = (byte)(payload.length + 4);
        packet[1] = -128;
        packet[2] = 4;
        packet[3] = 0;
        System.arraycopy(payload, 0, packet, 4, payload.length);
        int checksum = 0;
        int length = payload.length + 4;
        for (int i = 0; i < length; i++)
        {
            // Masking with 0xff makes the header byte -128 add 128 rather than -128.
            checksum += packet[i] & 0xff;
        }

        // Two's complement checksum over the header and payload
        checksum = -checksum;
        // High byte first. For the case 6000 payload with value 30, the 13 summed bytes total 412,
        // and -412 is written as 0xFE then 0x64.
        packet[payload.length + 4] = (byte)(checksum >> 8 & 0xff);
        packet[payload.length + 5] = (byte)(checksum & 0xff);
        try
        {
            // The write result is used only on the no-wait path; on the wait path a failed write
            // still waits for a reply.
            boolean written = writeData(packet);
            if (flag)
            {
                Log.i(TAG, "mgmtCommand command write successful. Wait for Results.");
                synchronized (mgmtLock)
                {
                    try
                    {
                        Log.i(TAG, (new StringBuilder("mgmtCommand wait ")).append(timeout).append(" or until WAIT_OBJECT_SSI_MGMT_RSP notify").toString());
                        // A reply buffered before this point counts as success without any wait.
                        if (responseBuffer.size() > 0)
                        {
                            status = 1;
                            Log.i(TAG, "mgmtCommand no need to wait. We already got data.");
                        } else
                        {
                            // Object.wait treats 0 as no limit, so a zero timeout waits until
                            // notified; a negative timeout throws IllegalArgumentException, which
                            // the outer catch turns into a result of -1.
                            mgmtLock.wait(timeout);
                            Log.i(TAG, "mgmtCommand Waiting completed");
                        }
                    }
                    catch (InterruptedException e)
                    {
                        // Restores the interrupt flag so callers further up still see the
                        // interruption; status keeps whatever value it has.
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            } else
            {
                // Without a wait, success means only that every chunk's write completed within
                // writeCharacteristic's timeout, not that a reply arrived.
                status = written ? 1 : -1;
            }
        }
        catch (Exception e)
        {
            if (e instanceof InterruptedException)
            {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
        int result = status;
        Log.i(TAG, (new StringBuilder("mgmtCommand returning ")).append(result).toString());
        return result;
    }

    /**
     * Builds the same packet as sendMgmtCommand, then always waits up to five seconds on mgmtLock,
     * even after a failed write or with a reply already buffered. It never sets status to 1
     * itself, so it returns 1 only if status is 1 when the wait ends, otherwise -1.
     */
    public final int sendMgmtCommandAndWait(byte payload[])
    {
        status = -1;
        byte packet[] = new byte[payload.length + 6];
        packet[0] = (byte)(payload.length + 4);
        packet[1] = -128;
        packet[2] = 4;
        packet[3] = 0;
        System.arraycopy(payload, 0, packet, 4, payload.length);
        int checksum = 0;
        int length = payload.length + 4;
        for (int i = 0; i < length; i++)
        {
            checksum += packet[i] & 0xff;
        }

        checksum = -checksum;
        packet[payload.length + 4] = (byte)(checksum >> 8 & 0xff);
        packet[payload.length + 5] = (byte)(checksum & 0xff);
        try
        {
            // The write result is ignored; a failed write shows up only as status still being -1
            // after the wait.
            writeData(packet);
            Log.i(TAG, "mgmtCommand command write successful. Wait for Results.");
            synchronized (mgmtLock)
            {
                try
                {
                    Log.i(TAG, "mgmtCommand wait until WAIT_OBJECT_SSI_MGMT_RSP notify");
                    mgmtLock.wait(5000L);
                    Log.i(TAG, "mgmtCommand Waiting completed");
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            if (e instanceof InterruptedException)
            {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
        int result = status;
        Log.i(TAG, (new StringBuilder("mgmtCommand returning ")).append(result).toString());
        return result;
    }

    /**
     * Dispatches on message.type and returns 1 for success or 2 for failure; unknown types return
     * 2 without writing anything. The enabled flag matters only for type 6000.
     */
    @Override
    public final int processCommand(ScannerMessage message, FragmentHost host, boolean enabled)
    {
        switch (message.type)
        {
        default:
            return 2;

        // Types 1, 2, 4, 5, 6, 32 and 101 all send message.toByteArray() as a management payload
        // and wait up to five seconds for the reply.
        case 1:
            if (1 != sendMgmtCommandAndWait(message.toByteArray()))
            {
                return 2;
            }
            // The reply goes to the host before the reset, and the reset leaves the buffer empty
            // so the next management command's early check and copy do not see this reply.
            host.setResponse(responseBuffer.toByteArray());
            responseBuffer.reset();
            break;

        case 2:
            message.toByteArray();
            Log.i(TAG, "processInterfaceCommand ATTRIBUTE_GET payload ** Use Debug Build ***");
            if (1 != sendMgmtCommandAndWait(message.toByteArray()))
            {
                return 2;
            }
            host.setResponse(responseBuffer.toByteArray());
            responseBuffer.reset();
            break;

        case 4:
            if (1 != sendMgmtCommandAndWait(message.toByteArray()))
            {
                return 2;
            }
            host.setResponse(responseBuffer.toByteArray());
            responseBuffer.reset();
            break;

        case 5:
        case 6:
            if (1 != sendMgmtCommandAndWait(message.toByteArray()))
            {
                return 2;
            }
            host.setResponse(responseBuffer.toByteArray());
            responseBuffer.reset();
            break;

        case 32:
            if (1 != sendMgmtCommandAndWait(message.toByteArray()))
            {
                return 2;
            }
            host.setResponse(responseBuffer.toByteArray());
            responseBuffer.reset();
            break;

        // Unlike the other management types, this one uses the message's own timeout and
        // waitForResponse, so with waitForResponse false it succeeds on the write alone and the
        // host receives whatever responseBuffer holds at that moment, possibly nothing.
        case 100:
        {
            message.toByteArray();
            Log.i(TAG, "processInterfaceCommand FLASH_RECORD payload ** Use Debug Build ***");
            byte payload[] = message.toByteArray();
            boolean waitForResult = message.waitForResponse;
            if (1 != sendMgmtCommand(message.timeout, waitForResult, payload))
            {
                return 2;
            }
            host.setResponse(responseBuffer.toByteArray());
            host.getResponse();
            Log.i(TAG, "processInterfaceCommand FLASH_RECORD response ** Use Debug Build ***");
            responseBuffer.reset();
            break;
        }

        case 101:
            if (1 != sendMgmtCommandAndWait(message.toByteArray()))
            {
                return 2;
            }
            host.setResponse(responseBuffer.toByteArray());
            responseBuffer.reset();
            break;

        // The aim types delegate to aimOn and aimOff, which wait up to eight seconds on ackLock
        // for an acknowledgement.
        case 2002:
            if (1 != aimOff())
            {
                return 2;
            }
            break;

        case 2003:
            if (1 != aimOn())
            {
                return 2;
            }
            break;

        // command[0] = 4 is both the length byte and the number of bytes summed, so the checksum
        // lands at indices 4 and 5 and the write covers 6 bytes. Here 4, 0xE4, 4, 0 sum to 236,
        // giving checksum bytes 0xFF and 0x14. ISO-8859-1 maps chars 0 to 255 onto single bytes of
        // the same value.
        case 2011:
        {
            status = -1;
            char command[] = new char[257];
            command[0] = '\004';
            command[1] = '\344';
            command[2] = '\004';
            command[3] = '\0';
            int checksum = 0;
            for (int i = 0; i < command[0]; i++)
            {
                checksum += command[i];
            }

            checksum = -checksum;
            command[4] = (char)(checksum >> 8 & 0xff);
            command[5] = (char)(checksum & 0xff);
            try
            {
                writeData(String.valueOf(command, 0, 6).getBytes("ISO-8859-1"));
                Log.i(TAG, "pullTrigger command write successful. Wait for Status.");
                // Success rests only on notifyAckSuccess setting status to 1 within eight seconds;
                // the write result is not checked, so a failed write ends in the timeout with
                // status -1.
                synchronized (ackLock)
                {
                    try
                    {
                        Log.i(TAG, "pullTrigger wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                        ackLock.wait(8000L);
                        Log.i(TAG, "pullTrigger Waiting completed");
                    }
                    catch (InterruptedException e)
                    {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            if (1 != status)
            {
                return 2;
            }
            break;
        }

        // Same framing as 2011 with second byte 0xE5; the sum is 237, so the checksum bytes are
        // 0xFF and 0x13.
        case 2012:
        {
            status = -1;
            char command[] = new char[257];
            command[0] = '\004';
            command[1] = '\345';
            command[2] = '\004';
            command[3] = '\0';
            int checksum = 0;
            for (int i = 0; i < command[0]; i++)
            {
                checksum += command[i];
            }

            checksum = -checksum;
            command[4] = (char)(checksum >> 8 & 0xff);
            command[5] = (char)(checksum & 0xff);
            try
            {
                writeData(String.valueOf(command, 0, 6).getBytes("ISO-8859-1"));
                Log.i(TAG, "releaseTrigger command write successful. Wait for Status.");
                synchronized (ackLock)
                {
                    try
                    {
                        Log.i(TAG, "releaseTrigger wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                        ackLock.wait(8000L);
                        Log.i(TAG, "releaseTrigger Waiting completed");
                    }
                    catch (InterruptedException e)
                    {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            if (1 != status)
            {
                return 2;
            }
            break;
        }

        // Here the fourth byte is 8, so 4, 0xEA, 4, 8 sum to 250 and the checksum bytes are 0xFF
        // and 0x06.
        case 2013:
        {
            status = -1;
            char command[] = new char[257];
            command[0] = '\004';
            command[1] = '\352';
            command[2] = '\004';
            command[3] = '\b';
            int checksum = 0;
            for (int i = 0; i < command[0]; i++)
            {
                checksum += command[i];
            }

            checksum = -checksum;
            command[4] = (char)(checksum >> 8 & 0xff);
            command[5] = (char)(checksum & 0xff);
            try
            {
                writeData(String.valueOf(command, 0, 6).getBytes("ISO-8859-1"));
                Log.i(TAG, "scanDisable command write successful. Wait for Status.");
                synchronized (ackLock)
                {
                    try
                    {
                        Log.i(TAG, "scanDisable wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                        ackLock.wait(8000L);
                        Log.i(TAG, "scanDisable Waiting completed");
                    }
                    catch (InterruptedException e)
                    {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            if (1 != status)
            {
                return 2;
            }
            break;
        }

        // With second byte 0xE9 and fourth byte 8 the sum is 249, so the checksum bytes are 0xFF
        // and 0x07.
        case 2014:
        {
            status = -1;
            char command[] = new char[257];
            command[0] = '\004';
            command[1] = '\351';
            command[2] = '\004';
            command[3] = '\b';
            int checksum = 0;
            for (int i = 0; i < command[0]; i++)
            {
                checksum += command[i];
            }

            checksum = -checksum;
            command[4] = (char)(checksum >> 8 & 0xff);
            command[5] = (char)(checksum & 0xff);
            try
            {
                writeData(String.valueOf(command, 0, 6).getBytes("ISO-8859-1"));
                Log.i(TAG, "scanEnable command write successful. Wait for Status.");
                synchronized (ackLock)
                {
                    try
                    {
                        Log.i(TAG, "scanEnable wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                        ackLock.wait(8000L);
                        Log.i(TAG, "scanEnable Waiting completed");
                    }
                    catch (InterruptedException e)
                    {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            if (1 != status)
            {
                return 2;
            }
            break;
        }

        // A 7-byte command with command[0] = 5, so five bytes are summed (211, giving 0xFF and
        // 0x2D). It does not wait on ackLock; success is the write result alone.
        case 2020:
        {
            status = -1;
            char command[] = new char[257];
            command[0] = '\005';
            command[1] = '\312';
            command[2] = '\004';
            command[3] = '\0';
            command[4] = '\0';
            int checksum = 0;
            for (int i = 0; i < command[0]; i++)
            {
                checksum += command[i];
            }

            checksum = -checksum;
            command[5] = (char)(checksum >> 8 & 0xff);
            command[6] = (char)(checksum & 0xff);
            try
            {
                status = writeData(String.valueOf(command, 0, 7).getBytes("ISO-8859-1")) ? 1 : -1;
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            if (1 != status)
            {
                return 2;
            }
            break;
        }

        case 6000:
        {
            // The first attribute must exist and hold a String of decimal digits; otherwise get,
            // the cast or parseInt throws out of processCommand instead of returning 2.
            int value = Integer.parseInt((String)((Attribute)message.attributes.get(0)).value);
            // Values 42 to 48 switch LEDs on or off, but only when enabled is set. 44 is inside
            // the range but has no case, so it fails with 2.
            if (value >= 42 && 48 >= value && enabled)
            {
                switch (value)
                {
                default:
                    return 2;

                case 42:
                    if (1 != ledOn('\001'))
                    {
                        return 2;
                    }
                    break;

                case 43:
                    if (1 != ledOff('\001'))
                    {
                        return 2;
                    }
                    break;

                case 45:
                    if (1 != ledOff('\004'))
                    {
                        return 2;
                    }
                    break;

                case 46:
                    if (1 != ledOn('\004'))
                    {
                        return 2;
                    }
                    break;

                case 47:
                    if (1 != ledOff('\002'))
                    {
                        return 2;
                    }
                    break;

                case 48:
                    if (1 != ledOn('\002'))
                    {
                        return 2;
                    }
                    break;
                }
            } else
            if (value >= 0 && 26 >= value && enabled)
            {
                status = -1;
                char command[] = new char[257];
                command[0] = '\005';
                command[1] = '\346';
                command[2] = '\004';
                command[3] = '\0';
                command[4] = (char)value;
                int checksum = 0;
                for (int i = 0; i < command[0]; i++)
                {
                    checksum += command[i];
                }

                checksum = -checksum;
                command[5] = (char)(checksum >> 8 & 0xff);
                command[6] = (char)(checksum & 0xff);
                try
                {
                    status = writeData(String.valueOf(command, 0, 7).getBytes("ISO-8859-1")) ? 1 : -1;
                    Log.i(TAG, "soundBeeper command write successful. Wait for Status.");
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
                if (1 != status)
                {
                    return 2;
                }
            } else
            {
                // All other values, and any value when enabled is false, go as a management command
                // with the value as one payload byte. Values above 127 become negative in the cast
                // but keep the same bit pattern.
                if (1 != sendMgmtCommandAndWait(new byte[] {
                    0, 9, 5, 0, 23, 112, 88, (byte)value, 0
                }))
                {
                    return 2;
                }
                // The management reply is discarded here rather than handed to the host, so the
                // caller learns only 1 or 2.
                responseBuffer.reset();
            }
            break;
        }
        }
        // Reached by every case that breaks out of the switch without returning 2.
        return 1;
    }

    /**
     * Sends a fixed 6-byte command and waits up to eight seconds on ackLock; returns 1 only if
     * notifyAckSuccess ran in that time, else -1. Its bytes 4, 0xC5, 4, 0 sum to 205, so the
     * checksum bytes are 0xFF and 0x33.
     */
    public final int aimOn()
    {
        status = -1;
        char command[] = new char[257];
        command[0] = '\004';
        command[1] = '\305';
        command[2] = '\004';
        command[3] = '\0';
        int checksum = 0;
        for (int i = 0; i < command[0]; i++)
        {
            checksum += command[i];
        }

        checksum = -checksum;
        command[4] = (char)(checksum >> 8 & 0xff);
        command[5] = (char)(checksum & 0xff);
        try
        {
            writeData(String.valueOf(command, 0, 6).getBytes("ISO-8859-1"));
            Log.i(TAG, "aimOn command write successful. Wait for Status.");
            synchronized (ackLock)
            {
                try
                {
                    Log.i(TAG, "aimOn wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                    ackLock.wait(8000L);
                    Log.i(TAG, "aimOn Waiting completed");
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Same as aimOn with second byte 0xC4; the sum is 204 and the checksum bytes are 0xFF and
     * 0x34.
     */
    public final int aimOff()
    {
        status = -1;
        char command[] = new char[257];
        command[0] = '\004';
        command[1] = '\304';
        command[2] = '\004';
        command[3] = '\0';
        int checksum = 0;
        for (int i = 0; i < command[0]; i++)
        {
            checksum += command[i];
        }

        checksum = -checksum;
        command[4] = (char)(checksum >> 8 & 0xff);
        command[5] = (char)(checksum & 0xff);
        try
        {
            writeData(String.valueOf(command, 0, 6).getBytes("ISO-8859-1"));
            Log.i(TAG, "aimOff command write successful. Wait for Status.");
            synchronized (ackLock)
            {
                try
                {
                    Log.i(TAG, "aimOff wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                    ackLock.wait(8000L);
                    Log.i(TAG, "aimOff Waiting completed");
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Writes a fixed 6-byte command (sum 216, checksum bytes 0xFF and 0x28) without touching
     * status, without waiting and without returning the write result, so callers cannot tell
     * whether it reached the device.
     */
    public final void sendReset()
    {
        char command[] = new char[257];
        command[0] = '\004';
        command[1] = '\320';
        command[2] = '\004';
        command[3] = '\0';
        int checksum = 0;
        for (int i = 0; i < command[0]; i++)
        {
            checksum += command[i];
        }

        checksum = -checksum;
        command[4] = (char)(checksum >> 8 & 0xff);
        command[5] = (char)(checksum & 0xff);
        try
        {
            writeData(String.valueOf(command, 0, 6).getBytes("ISO-8859-1"));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends a 7-byte command with c as its fifth byte and returns 1 if writeData succeeded, else
     * -1; no acknowledgement is awaited. processCommand passes 1, 2 or 4.
     */
    public final int ledOn(char c)
    {
        status = -1;
        char command[] = new char[257];
        command[0] = '\005';
        command[1] = '\350';
        command[2] = '\004';
        command[3] = '\0';
        command[4] = c;
        // The parameter c is reused as the checksum accumulator once its value is stored at index
        // 4. For ledOn(1) the bytes 5, 0xE8, 4, 0, 1 sum to 242.
        c = '\0';
        for (int i = 0; i < command[0]; i++)
        {
            c = (char)(c + command[i]);
        }

        // Negating a char wraps modulo 65536, so 242 becomes 65294, written as 0xFF then 0x0E.
        c = (char)-c;
        command[5] = (char)(c >> 8 & 0xff);
        command[6] = (char)(c & 0xff);
        try
        {
            status = writeData(String.valueOf(command, 0, 7).getBytes("ISO-8859-1")) ? 1 : -1;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Mirror of ledOn with second byte 0xE7; for ledOff(1) the sum is 241 and the checksum bytes
     * are 0xFF and 0x0F.
     */
    public final int ledOff(char c)
    {
        status = -1;
        char command[] = new char[257];
        command[0] = '\005';
        command[1] = '\347';
        command[2] = '\004';
        command[3] = '\0';
        command[4] = c;
        c = '\0';
        for (int i = 0; i < command[0]; i++)
        {
            c = (char)(c + command[i]);
        }

        c = (char)-c;
        command[5] = (char)(c >> 8 & 0xff);
        command[6] = (char)(c & 0xff);
        try
        {
            status = writeData(String.valueOf(command, 0, 7).getBytes("ISO-8859-1")) ? 1 : -1;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Static, so it takes the sender whose link it writes through. It sends an 8-byte command with
     * command[0] = 6, whose six summed bytes total 161 (checksum 0xFF, 0x5F), and returns 1 only
     * if notifyAckSuccess runs within eight seconds, else -1.
     */
    public static int sendHostCommand(GattCommandSender sender)
    {
        status = -1;
        char command[] = new char[257];
        command[0] = '\006';
        command[1] = '\226';
        command[2] = '\004';
        command[3] = '\0';
        command[4] = '\001';
        command[5] = '\0';
        int checksum = 0;
        for (int i = 0; i < command[0]; i++)
        {
            checksum += command[i];
        }

        checksum = -checksum;
        command[6] = (char)(checksum >> 8 & 0xff);
        command[7] = (char)(checksum & 0xff);
        try
        {
            sender.writeData(String.valueOf(command, 0, 8).getBytes("ISO-8859-1"));
            synchronized (ackLock)
            {
                try
                {
                    Log.i(TAG, "cmdHostResult wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                    ackLock.wait(8000L);
                    Log.i(TAG, "cmdHostResult Waiting completed");
                }
                catch (InterruptedException e)
                {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Sets status and wakes every thread waiting on ackLock while holding the lock, so a woken
     * waiter reads 1 once it takes the lock back. All pending ack waiters wake, not just the one
     * whose command was answered.
     */
    public static void notifyAckSuccess()
    {
        synchronized (ackLock)
        {
            Log.i(TAG, "processData notify WAIT_OBJECT_CMD_ACK_NACK: Status SSI_STATUS_SUCCESS.");
            status = 1;
            ackLock.notifyAll();
        }
    }

    /**
     * Writes count as two little-endian bytes to creditCharacteristic and, on success, sets
     * BleManager.localCredits to 60 whatever count was. For a count of 35 the bytes are 35 and 0;
     * the method returns the write result.
     */
    public final boolean sendCredits(int count)
    {
        char credits[] = new char[2];
        credits[0] = (char)(count & 0xff);
        credits[1] = (char)(count >> 8);
        boolean flag = false;
        try
        {
            String.valueOf(credits, 0, 2).getBytes("ISO-8859-1");
            Log.i(TAG, "sendConnectionCredits: writeCharacteristic Data = ** Use Debug Build ***");
            // ISO-8859-1 turns each char below 256 into one byte of the same value.
            flag = writeCharacteristic(creditCharacteristic, String.valueOf(credits, 0, 2).getBytes("ISO-8859-1"));
            if (flag)
            {
                Log.i(TAG, "sendConnectionCredits:successful ");
                BleManager.localCredits = 60;
            } else
            {
                Log.i(TAG, "sendConnectionCredits:failed ");
            }
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Tops up credits first when BleManager.localCredits is 30 or less, asking for the difference
     * to 60; 25 gives a request for 35. A failed credit write does not stop the data write.
     * Returns true only if every chunk written reported success.
     */
    public final boolean writeData(byte data[])
    {
        if (BleManager.localCredits <= 30)
        {
            Log.i(TAG, (new StringBuilder("writeData need some credits. Current credits =  ")).append(BleManager.localCredits).toString());
            sendCredits(60 - BleManager.localCredits);
        }
        // Frame = 2-byte little-endian length followed by the data
        int length = data.length + 2;
        byte frame[] = new byte[length];
        frame[1] = (byte)(length >> 8 & 0xff);
        frame[0] = (byte)(length & 0xff);
        System.arraycopy(data, 0, frame, 2, data.length);
        // Frames of up to 20 bytes go out in one write; longer ones are split into 20-byte chunks
        // with the remainder last. A 45-byte frame needs 3 packets covering bytes 0-19, 20-39 and
        // 40-44; a 40-byte frame needs 2, and its second goes through the last-packet branch.
        if (length > 20)
        {
            Log.i(TAG, (new StringBuilder("writeData length is ")).append(length).toString());
            int packets = length / 20;
            if (length % 20 != 0)
            {
                packets++;
            }
            Log.i(TAG, (new StringBuilder("writeData num of packets required is ")).append(packets).toString());
            int start = 0;
            int next;
            boolean written = true;
            for (int i = 0; i < packets; i = next)
            {
                next = i + 1;
                Log.i(TAG, (new StringBuilder("writeData packet # ")).append(next).append(" started").toString());
                if (i == 0)
                {
                    Log.i(TAG, "writeData Sending First Packet");
                    int end = start + 20;
                    byte chunk[] = Arrays.copyOfRange(frame, start, end);
                    Log.i(TAG, (new StringBuilder("writeData: Set characteristics UUID = ")).append(dataCharacteristic.getUuid()).append(" Buffer = ** Use Debug Build ***").toString());
                    // A chunk that fails or times out does not stop the later chunks, but the
                    // frame then counts as not written.
                    written &= writeCharacteristic(dataCharacteristic, chunk);
                    start = end;
                } else
                if (next == packets)
                {
                    Log.i(TAG, "writeData Sending Last Packet");
                    byte chunk[] = Arrays.copyOfRange(frame, start, length);
                    Log.i(TAG, (new StringBuilder("writeData: Set characteristics UUID = ")).append(dataCharacteristic.getUuid()).append(" Buffer = ** Use Debug Build ***").toString());
                    written &= writeCharacteristic(dataCharacteristic, chunk);
                    start = length;
                } else
                {
                    Log.i(TAG, "writeData Sending Intermediate Packet");
                    int end = start + 20;
                    byte chunk[] = Arrays.copyOfRange(frame, start, end);
                    Log.i(TAG, (new StringBuilder("writeData: Set characteristics UUID = ")).append(dataCharacteristic.getUuid()).append(" Buffer = ** Use Debug Build ***").toString());
                    written &= writeCharacteristic(dataCharacteristic, chunk);
                    start = end;
                }
                // After the last chunk start equals length, so the loop ends here as well as
                // through its own bound.
                if (start >= length)
                {
                    Log.i(TAG, (new StringBuilder("writeData startPosition is ")).append(start).append(" breaking loop").toString());
                    break;
                }
            }
            return written;
        }
        Log.i(TAG, (new StringBuilder("writeData: Set characteristics UUID = ")).append(dataCharacteristic.getUuid()).append(" Buffer = ** Use Debug Build ***").toString());
        return writeCharacteristic(dataCharacteristic, frame);
    }

    /**
     * Sets the value, retries gatt.writeCharacteristic while the request is refused, then waits up
     * to five seconds for writeLatch to be counted down. Returns false when no attempt is
     * accepted, on timeout, or on any exception, including a NullPointerException when gatt has
     * not been set.
     */
    public final boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte data[])
    {
        try
        {
            Log.i(TAG, "writeCharacteristic: started.");
            writeLatch = new CountDownLatch(1);
            characteristic.setValue(data);
            boolean flag = false;
            // Up to four write attempts
            for (int i = 0; i <= 3; i++)
            {
                flag = gatt.writeCharacteristic(characteristic);
                if (flag)
                {
                    break;
                }
            }

            if (flag)
            {
                Log.i(TAG, "writeCharacteristic: Write success. waiting.");
                if (writeLatch.await(5L, TimeUnit.SECONDS))
                {
                    Log.i(TAG, "writeCharacteristic: waiting completed. Write successful. ");
                    return true;
                }
                Log.i(TAG, "writeCharacteristic: Timeout occurred");
                return false;
            }
            Log.i(TAG, "writeCharacteristic: Write Failed.");
            return false;
        }
        catch (Exception e)
        {
            if (e instanceof InterruptedException)
            {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The link can carry a session once the GATT handle has been handed over.
     */
    public final boolean isAvailable()
    {
        return gatt != null;
    }

    /**
     * Returns the public ready flag, which is false until something assigns it.
     */
    @Override
    public final boolean isDecodeEnabled()
    {
        return ready;
    }
}
