/*
 * Base of every scanner link. executeCommand maps an op number to a ScannerMessage type and either
 * queues it or passes it to send, which builds the RSM bytes of attribute commands before the
 * subclass's processCommand sends them. The reply to an attribute get then becomes XML through
 * decodeRsm. Barcodes a link decodes go through dispatch into the static sendQueue, which the
 * thread started by activate drains. start sends what enqueue held, and the static listener,
 * scannerManager and eventFlags are shared by all senders.
 */
package bluetooth2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.camera.listeners.DispatchRunnable;
import app.core.CompatUtils;
import app.scan.tasks.DispatchTask;
import core.FragmentHost;
import host.AppContext;
import scannerconfig.PackageUpdateManager;

/**
 * A listed scanner, whatever its link (2 SsiScanner, 3 UsbSnapiReader, 4 GattCommandSender, 5
 * UsbScannerDriver). It turns executeCommand's op numbers into ScannerMessages for the link's
 * processCommand, holds the barcodes a link decodes until the sender thread hands them to the
 * listener, and raises the session events.
 */
public abstract class BaseCommandSender extends DeviceInfo {
    public static String TAG = BaseCommandSender.class.getSimpleName();
    /**
     * Static, so one listener receives the events of every scanner.
     */
    public static ScannerListener listener;
    public static ScannerManager scannerManager;
    /**
     * Subscribed event bits: 1 barcode, 16 appearance, 32 session established, 64 session
     * terminated.
     */
    public static int eventFlags;
    /**
     * Decoded barcodes waiting for the sender thread (DispatchRunnable kind 22); each PacketBuffer
     * holds the data and its label type.
     */
    public static final ConcurrentLinkedQueue sendQueue = new ConcurrentLinkedQueue();

    public final AppContext context;
    /** Commands queued with enqueue, sent when the session starts. */
    public final ArrayList commandQueue = new ArrayList();
    public HashMap children;
    public boolean ready;
    /**
     * Starts true so the first activate starts a sender thread; only after deactivate or release
     * set it back does activate start another.
     */
    public boolean stopSending = true;
    public boolean stale;
    public String model;
    public String portSuffix;
    public String version;
    /** Frame type flags handed to CompatUtils.stripFrames with the decoded data. */
    public int mode = 1;
    public boolean fastFirmware;
    public boolean firmwareQueued;
    public int window;
    public int bytesSent;

    public BaseCommandSender(AppContext context) {
        this.context = context;
    }

    /**
     * Receives the message with its RSM bytes already built by send, together with
     * isDecodeEnabled; returns the 1 and 2 codes that executeCommand passes on.
     */
    public abstract int processCommand(ScannerMessage message, FragmentHost host, boolean enabled);

    public abstract int updateFirmwareFast(byte[] data, boolean last);

    public abstract boolean isDecodeEnabled();

    public abstract void onStop();

    /**
     * Runs one command. Returns 1 on success, 2 on failure, 4 when the scanner is not active and
     * 7 when the op number has no command. With enqueue true the command waits for start.
     */
    public final int executeCommand(int opCode, String inXML, StringBuilder outXML, boolean enqueue) {
        int type;
        switch (opCode) {
            case 1: type = 2011; break; // DCSSDK_DEVICE_PULL_TRIGGER
            case 2: type = 2012; break; // DCSSDK_DEVICE_RELEASE_TRIGGER
            case 3: type = 2013; break; // DCSSDK_DEVICE_SCAN_DISABLE
            case 4: type = 2014; break; // DCSSDK_DEVICE_SCAN_ENABLE
            case 6: type = 2; break;    // DCSSDK_RSM_ATTR_GET
            case 7: type = 5; break;    // DCSSDK_RSM_ATTR_SET
            case 8: type = 6; break;    // DCSSDK_RSM_ATTR_STORE
            case 12: type = 6000; break; // DCSSDK_SET_ACTION: beeper pattern or LED
            case 13: type = 2002; break; // DCSSDK_DEVICE_AIM_OFF
            case 14: type = 2003; break; // DCSSDK_DEVICE_AIM_ON
            // Op 24 returns the loader's result directly: it is neither queued nor checked against
            // active.
            case 24: return scannerconfig.ScannerConfigParser.loadConfig(this, inXML); // load a .scncfg config file
            default: return 7;
        }
        ScannerMessage message = new ScannerMessage((short) type, inXML);
        // Queuing succeeds even while the scanner is inactive; the command goes out only at the
        // next start, and its result is never reported.
        if (enqueue) {
            enqueue(message);
            return 1;
        }
        if (!active) {
            return 4;
        }
        // The host carries the type and receives the link's reply, which for an RSM get is decoded
        // below.
        FragmentHost host = new FragmentHost(type, this);
        int result = send(message, host);
        // Only a successful get fills outXML; set, store and the device commands return the link's
        // code unchanged.
        if (result == 1 && type == 2) {
            result = decodeRsm(host.getResponse(), outXML);
        }
        return result;
    }

