/*
 * Links a USB scanner to BaseCommandSender. connectDevice finds the endpoints and starts a thread
 * that feeds each HID report to processReport. processCommand turns each message type into an SSI
 * opcode for sendFrame, which writes the frame and waits on cmdAckLock until processReport posts
 * the scanner's answer in status. status, responseBuffer and the lock are static, so every
 * instance shares them.
 */
package bluetooth2;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import app.camera.listeners.DispatchRunnable;
import app.tasks.ActionRunnable;
import core.FragmentHost;
import host.AppContext;

/**
 * A USB scanner in SNAPI mode (vendor 1504, product 6400). Its HID interface carries SSI frames
 * both ways, one frame per interrupt report; a bulk interface, where the scanner has one, sends
 * images and video on two bulk IN endpoints, read by DispatchRunnable's bulk reader. A command
 * waits for the scanner's ACK or NAK, an RSM command for its management reply.
 */
public final class UsbSnapiReader extends BaseCommandSender {
    public static String logTag = UsbSnapiReader.class.getSimpleName();
    /**
     * Static lock guarding status and responseBuffer between the HID reader thread and a waiting
     * sendFrame.
     */
    public static final Object cmdAckLock = new Object();
    /**
     * -1 while a command waits, 1 after an ACK or a management reply, 0 after a NAK.
     */
    public static int status;
    /**
     * Collects the payloads of management replies; processCommand resets it before each RSM
     * command.
     */
    public static final ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
    public static final ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
    public static final ByteArrayOutputStream videoStream = new ByteArrayOutputStream();
    public String usbName;
    public UsbDevice device;
    public UsbManager usbManager;
    public UsbDeviceConnection connection;
    public UsbDeviceConnection bulkConnection;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public UsbEndpoint imageEndpoint;
    public UsbEndpoint videoEndpoint;
    /** Requests on the HID IN, image and video endpoints. */
    public UsbRequest hidRequest;
    public UsbRequest imageRequest;
    public UsbRequest videoRequest;
    public volatile boolean running;
    /** For the video stream what ready is for images: the next packet is a header. */
    public boolean expectVideoHeader;
    public int imageReceived;
    public int videoReceived;
    public int imageLength;
    public int videoLength;
    public int imageType;

    public UsbSnapiReader(AppContext context) {
        super(context);
    }

