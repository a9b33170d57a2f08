/*
 * Handles the Android GATT callbacks for one BLE link owned by a BleManager. Notifications on one
 * input characteristic arrive in chunks, and the chunks are joined into manager.buffer. Progress
 * is tracked in static BleManager fields (firstPacket, totalLength, receivedLength), so the next
 * notification carries on from the last one. A complete message is split into checksummed frames
 * and routed by opcode. Barcode data gathers in GattCommandSender's static buffers and is
 * dispatched; management replies and acks wake threads waiting on mgmtLock or ackLock; a few
 * commands get an immediate reply. Each such notification uses one credit, and a CreditSenderTask
 * refills them; other events become messages on manager.eventHandler.
 */
package bluetooth2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.core.CompatUtils;
import app.datamatrix.FragmentUtils;
import protocol.rsm.RsmUtils;

/**
 * Holds only the manager reference; all reassembly progress is static on BleManager and
 * GattCommandSender, so every instance of this callback shares it.
 */
public final class BleGattCallback extends BluetoothGattCallback {

    public final BleManager manager;

    public BleGattCallback(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        StringBuilder sb = new StringBuilder();
        sb.append("BluetoothGattCallback: onCharacteristicChanged: UUID = ");
        sb.append(characteristic.getUuid());
        sb.append(" Data = ");
        characteristic.getValue();
        sb.append("** Use Debug Build ***");
        Log.i("BluetoothLEManager", sb.toString());

        String uuidStr = characteristic.getUuid().toString();
        byte[] value = characteristic.getValue();

        // Only notifications from this characteristic are parsed or counted against credits; those
        // from any other UUID are just logged.
        if ("4b0e1f59-c0f4-4eee-91ad-da9a1532ea00".equalsIgnoreCase(uuidStr)) {
            Log.i("BluetoothLEManager", "GATT_CHARACTERISTICS_CHANGED UUID_INFO_INPUT received");

            boolean chunkAccepted;
            // firstPacket true means no message is in progress, so this chunk must start with the
            // two-byte total length.
            if (BleManager.firstPacket) {
                // A first chunk under two bytes cannot hold the length, so it is rejected and the
                // reset below runs.
                if (value == null || value.length < 2) {
                    chunkAccepted = false;
                } else {
                    BleManager.totalLength = 0;
                    // Little-endian: bytes 0x2C, 0x01 give 44 + 256 = 300. The count covers the
                    // two length bytes themselves plus every later chunk, since receivedLength
                    // counts them all.
                    BleManager.totalLength = (char)(value[0] & 0xFF) + ((char)(value[1] & 0xFF) << 8);

                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("UUID_INFO_INPUT: First packet. Length=");
                    FragmentUtils.logBuilder(BleManager.totalLength, "BluetoothLEManager", sb2);

                    BleManager.firstPacket = false;

                    // Only lengths over 20 get a new buffer; otherwise the 20-byte buffer set on
                    // every reset is reused, so the whole message must fit in it.
                    if (BleManager.totalLength > 20) {
                        manager.buffer = new byte[BleManager.totalLength];
                    }

                    // Copying at offset 0 keeps the length bytes at buffer[0..1], which is why the
                    // payload is later read from index 2.
                    chunkAccepted = appendChunk(value, 0);
                }
            } else {
                // Later chunks go right after the bytes already received.
                chunkAccepted = appendChunk(value, BleManager.receivedLength);
            }

            // On rejection the partial message and the rejected chunk are both dropped, and the
            // next notification is treated as a new first chunk.
            if (!chunkAccepted) {
                Log.i("BluetoothLEManager", "UUID_INFO_INPUT: packet does not fit the announced length. Discarding.");
                manager.buffer = new byte[20];
                BleManager.receivedLength = 0;
                BleManager.totalLength = 0;
                BleManager.firstPacket = true;
            }

            // The message is processed once the received count reaches the announced length;
            // logicalLength below uses the received count, not the announced one.
            if (chunkAccepted && BleManager.receivedLength >= BleManager.totalLength) {
                Log.i("tmpBuffer ", "** Use Debug Build ***");

                // Process the buffer
                GattCommandSender sender = manager.gattHandler;
                byte[] rawData = manager.buffer;
                int logicalLength = BleManager.receivedLength;

                {
                    // The first two bytes hold the total length and are skipped
                    int payloadLength = logicalLength - 2;
                    byte[] payload = new byte[payloadLength];
                    System.arraycopy(rawData, 2, payload, 0, payload.length);
                    Log.i("readDataFromScanner processing buffer ", "** Use Debug Build ***");
                    // payload[1] is the second byte of the first frame, where the state machine
                    // reads the opcode; a payload under two bytes leaves command at 0 and goes to
                    // the state machine.
                    char command = 0;
                    if (payload.length >= 2) {
                        command = (char)(payload[1] & 0xFF);
                    }
                    // These three opcodes are answered at once, with no checksum check, and any
                    // further frames in the payload are ignored.
                    if (payload.length >= 2 && (command == 0x70 || command == 0x72 || command == 0x93)) {
                        if (command == 0x70) {  // 'p' — SESSION_LOCK_REQ
                            Log.i(GattCommandSender.TAG, "processDeltaCommand SESSION_LOCK_REQ");
                            // The reply frame is: length byte (3), opcode, one zero byte, then a
                            // 16-bit checksum sent high byte first; only the first five chars are
                            // sent.
                            char[] request = new char[257];
                            request[0] = 3;
                            request[1] = 113;  // 'q'
                            request[2] = 0;
                            // The sum is 3 + 113 + 0 = 116. Negated it is -116, whose low 16 bits
                            // are 0xFF8C, so the checksum bytes are 0xFF and 0x8C.
                            int checksum = 0;
                            for (int ci = 0; ci < request[0]; ci++) {
                                checksum += request[ci];
                            }
                            checksum = -checksum;
                            request[3] = (char)((checksum >> 8) & 0xFF);
                            request[4] = (char)(checksum & 0xFF);
                            try {
                                // ISO-8859-1 turns each char 0–255 into one byte of the same
                                // value, so the char array becomes the exact frame; if the
                                // encoding is missing, nothing is sent.
                                sender.writeData(String.valueOf(request, 0, 5).getBytes("ISO-8859-1"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else if (command == 0x72) {  // 'r' — SESSION_LOCK_END
                            Log.i(GattCommandSender.TAG, "processDeltaCommand SESSION_LOCK_END");
                            sender.sendReset();
                        } else if (command == 0x93) {
                            Log.i(GattCommandSender.TAG, "processDeltaCommand SSI_PARAM_BARCODE");
                            // Status is set to -1 first, so it stays a failure if the encoding
                            // throws; otherwise it becomes 1 or -1 from writeData's result.
                            GattCommandSender.status = -1;
                            char[] request = new char[257];
                            request[0] = 5;
                            request[1] = 230;
                            request[2] = 4;
                            request[3] = 0;
                            request[4] = 1;
                            // The sum is 5 + 230 + 4 + 0 + 1 = 240, and -240 in 16 bits is 0xFF10,
                            // giving bytes 0xFF and 0x10.
                            int checksum = 0;
                            for (int ci = 0; ci < request[0]; ci++) {
                                checksum += request[ci];
                            }
                            checksum = -checksum;
                            request[5] = (char)((checksum >> 8) & 0xFF);
                            request[6] = (char)(checksum & 0xFF);
                            try {
                                GattCommandSender.status = sender.writeData(String.valueOf(request, 0, 7).getBytes("ISO-8859-1")) ? 1 : -1;
                                Log.i(GattCommandSender.TAG, "ackParamBarcode command write successful");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Main state machine: decode SSI frames from raw data
                        ReadBuffer rb = new ReadBuffer();
                        // Each frame is a length byte, opcode, one byte used only in the checksum,
                        // status, data bytes up to the length, then two checksum bytes. Frames may
                        // follow each other in one payload.
                        int state = 0;
                        for (int i = 0; i < payloadLength; i++) {
                            char x = (char)(payload[i] & 0xFF);
                            switch (state) {
                                case 0:
                                    rb = new ReadBuffer();
                                    rb.frameLength = x;
                                    // The length counts the four header bytes and the data but not
                                    // the checksum, so anything under 4 cannot be a frame.
                                    if (rb.frameLength < 0x04 || rb.frameLength > 0xFF) {
                                        state = 7;
                                        // Stepping back makes the loop hand this same byte to
                                        // state 7.
                                        i--;
                                    } else {
                                        // Each frame byte is subtracted from 65536, so the
                                        // expected value is 65536 minus the byte sum. Frame 04 D0
                                        // 04 00 sums to 216 and expects 65320 (0xFF28). The
                                        // largest possible sum, 255 × 255, keeps this positive.
                                        rb.checksum = 65536 - x;
                                        state = 1;
                                    }
                                    break;
                                case 1:
                                    rb.opcode = x;
                                    rb.checksum -= x;
                                    state = 2;
                                    break;
                                case 2:
                                    rb.checksum -= x;
                                    state = 3;
                                    break;
                                case 3:
                                    rb.status = x;
                                    rb.checksum -= x;
                                    // A length of exactly 4 means no data bytes, so the checksum
                                    // comes next.
                                    if (rb.frameLength == 4) {
                                        state = 5;
                                    } else {
                                        state = 4;
                                    }
                                    // position counts the frame bytes consumed; the data byte at
                                    // frame offset p goes to buffer[p - 4].
                                    rb.position = 4;
                                    break;
                                case 4:
                                    rb.buffer[rb.position - 4] = x;
                                    rb.position++;
                                    rb.checksum -= x;
                                    // For length 7, offsets 4, 5 and 6 fill buffer[0..2], and then
                                    // the checksum follows.
                                    if (rb.position == rb.frameLength) {
                                        state = 5;
                                    }
                                    break;
                                case 5:  // checksum high byte
                                    // Writes a zero just after the last data byte.
                                    rb.buffer[rb.position - 4] = 0;
                                    rb.receivedChecksum = x << 8;
                                    state = 6;
                                    break;
                                case 6:  // checksum low byte
                                    rb.receivedChecksum |= x;
                                    // On a mismatch the frame is dropped with no reply, and
                                    // parsing goes on with the next frame if bytes remain.
                                    if (rb.receivedChecksum == rb.checksum) {
                                        switch (rb.opcode) {
                                            case 0x73:  // multi-packet data
                                                // Packet numbers are one byte, taken from the first
                                                // data byte.
                                                int currentPacketNumber = rb.buffer[0];
                                                StringBuilder multiSb = new StringBuilder();
                                                multiSb.append("processMultiPacketData: Packet Number =  ");
                                                multiSb.append(currentPacketNumber);
                                                multiSb.append(" last packet number = ");
                                                FragmentUtils.logBuilder(sender.lastPacketNumber, GattCommandSender.TAG, multiSb);
                                                // Once 255 packets have gone by, the number is
                                                // simply taken as last + 1 and the received byte is
                                                // not used, so the sequence check below always
                                                // passes.
                                                if (sender.lastPacketNumber >= 255) {
                                                    currentPacketNumber = sender.lastPacketNumber + 1;
                                                    FragmentUtils.logInt(currentPacketNumber, "processMultiPacketData: WORKAROUND required. More than 255 packets. Making currentPacketNumber = ", GattCommandSender.TAG);
                                                }
                                                char[] buf = rb.buffer;
                                                int length = 0;
                                                // Packet 0 carries the payload type in buf[1] and a
                                                // four-byte total length in buf[2..5];
                                                // lastPacketNumber -1 means no session is open.
                                                if (currentPacketNumber == 0) {
                                                    if (sender.lastPacketNumber != -1) {
                                                        Log.i(GattCommandSender.TAG, "New processMultiPacketData session while previous is not terminated");
                                                        // A new packet 0 while a session is open throws away
                                                        // the data gathered so far.
                                                        GattCommandSender.packetBuffer.reset();
                                                        GattCommandSender.scanBuffer.reset();
                                                    }
                                                    sender.lastPacketNumber = 0;
                                                    sender.payloadType = buf[1];
                                                    sender.totalLength = 0;
                                                    sender.totalReceived = 0;
                                                    // Big-endian: buf[2..5] = 00 00 01 2C gives 300.
                                                    sender.totalLength = buf[2] << 24;
                                                    sender.totalLength = sender.totalLength | buf[3] << 16;
                                                    sender.totalLength = sender.totalLength | buf[4] << 8;
                                                    sender.totalLength = sender.totalLength | buf[5];
                                                    // The data length is frameLength minus 10 (header,
                                                    // packet number, type, four length bytes), or minus
                                                    // 13 for type 243 when ready.
                                                    if (243 == sender.payloadType && sender.ready) {
                                                        length = rb.frameLength - 13;
                                                    } else {
                                                        length = rb.frameLength - 10;
                                                    }
                                                    StringBuilder firstSb = new StringBuilder();
                                                    firstSb.append("processMultiPacketData: First Packet Payload Type =  ");
                                                    firstSb.append(String.format("%02x", new Object[]{Integer.valueOf(sender.payloadType)}));
                                                    firstSb.append(" Size =  ");
                                                    FragmentUtils.logBuilder(sender.totalLength, GattCommandSender.TAG, firstSb);
                                                } else if (currentPacketNumber != sender.lastPacketNumber + 1) {
                                                    // Out-of-sequence packet
                                                    GattCommandSender.status = -1;
                                                    // Out of sequence: a NAK-style frame is sent, and
                                                    // lastPacketNumber and the buffers stay unchanged,
                                                    // so the expected packet can still arrive. The
                                                    // checksum is -(5 + 209 + 4 + 0 + 1) = -219, sent as
                                                    // 0xFF, 0x25.
                                                    char[] req = new char[257];
                                                    req[0] = 5;
                                                    req[1] = 209;
                                                    req[2] = 4;
                                                    req[3] = 0;
                                                    req[4] = 1;
                                                    int checksum = 0;
                                                    for (int ci = 0; ci < req[0]; ci++) checksum += req[ci];
                                                    checksum = -checksum;
                                                    req[5] = (char)((checksum >> 8) & 0xFF);
                                                    req[6] = (char)(checksum & 0xFF);
                                                    try {
                                                        GattCommandSender.status = sender.writeData(String.valueOf(req, 0, 7).getBytes("ISO-8859-1")) ? 1 : -1;
                                                    } catch (UnsupportedEncodingException e2) {
                                                        e2.printStackTrace();
                                                    }
                                                    // This break leaves only the opcode switch; the
                                                    // check for further frames still runs.
                                                    break;
                                                } else {
                                                    // A later packet carries frameLength minus 5 data
                                                    // bytes (header plus packet number), starting at
                                                    // buf[1].
                                                    length = rb.frameLength - 5;
                                                    sender.lastPacketNumber = currentPacketNumber;
                                                }
                                                // Only payload type 243 is buffered; other types
                                                // just keep the sequence count going.
                                                if (243 != sender.payloadType) {
                                                    break;
                                                }
                                                try {
                                                    if (currentPacketNumber == 0) {
                                                        // On packet 0 buf[6] is the barcode type, and it is
                                                        // taken out of the data count.
                                                        sender.barcodeType = buf[6];
                                                        length -= 1;
                                                    }
                                                    if (sender.ready) {
                                                        // Example when ready: frameLength 40 gives 27 - 1 =
                                                        // 26, so multiLen is 29 and buf[7..35] is written,
                                                        // everything after the type byte.
                                                        int multiLen = currentPacketNumber == 0 ? length + 3 : length;
                                                        byte[] writeArr = new byte[Math.max(multiLen, 0)];
                                                        for (int ix = 0; ix < writeArr.length; ix++) {
                                                            if (currentPacketNumber == 0) {
                                                                writeArr[ix] = (byte)buf[ix + 7];
                                                            } else {
                                                                writeArr[ix] = (byte)buf[ix + 1];
                                                            }
                                                        }
                                                        GattCommandSender.scanBuffer.write(writeArr);
                                                    } else {
                                                        // When not ready, frameLength 40 gives 40 - 10 - 1 =
                                                        // 29 bytes copied from buf[6] onward.
                                                        byte[] writeArr = new byte[Math.max(length, 0)];
                                                        for (int ix = 0; ix < writeArr.length; ix++) {
                                                            if (currentPacketNumber == 0) {
                                                                writeArr[ix] = (byte)buf[ix + 6];
                                                            } else {
                                                                writeArr[ix] = (byte)buf[ix + 1];
                                                            }
                                                        }
                                                        GattCommandSender.scanBuffer.write(writeArr);
                                                    }
                                                    // totalReceived grows by exactly the bytes written
                                                    // above, so it is comparable with totalLength.
                                                    if (sender.ready && currentPacketNumber == 0) {
                                                        sender.totalReceived = sender.totalReceived + (length + 3);
                                                    } else {
                                                        sender.totalReceived += length;
                                                    }
                                                    Intent responseMsg = new Intent();
                                                    // Every buffered 243 packet posts message 3 after
                                                    // 100 ms, with the last packet number in arg1.
                                                    Message delayMsg = sender.messageQueue.obtainMessage(3, responseMsg);
                                                    delayMsg.arg1 = sender.lastPacketNumber;
                                                    sender.messageQueue.sendMessageDelayed(delayMsg, 100);
                                                    StringBuilder completeSb = new StringBuilder();
                                                    completeSb.append("Total Received = ");
                                                    completeSb.append(sender.totalReceived);
                                                    completeSb.append(" Current Packet Data Length =  ");
                                                    completeSb.append(length);
                                                    completeSb.append(" Total Length = ");
                                                    completeSb.append(sender.totalLength);
                                                    Log.i(GattCommandSender.TAG, completeSb.toString());
                                                    // Once the announced size is reached, the stream is
                                                    // stripped and dispatched, message 2 is posted after
                                                    // 4000 ms, and the session is closed.
                                                    if (sender.totalReceived >= sender.totalLength) {
                                                        byte[] strippedData = CompatUtils.stripFrames(GattCommandSender.scanBuffer, sender.ready, sender.mode);
                                                        StringBuilder autoSb = new StringBuilder();
                                                        autoSb.append("ProtocolDefs.DECODE_DATA Barcode Data = ");
                                                        autoSb.append("** Use Debug Build *** Type = ");
                                                        autoSb.append(sender.barcodeType);
                                                        Log.i(GattCommandSender.TAG, autoSb.toString());
                                                        sender.dispatch(sender.barcodeType, strippedData);
                                                        Intent autoIntent = new Intent();
                                                        sender.messageQueue.sendMessageDelayed(sender.messageQueue.obtainMessage(2, autoIntent), 4000);
                                                        GattCommandSender.packetBuffer.reset();
                                                        GattCommandSender.scanBuffer.reset();
                                                        // -1 closes the session, so the next packet 0 is not
                                                        // treated as cutting off an open one.
                                                        sender.lastPacketNumber = -1;
                                                    }
                                                } catch (IOException e3) {
                                                    e3.printStackTrace();
                                                }
                                                break;
                                            case 0x80:  // management data
                                                synchronized (GattCommandSender.mgmtLock) {
                                                    try {
                                                        // frameLength - 4 is the data byte count, copied
                                                        // from rb.buffer[0] onward.
                                                        byte[] mgmtData = new byte[rb.frameLength - 4];
                                                        char[] srcBuf = rb.buffer;
                                                        for (int ix = 0; ix < mgmtData.length; ix++) {
                                                            mgmtData[ix] = (byte)srcBuf[ix];
                                                        }
                                                        GattCommandSender.responseBuffer.write(mgmtData);
                                                        Log.i("processMgmtData mgmtData.write ", "** Use Debug Build ***");
                                                    } catch (IOException e4) {
                                                        e4.printStackTrace();
                                                    }
                                                    Log.i(GattCommandSender.TAG, "processMgmtData notify WAIT_OBJECT_SSI_MGMT_RSP");
                                                    // Status is set inside mgmtLock before notifyAll, so
                                                    // a thread waiting on that lock sees 1 when it
                                                    // wakes.
                                                    GattCommandSender.status = 1;
                                                    GattCommandSender.mgmtLock.notifyAll();
                                                }
                                                break;
                                            case 0x91:
                                                // 0x91 and 0xD0 are both treated as a positive ack.
                                                GattCommandSender.notifyAckSuccess();
                                                break;
                                            case 0xD0:
                                                GattCommandSender.notifyAckSuccess();
                                                break;
                                            case 0xD1:  // command failed
                                                synchronized (GattCommandSender.ackLock) {
                                                    Log.i(GattCommandSender.TAG, "processData notify WAIT_OBJECT_CMD_ACK_NACK: Status SSI_STATUS_FAILED.");
                                                    // Status 0 marks failure, and it is set inside
                                                    // ackLock before the waiters wake.
                                                    GattCommandSender.status = 0;
                                                    GattCommandSender.ackLock.notifyAll();
                                                }
                                                break;
                                            case 0xF3:  // decode data
                                                // Status bit 2 marks a continuation frame, whose
                                                // data is only gathered; without it the frame is
                                                // final and the barcode is dispatched.
                                                if ((rb.status & 2) > 0) {
                                                    try {
                                                        Log.i(GattCommandSender.TAG, "ProtocolDefs.DECODE_DATA decode data Continuation enqueue into buffer");
                                                        if (sender.ready) {
                                                            // When ready, RsmUtils.extractPayload supplies the
                                                            // bytes, and a null result adds nothing.
                                                            byte[] decoded = RsmUtils.extractPayload(rb);
                                                            if (decoded != null) {
                                                                GattCommandSender.scanBuffer.write(decoded);
                                                            }
                                                        } else {
                                                            // When not ready, frameLength - 5 bytes from
                                                            // buffer[1] are copied, leaving out buffer[0], which
                                                            // the final frame uses as the barcode type.
                                                            byte[] raw2 = new byte[Math.max(rb.frameLength - 5, 0)];
                                                            for (int ix = 0; ix < raw2.length; ix++) {
                                                                raw2[ix] = (byte)rb.buffer[ix + 1];
                                                            }
                                                            GattCommandSender.scanBuffer.write(raw2);
                                                        }
                                                    } catch (IOException e5) {
                                                        StringBuilder errSb = new StringBuilder();
                                                        errSb.append("ProtocolDefs.DECODE_DATA Exception occurred. ");
                                                        errSb.append(e5.getMessage());
                                                        Log.i(GattCommandSender.TAG, errSb.toString());
                                                        e5.printStackTrace();
                                                    }
                                                } else {
                                                    Log.i(GattCommandSender.TAG, "ProtocolDefs.DECODE_DATA Final packet received");
                                                    try {
                                                        Log.i(GattCommandSender.TAG, "ProtocolDefs.DECODE_DATA decode data enqueue into buffer");
                                                        if (sender.ready) {
                                                            byte[] decoded = RsmUtils.extractPayload(rb);
                                                            if (decoded != null) {
                                                                GattCommandSender.scanBuffer.write(decoded);
                                                            }
                                                        } else {
                                                            byte[] raw2 = new byte[Math.max(rb.frameLength - 5, 0)];
                                                            for (int ix = 0; ix < raw2.length; ix++) {
                                                                raw2[ix] = (byte)rb.buffer[ix + 1];
                                                            }
                                                            GattCommandSender.scanBuffer.write(raw2);
                                                        }
                                                    } catch (IOException e6) {
                                                        StringBuilder errSb2 = new StringBuilder();
                                                        errSb2.append("ProtocolDefs.DECODE_DATA Exception occurred. ");
                                                        errSb2.append(e6.getMessage());
                                                        Log.i(GattCommandSender.TAG, errSb2.toString());
                                                        e6.printStackTrace();
                                                    }
                                                    boolean ignoreRetransmit = false;
                                                    // Status bit 1 marks a retransmit; if the gathered
                                                    // data equals the last barcode, it is not dispatched
                                                    // again.
                                                    int retransmitFlag = rb.status & 1;
                                                    if (retransmitFlag > 0) {
                                                        Log.i(GattCommandSender.TAG, "ProtocolDefs.DECODE_DATA retransmit");
                                                        if (Arrays.equals(GattCommandSender.lastBarcode, GattCommandSender.scanBuffer.toByteArray())) {
                                                            Log.i(GattCommandSender.TAG, "ProtocolDefs.DECODE_DATA retransmit and same as previous barcode. Ignore this.");
                                                            ignoreRetransmit = true;
                                                        }
                                                    }
                                                    if (!ignoreRetransmit) {
                                                        byte[] stripped = CompatUtils.stripFrames(GattCommandSender.scanBuffer, sender.ready, sender.mode);
                                                        char typeC = rb.buffer[0];
                                                        FragmentUtils.logInt(typeC, "ProtocolDefs.DECODE_DATA Barcode Data = ** Use Debug Build *** Type = ", GattCommandSender.TAG);
                                                        sender.dispatch(typeC, stripped);
                                                    }
                                                    // lastBarcode is updated even when dispatch was
                                                    // skipped, and then both buffers are cleared for the
                                                    // next scan.
                                                    GattCommandSender.lastBarcode = GattCommandSender.scanBuffer.toByteArray();
                                                    GattCommandSender.packetBuffer.reset();
                                                    GattCommandSender.scanBuffer.reset();
                                                }
                                                Intent ackMsg = new Intent();
                                                // Every valid 0xF3 frame, continuation or final,
                                                // posts message 1 after 500 ms.
                                                sender.messageQueue.sendMessageDelayed(sender.messageQueue.obtainMessage(1, ackMsg), 500);
                                                break;
                                        }
                                    }
                                    // If bytes remain after the checksum, another frame starts;
                                    // otherwise the loop ends with the payload.
                                    if (payloadLength > i + 1) {
                                        Log.i(GattCommandSender.TAG, "RECEIVED DATA CONTAINS MORE THAN ONE SSI PACKET");
                                        state = 0;
                                    }
                                    break;
                                case 7:
                                    // Invalid frame length: stop parsing
                                    payloadLength = 0;
                                    break;
                                default:
                                    break;
                            }
                        }
                        // END of state machine
                    }
                }

                // After processing, reset tmpBuffer
                manager.buffer = new byte[20];

                // Clearing these makes the next notification a first chunk again.
                BleManager.receivedLength = 0;
                BleManager.totalLength = 0;
                BleManager.firstPacket = true;
            }
            // One credit is used per notification on this characteristic, including partial and
            // rejected chunks.
            BleManager.localCredits--;
            StringBuilder sb3 = new StringBuilder();
            sb3.append("BluetoothGattCallback: onCharacteristicChanged: localCredits = ");
            FragmentUtils.logBuilder(BleManager.localCredits, "BluetoothLEManager", sb3);

            // Credits are refilled at 30 or fewer unless fastFirmware is set.
            if (!manager.gattHandler.fastFirmware && BleManager.localCredits <= 30) {
                if (manager.creditSender != null) {
                    Log.i("BluetoothLEManager", "requestCredits: asyncTaskCreditSender is not null status = " + manager.creditSender.getStatus());
                    // An AsyncTask instance can run only once, so a fresh task is made, but not
                    // while the last one is still RUNNING, which keeps one request in flight at a
                    // time.
                    if (manager.creditSender.getStatus() != AsyncTask.Status.RUNNING) {
                        manager.creditSender = new CreditSenderTask(manager);
                        manager.creditSender.execute(new BleManager[]{manager});
                    }
                } else {
                    Log.i("BluetoothLEManager", "requestCredits: asyncTaskCreditSender is null. Create a new one.");
                    manager.creditSender = new CreditSenderTask(manager);
                    manager.creditSender.execute(new BleManager[]{manager});
                }
            }
        }
    }

    /**
     * Copies the chunk at offset, adds its size to receivedLength, and returns true. It returns
     * false without copying when the chunk would run past the buffer: with a 20-byte buffer,
     * offset 12 and a 10-byte chunk, 10 > 8.
     */
    private boolean appendChunk(byte[] value, int offset) {
        byte[] target = manager.buffer;
        if (value == null || target == null || offset < 0 || value.length > target.length - offset) {
            return false;
        }
        System.arraycopy(value, 0, target, offset, value.length);
        BleManager.receivedLength += value.length;
        return true;
    }

    @Override
    public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.i("BluetoothLEManager", "BluetoothGattCallback: onCharacteristicRead");
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        Log.i("BluetoothLEManager", "BluetoothGattCallback: onCharacteristicWrite");

        String uuidStr = characteristic.getUuid().toString();
        // A completed write to this characteristic is reported as message 5 after 2000 ms, with
        // its UUID and data; it never touches writeLatch.
        if ("21f9e2b9-e59c-4e49-84e9-8cf2be479d0b".equalsIgnoreCase(uuidStr)) {
            Intent intent = new Intent();
            intent.putExtra("characteristics_uuid", characteristic.getUuid().toString());
            intent.putExtra("characteristics_data", characteristic.getValue());
            manager.eventHandler.sendMessageDelayed(manager.eventHandler.obtainMessage(5, intent), 2000);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("BluetoothGattCallback: onCharacteristicWrite  characteristic = ");
            sb.append(characteristic.getUuid());
            sb.append(" data = ");
            characteristic.getValue();
            sb.append("** Use Debug Build ***");
            Log.i("BluetoothLEManager", sb.toString());

            // Release the write latch in GattCommandSender
            if (manager.gattHandler != null) {
                // Any other completed write counts down gattHandler.writeLatch, so a sender
                // waiting on it can go on.
                manager.gattHandler.writeLatch.countDown();
            }
        }
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int gattStatus, int newState) {
        StringBuilder sb = new StringBuilder();
        sb.append("BluetoothGattCallback: onConnectionStateChange status = ");
        sb.append(gattStatus);
        sb.append(" newState = ");
        sb.append(newState);
        Log.i("BluetoothLEManager", sb.toString());

        // Stored for every state change, before the state is checked.
        BleManager.scannerManager.gatt = gatt;

        // States other than connected and disconnected are only logged.
        if (newState != BluetoothProfile.STATE_CONNECTED) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i("BluetoothLEManager", "BluetoothGattCallback: onConnectionStateChange STATE_DISCONNECTED");

                SharedPreferences.Editor editor = manager.prefs.edit();
                // The stored serial is set to "0" when the link drops.
                editor.putString("hwSerialNumber", "0");
                editor.apply();

                // manager.gatt is a separate field from the gatt passed in, and it is disconnected
                // only if set.
                if (manager.gatt != null) {
                    manager.gatt.disconnect();
                }

                BleManager.unpairDevice(gatt.getDevice());

                manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(2, new Intent()));
            }
            return;
        }

        // ---- STATE_CONNECTED ----
        Log.i("BluetoothLEManager", "BluetoothGattCallback: onConnectionStateChange STATE_CONNECTED");

        // A null name leaves any earlier stored name in place.
        if (gatt.getDevice().getName() != null) {
            SharedPreferences.Editor editor = manager.prefs.edit();
            editor.putString("BLEDeviceDetails", gatt.getDevice().getName());
            editor.apply();
            Log.i("BluetoothLEManager", "BluetoothGattCallback: onConnectionStateChange BLE_DEVICE_DETAILS stored");
        }

        Intent intent = new Intent();
        intent.putExtra("connected_or_disconnected_device", gatt.getDevice());
        // Message 1 carries the connected device.
        manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(1, intent));
    }

    @Override
    public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.i("BluetoothLEManager", "BluetoothGattCallback: onDescriptorRead");
    }

    @Override
    public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        Log.i("BluetoothLEManager", "BluetoothGattCallback: onDescriptorWrite. UUID = " + descriptor.getUuid().toString() + " status = " + status);
        // Waiters on BleManager.lock are woken whatever the write status was.
        synchronized (BleManager.lock) {
            Log.i("BluetoothLEManager", "BluetoothGattCallback: onDescriptorWrite. notify WAIT_OBJECT_DESCRIPTOR_WRITE");
            BleManager.lock.notifyAll();
        }
    }

    @Override
    public final void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        Log.i("BluetoothLEManager", "BluetoothGattCallback: onMtuChanged");
    }

    @Override
    public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        Log.i("BluetoothLEManager", "BluetoothGattCallback: onReadRemoteRssi");
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        Log.i("BluetoothLEManager", "BluetoothGattCallback: onServicesDiscovered");
        Intent intent = new Intent();
        // Message 3 is posted whatever the discovery status was.
        manager.eventHandler.sendMessage(manager.eventHandler.obtainMessage(3, intent));
    }
}