    /**
     * Attribute get, set and store go out as RSM requests, built here unless their bytes are
     * already there.
     */
    public final int send(ScannerMessage message, FragmentHost host) {
        // encodeRsm appends to bytes, so the empty check keeps a message that is sent twice, or
        // whose bytes the caller prepared, from gaining a second request.
        if ((message.type == 2 || message.type == 5 || message.type == 6) && message.bytes.isEmpty()) {
            encodeRsm(message);
        }
        return processCommand(message, host, isDecodeEnabled());
    }

    /**
     * RSM request: 16-bit length, opcode (the message type), status 0, then the attribute numbers
     * (get) or number, type and value of each attribute (set, store).
     */
    public static void encodeRsm(ScannerMessage message) {
        // Two length bytes that are filled in at the end, then the low byte of the type (2, 5 or
        // 6), then status 0.
        message.addBytes(new byte[]{0, 0, (byte) message.type, 0});
        for (Object o : message.attributes) {
            // A bare Integer is an attribute number, as in a get; an Attribute also writes its
            // type letter as one byte and then its value.
            if (o instanceof Integer) {
                putValue(message, 'I', (Integer) o);
                continue;
            }
            Attribute attribute = (Attribute) o;
            putValue(message, 'I', attribute.attributeId);
            message.addByte((byte) attribute.dataType);
            putValue(message, attribute.dataType, attribute.value);
        }
        // The length counts the whole request, its own two bytes included: a get of attributes 1
        // and 2 is 00 08 02 00 00 01 00 02.
        int length = message.bytes.size();
        message.bytes.set(0, (byte) (length >> 8));
        message.bytes.set(1, (byte) length);
    }

    /**
     * B, C and F take one byte, W, I and X two, D and L four, big-endian; S and A a 16-bit length
     * and their bytes.
     */
    public static void putValue(ScannerMessage message, char dataType, Object value) {
        byte[] bytes;
        switch (dataType) {
            case 'S':
                // String.getBytes uses the platform's default charset.
                bytes = ((String) value).getBytes();
                break;
            case 'A':
                // The list must hold Byte objects; each one is unboxed into the array.
                ArrayList list = (ArrayList) value;
                bytes = new byte[list.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = (Byte) list.get(i);
                }
                break;
            default:
                // A Boolean becomes 1 or 0 and a Character its code. The lowest size bytes then go
                // out big-endian, so 'I' with 300 gives 01 2C and any higher bytes are dropped.
                long number = value instanceof Boolean ? ((Boolean) value ? 1 : 0)
                        : value instanceof Character ? (Character) value : ((Number) value).longValue();
                int size = valueSize(dataType);
                for (int i = size - 1; i >= 0; i--) {
                    message.addByte((byte) (number >> (8 * i)));
                }
                return;
        }
        // S and A values carry a 16-bit big-endian length before their bytes, so the length field
        // holds at most 65535.
        message.addByte((byte) (bytes.length >> 8));
        message.addByte((byte) bytes.length);
        message.addBytes(bytes);
    }