    /**
     * Opens the device, claims its interfaces and starts reading. False when it cannot be opened
     * or has no HID interface with an IN and an OUT endpoint.
     */
    public final boolean connectDevice(ScannerManager manager) {
        connection = usbManager.openDevice(device);
        if (connection == null) {
            Log.i(logTag, "connectDevice: unable to open " + device.getDeviceName());
            return false;
        }
        // Every interface is claimed with force, which detaches any kernel driver; for HID
        // interfaces the last IN and OUT endpoints found win.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            for (int e = 0; e < usbInterface.getEndpointCount(); e++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(e);
                boolean in = endpoint.getDirection() == UsbConstants.USB_DIR_IN;
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_HID) {
                    if (in) {
                        inEndpoint = endpoint;
                    } else {
                        outEndpoint = endpoint;
                    }
                } else if (in && endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    // The first bulk IN endpoint becomes the image one and any later one the video
                    // one, so with three the last one wins.
                    if (imageEndpoint == null) {
                        imageEndpoint = endpoint;
                    } else {
                        videoEndpoint = endpoint;
                    }
                }
            }
            connection.claimInterface(usbInterface, true);
        }
        // Without both HID directions the connection is closed and false is returned, and no
        // thread starts.
        if (inEndpoint == null || outEndpoint == null) {
            Log.i(logTag, "connectDevice: " + device.getDeviceName() + " has no SNAPI HID interface");
            connection.close();
            return false;
        }
        // The manager is stored statically, so every sender shares it.
        BaseCommandSender.scannerManager = manager;
        running = true;
        hidRequest = new UsbRequest();
        hidRequest.initialize(connection, inEndpoint);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    ByteBuffer buffer = ByteBuffer.allocate(inEndpoint.getMaxPacketSize());
                    // requestWait blocks until a request on this connection completes and returns
                    // null on error; that, or a failed queue, ends the thread.
                    if (!hidRequest.queue(buffer) || connection.requestWait() == null) {
                        Log.i(logTag, "HID reader stopped");
                        return;
                    }
                    // Only the bytes the transfer filled, up to the buffer's position, reach
                    // processReport.
                    processReport(Arrays.copyOf(buffer.array(), buffer.position()));
                }
            }
        }).start();
        // Bulk reading needs both bulk endpoints; with only one, neither images nor video are
        // read.
        if (imageEndpoint != null && videoEndpoint != null) {
            // The bulk requests use a second connection to the same device, separate from the HID
            // one.
            bulkConnection = usbManager.openDevice(device);
            imageRequest = new UsbRequest();
            imageRequest.initialize(bulkConnection, imageEndpoint);
            videoRequest = new UsbRequest();
            videoRequest.initialize(bulkConnection, videoEndpoint);
            ready = true;
            expectVideoHeader = true;
            // ready and expectVideoHeader are set before the bulk reader starts, so the first
            // packet on each bulk stream is taken as a header.
            new Thread(new DispatchRunnable(23, this)).start();
        }
        return true;
    }

    public static boolean queueImageRequest(UsbSnapiReader snapiReader, ByteBuffer buffer) {
        return snapiReader.imageRequest.queue(buffer);
    }

    public static boolean queueVideoRequest(UsbSnapiReader snapiReader, ByteBuffer buffer) {
        return snapiReader.videoRequest.queue(buffer);
    }

    /**
     * One SSI frame: ACK and NAK end a command's wait, 0x80 is a management reply and 0xF3 a
     * decoded barcode (label type, then its bytes).
     */
    public final void processReport(byte[] frame) {
        // A frame needs at least 6 bytes and a length byte of 4 or more whose value, plus the two
        // checksum bytes, fits inside the frame; any other report is dropped.
        if (frame.length < 6 || (frame[0] & 0xff) < 4 || (frame[0] & 0xff) + 2 > frame.length) {
            return;
        }
        int length = frame[0] & 0xff;
        // The payload runs from byte 4 up to the length byte: for length 5 it is the single byte
        // at index 4.
        byte[] payload = Arrays.copyOfRange(frame, 4, length);
        switch (frame[1] & 0xff) {
            case 0xD0:
            case 0xD1:
                synchronized (cmdAckLock) {
                    // D0 is the ACK and sets 1, D1 the NAK and sets 0; notifyAll wakes the waiting
                    // sendFrame.
                    status = (frame[1] & 0xff) == 0xD0 ? 1 : 0;
                    cmdAckLock.notifyAll();
                }
                break;
            case 0x80:
                synchronized (cmdAckLock) {
                    // The reply payload is appended, so several management frames that arrive
                    // before the wait ends are joined.
                    responseBuffer.write(payload, 0, payload.length);
                    status = 1;
                    cmdAckLock.notifyAll();
                }
                break;
            case 0xF3:
                if (payload.length > 0) {
                    // The first payload byte is the label type and the rest is the barcode data.
                    dispatch(payload[0] & 0xff, Arrays.copyOfRange(payload, 1, payload.length));
                }
                break;
        }
    }

    /**
     * Sends [length][opcode][source 4][status 0][data][checksum] and waits up to 8 seconds for
     * the answer. Returns 1 when it came and was positive.
     */
    public final int sendFrame(int opcode, byte[] data) {
        byte[] frame = new byte[data.length + 6];
        // The length byte counts every byte except the checksum, so data must stay within 251
        // bytes to fit in one byte.
        frame[0] = (byte) (data.length + 4);
        frame[1] = (byte) opcode;
        frame[2] = 4;
        System.arraycopy(data, 0, frame, 4, data.length);
        int checksum = 0;
        // The checksum is the negated 16-bit sum of every byte before it, written big-endian:
        // opcode 0xE4 with no data gives the frame 04 E4 04 00 FF 14.
        for (int i = 0; i < data.length + 4; i++) {
            checksum += frame[i] & 0xff;
        }
        checksum = -checksum;
        frame[data.length + 4] = (byte) (checksum >> 8);
        frame[data.length + 5] = (byte) checksum;
        synchronized (cmdAckLock) {
            // status is reset and the frame written while the lock is held, so the reader cannot
            // post an answer before the wait begins; wait then releases the lock for the reader.
            status = -1;
            if (connection.bulkTransfer(outEndpoint, frame, frame.length, 1000) < 0) {
                return 2;
            }
            try {
                // A timeout after 8 seconds leaves status at -1, which returns 2 just as a NAK
                // does.
                cmdAckLock.wait(8000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return status == 1 ? 1 : 2;
        }
    }

    @Override
    public final int processCommand(ScannerMessage message, FragmentHost host, boolean enabled) {
        switch (message.type) {
            case 2:
            case 5:
            case 6:
                responseBuffer.reset();
                // The RSM bytes go out under opcode 0x80; any answer that sets status 1 ends the
                // wait, and whatever responseBuffer holds then becomes the host's response.
                if (sendFrame(0x80, message.toByteArray()) != 1) {
                    return 2;
                }
                host.setResponse(responseBuffer.toByteArray());
                return 1;
            case 2002:
                return sendFrame(0xC4, new byte[0]);
            case 2003:
                return sendFrame(0xC5, new byte[0]);
            case 2011:
                return sendFrame(0xE4, new byte[0]);
            case 2012:
                return sendFrame(0xE5, new byte[0]);
            case 2013:
                return sendFrame(0xEA, new byte[0]);
            case 2014:
                return sendFrame(0xE9, new byte[0]);
            case 6000: {
                // 0 to 26 are beep patterns; 42 to 48 switch the LED on (0xE8) or off (0xE7).
                int value = Integer.parseInt((String) ((Attribute) message.attributes.get(0)).value);
                if (value >= 0 && value <= 26) {
                    return sendFrame(0xE6, new byte[]{(byte) value});
                }
                if (value < 42 || value > 48 || value == 44) {
                    return 2;
                }
                // 42 and 43 address LED 1, 45 and 46 LED 4, 47 and 48 LED 2; 42, 46 and 48 use
                // 0xE8 and the rest 0xE7, so 46 sends E8 with data 04.
                int led = value == 42 || value == 43 ? 1 : value == 45 || value == 46 ? 4 : 2;
                return sendFrame(value == 42 || value == 46 || value == 48 ? 0xE8 : 0xE7, new byte[]{(byte) led});
            }
            default:
                return 2;
        }
    }

    @Override
    public final int updateFirmwareFast(byte[] data, boolean last) {
        Log.e(logTag, "Faster firmware update is not supported over SNAPI");
        return 2;
    }

    @Override
    public final boolean isDecodeEnabled() {
        return true;
    }

    /**
     * Stops the readers and closes the requests and the connection.
     */
    @Override
    public final void onStop() {
        // The HID loop stops the next time it checks running.
        running = false;
        if (imageRequest != null) {
            // With bulk requests, ActionRunnable kind 1 runs on the calling thread before the bulk
            // connection closes; otherwise the HID request and its connection are closed here.
            new ActionRunnable(1, this).run();
            bulkConnection.close();
        } else {
            hidRequest.close();
            connection.close();
        }
    }
}