    /**
     * Any type letter not listed, S and A included, counts as one byte.
     */
    public static int valueSize(char dataType) {
        switch (dataType) {
            case 'W':
            case 'I':
            case 'X':
                return 2;
            case 'D':
            case 'L':
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Writes the attributes of an RSM get reply as
     * <attrib_list><attribute><id/><datatype/><value/></attribute>...</attrib_list>; a reply with a
     * non-zero status fails.
     */
    public static int decodeRsm(byte[] reply, StringBuilder outXML) {
        // When a check fails, nothing is written to outXML.
        if (reply == null || reply.length < 4 || CompatUtils.getRsmStatusByte(reply) != 0) {
            Log.i(TAG, "RSM get failed");
            return 2;
        }
        byte[] payload = CompatUtils.getRsmPayload(reply);
        outXML.append("<attrib_list>");
        int i = 0;
        // Each attribute needs at least its two-byte number and its type letter; a shorter
        // remainder is ignored.
        while (i + 3 <= payload.length) {
            int id = ((payload[i] & 0xff) << 8) | (payload[i + 1] & 0xff);
            char dataType = (char) (payload[i + 2] & 0xff);
            i += 3;
            String value;
            if (dataType == 'S' || dataType == 'A') {
                // S bytes become characters one by one; A bytes become text such as "0x01 0xFF",
                // with the last space trimmed.
                int length = ((payload[i] & 0xff) << 8) | (payload[i + 1] & 0xff);
                StringBuilder text = new StringBuilder();
                for (int j = i + 2; j < i + 2 + length; j++) {
                    text.append(dataType == 'S' ? String.valueOf((char) payload[j]) : String.format("0x%02X ", payload[j] & 0xff));
                }
                value = text.toString().trim();
                i += 2 + length;
            } else {
                long number = 0;
                // Numbers are read big-endian and unsigned: type D with 00 00 01 00 gives 256.
                for (int j = 0; j < valueSize(dataType); j++) {
                    number = (number << 8) | (payload[i + j] & 0xff);
                }
                value = String.valueOf(number);
                i += valueSize(dataType);
            }
            outXML.append("<attribute><id>").append(id).append("</id><datatype>").append(dataType)
                    .append("</datatype><value>").append(value).append("</value></attribute>");
        }
        outXML.append("</attrib_list>");
        return 1;
    }

    public final void enqueue(ScannerMessage message) {
        commandQueue.add(message);
    }

    /**
     * Hands a decoded barcode to the sender thread.
     */
    public final void dispatch(int labelType, byte[] data) {
        // sendQueue is static, so the barcodes of every scanner share one queue.
        PacketBuffer packetBuffer = new PacketBuffer();
        packetBuffer.data = data;
        packetBuffer.labelType = labelType;
        sendQueue.add(packetBuffer);
    }

    public final void pause(int millis) {
        try {
            // The interrupt flag is set again so code after the pause can still see it.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * A new session starts with no queued commands or barcodes.
     */
    public final void prepareSession() {
        // Because sendQueue is static, this also drops barcodes queued by other scanners.
        commandQueue.clear();
        sendQueue.clear();
    }

    public final void clearState() {
        // Resets the firmware transfer bookkeeping; window keeps its value.
        fastFirmware = false;
        firmwareQueued = false;
        bytesSent = 0;
    }

    /**
     * Starts the sender thread that passes decoded barcodes to the listener.
     */
    public final void activate() {
        if (stopSending) {
            stopSending = false;
            new Thread(new DispatchRunnable(22, this)).start();
        }
        // ready is set even when the sender thread was already running.
        ready = true;
    }

    /**
     * Sends the queued commands, hands this scanner to the config package updates and raises the
     * session established event.
     */
    public final void start() {
        // Because the copy is sent after clearing, commands enqueued meanwhile wait for the next
        // start; the results of send are not checked.
        ArrayList queued = new ArrayList(commandQueue);
        commandQueue.clear();
        for (Object message : queued) {
            send((ScannerMessage) message, new FragmentHost(((ScannerMessage) message).type, this));
        }
        // A .scncfg waiting in the config folder makes an update pending; DispatchTask's default
        // kind marks the SDK ready on the main thread.
        PackageUpdateManager updates = PackageUpdateManager.getInstance();
        updates.context = scannerManager.context;
        // The update manager gets a fresh type 1 message bound to this sender and the shared
        // scannerManager, replacing any earlier one.
        updates.scannerSdk = new ScannerMessage((short) 1, "");
        updates.scannerSdk.scannerManager = scannerManager;
        updates.scannerSdk.commandSender = this;
        // File.list returns null when the folder does not exist, and that counts as no pending
        // config.
        String[] configs = new File(updates.context.getCacheDir(), PackageUpdateManager.ROOT_DIRECTORY + "/work/config_files")
                .list((dir, name) -> name.toLowerCase().endsWith(".scncfg"));
        if (configs != null && configs.length > 0) {
            updates.updatePending = true;
            updates.scheduleUpdateIfReady();
        }
        // Posted to the main looper, so the task runs later on the main thread and never inside
        // this call.
        new Handler(Looper.getMainLooper()).post(new DispatchTask(updates, 4, new FragmentHost(4, this)));
        // The event needs bit 32: eventFlags 48 raises it, 16 does not.
        if (listener != null && (eventFlags & 32) == 32) {
            listener.onSessionEstablished(this);
        }
    }

    public final void deactivate() {
        stopSending = true;
        ready = false;
        // Bit 64 decides whether the listener hears that the session ended.
        if (listener != null && (eventFlags & 64) == 64) {
            listener.onDisconnected();
        }
    }

    public final void release() {
        // Unlike deactivate, release raises no event and leaves ready as it is.
        stopSending = true;
        commandQueue.clear();
    }

    /**
     * Raises the appearance event for a scanner just added to the list.
     */
    public final void notifyAdded() {
        if (listener != null && (eventFlags & 16) == 16) {
            listener.onScannerAppeared(this);
        }
    }
}
