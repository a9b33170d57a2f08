package bluetooth2;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.datamatrix.FragmentUtils;
import core.FragmentHost;
import host.AppContext;
import receivers.ServiceReceiver;
import usb.UsbSession;

public final class UsbScannerDriver extends BaseCommandSender {

    public static String logTag;
    public static int status;
    public static final Object cmdAckLock = new Object();
    public static final Object mgmtRspLock = new Object();
    public static ByteArrayOutputStream responseBuffer;
    public String usbName;
    public String deviceId;
    public boolean connecting;
    public UsbDeviceConnection usbConnection;
    public UsbInterface commInterface;
    public UsbDevice usbDevice;
    public UsbManager usbManager;
    public UsbSession scannerSession;
    public final AppContext context;

    public UsbScannerDriver(AppContext context) {
        super(context);
        this.context = context;
        logTag = UsbScannerDriver.class.getSimpleName();
        responseBuffer = new ByteArrayOutputStream();
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final boolean isDecodeEnabled() {
        return false;
    }

    @Override
    public final int updateFirmwareFast(byte[] data, boolean flag) {
        return 0;
    }

    @Override
    public final int processCommand(ScannerMessage message, FragmentHost host, boolean enabled) {
        switch (message.type) {
            case 1:
            case 5:
            case 6:
                if (this.sendMgmtRequest(message.toByteArray()) != 1) {
                    return 2;
                }
                host.setResponse(responseBuffer.toByteArray());
                responseBuffer.reset();
                return 1;
            case 2:
                message.toByteArray();
                Log.i(UsbScannerDriver.logTag, "processInterfaceCommand ATTRIBUTE_GET payload ** Use Debug Build ***");
                if (this.sendMgmtRequest(message.toByteArray()) != 1) {
                    return 2;
                }
                host.setResponse(responseBuffer.toByteArray());
                responseBuffer.reset();
                return 1;
            case 4:
                if (this.sendMgmtRequest(message.toByteArray()) != 1) {
                    return 2;
                }
                host.setResponse(responseBuffer.toByteArray());
                responseBuffer.reset();
                return 1;
            case 32:
                if (this.sendMgmtRequest(message.toByteArray()) != 1) {
                    return 2;
                } else {
                    host.setResponse(responseBuffer.toByteArray());
                    responseBuffer.reset();
                    return 1;
                }
            case 100: {
                message.toByteArray();
                Log.i(UsbScannerDriver.logTag, "processInterfaceCommand FLASH_RECORD payload ** Use Debug Build ***");
                byte[] payload = message.toByteArray();
                boolean waitForResponse = message.waitForResponse;
                if (this.sendMgmtCommand(message.timeout, waitForResponse, payload) != 1) {
                    return 2;
                } else {
                    host.setResponse(responseBuffer.toByteArray());
                    host.getResponse();
                    Log.i(UsbScannerDriver.logTag, "processInterfaceCommand FLASH_RECORD response ** Use Debug Build ***");
                    responseBuffer.reset();
                    return 1;
                }
            }
            case 101:
                if (this.sendMgmtRequest(message.toByteArray()) != 1) {
                    return 2;
                } else {
                    host.setResponse(responseBuffer.toByteArray());
                    responseBuffer.reset();
                    return 1;
                }
            case 2002:
                if (1 != this.aimOn()) {
                    return 2;
                }
                break;
            case 2003:
                if (1 != this.aimOff()) {
                    return 2;
                }
                break;
            case 2011:
                if (1 != this.pullTrigger()) {
                    return 2;
                }
                break;
            case 2012: {
                status = -1;
                char[] command = new char[257];
                command[1] = 229;
                command[2] = 4;
                command[3] = 0;
                command[0] = 4;
                int checksum = 0;

                for (int i = 0; i < command[0]; ++i) {
                    checksum += command[i];
                }

                checksum = -checksum & '\uffff';
                command[command[0]] = (char) (checksum >> 8 & 255);
                command[command[0] + 1] = (char) (checksum & 255);

                try {
                    String packet = String.valueOf(command, 0, command[0] + 2);
                    packet.getBytes("ISO-8859-1");
                    if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                        Log.i(UsbScannerDriver.logTag, "releaseTrigger command write successful. Wait for Status.");
                        synchronized (cmdAckLock) {
                            try {
                                Log.i(UsbScannerDriver.logTag, "releaseTrigger wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                                cmdAckLock.wait(8000L);
                                Log.i(UsbScannerDriver.logTag, "releaseTrigger Waiting completed");
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (1 != status) {
                    return 2;
                }
                break;
            }
            case 2013: {
                status = -1;
                char[] command = new char[257];
                command[1] = 234;
                command[2] = 4;
                command[3] = '\b';
                command[0] = 4;
                int checksum = 0;

                for (int i = 0; i < command[0]; ++i) {
                    checksum += command[i];
                }

                checksum = -checksum & '\uffff';
                command[command[0]] = (char) (checksum >> 8 & 255);
                command[command[0] + 1] = (char) (checksum & 255);

                try {
                    String packet = String.valueOf(command, 0, command[0] + 2);
                    packet.getBytes("ISO-8859-1");
                    if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                        Log.i(UsbScannerDriver.logTag, "scanDisable command write successful. Wait for Status.");
                        synchronized (cmdAckLock) {
                            try {
                                Log.i(UsbScannerDriver.logTag, "scanDisable wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                                cmdAckLock.wait(8000L);
                                Log.i(UsbScannerDriver.logTag, "scanDisable Waiting completed");
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (1 != status) {
                    return 2;
                }
                break;
            }
            case 2014: {
                status = -1;
                char[] command = new char[257];
                command[1] = 233;
                command[2] = 4;
                command[3] = '\b';
                command[0] = 4;
                int checksum = 0;

                for (int i = 0; i < command[0]; ++i) {
                    checksum += command[i];
                }

                checksum = -checksum & '\uffff';
                command[command[0]] = (char) (checksum >> 8 & 255);
                command[command[0] + 1] = (char) (checksum & 255);

                try {
                    String packet = String.valueOf(command, 0, command[0] + 2);
                    packet.getBytes("ISO-8859-1");
                    if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                        Log.i(UsbScannerDriver.logTag, "scanEnable command write successful. Wait for Status.");
                        synchronized (cmdAckLock) {
                            try {
                                Log.i(UsbScannerDriver.logTag, "scanEnable wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                                cmdAckLock.wait(8000L);
                                Log.i(UsbScannerDriver.logTag, "scanEnable Waiting completed");
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (1 != status) {
                    return 2;
                }
                break;
            }
            case 2020: {
                status = -1;
                char[] command = new char[257];
                command[1] = 202;
                command[2] = 4;
                command[3] = 0;
                command[4] = 0;
                command[0] = 5;
                int checksum = 0;

                for (int i = 0; i < command[0]; ++i) {
                    checksum += command[i];
                }

                checksum = -checksum & '\uffff';
                command[command[0]] = (char) (checksum >> 8 & 255);
                command[command[0] + 1] = (char) (checksum & 255);

                try {
                    String packet = String.valueOf(command, 0, command[0] + 2);
                    packet.getBytes("ISO-8859-1");
                    if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                        status = 1;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (1 != status) {
                    return 2;
                }
                break;
            }
            case 3000: {
                status = -1;
                char[] command = new char[257];
                command[1] = 247;
                command[2] = 4;
                command[3] = 0;
                command[4] = 1;
                command[0] = 5;
                int checksum = 0;

                for (int i = 0; i < command[0]; ++i) {
                    checksum += command[i];
                }

                checksum = -checksum & '\uffff';
                command[command[0]] = (char) (checksum >> 8 & 255);
                command[command[0] + 1] = (char) (checksum & 255);

                try {
                    String packet = String.valueOf(command, 0, command[0] + 2);
                    packet.getBytes("ISO-8859-1");
                    if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                        Log.i(UsbScannerDriver.logTag, "captureImage command write successful");
                        status = 1;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (1 != status) {
                    return 2;
                }
                break;
            }
            case 3500: {
                status = -1;
                char[] command = new char[257];
                command[1] = 247;
                command[2] = 4;
                command[3] = 0;
                command[4] = 0;
                command[0] = 5;
                int checksum = 0;

                for (int i = 0; i < command[0]; ++i) {
                    checksum += command[i];
                }

                checksum = -checksum & '\uffff';
                command[command[0]] = (char) (checksum >> 8 & 255);
                command[command[0] + 1] = (char) (checksum & 255);

                try {
                    String packet = String.valueOf(command, 0, command[0] + 2);
                    packet.getBytes("ISO-8859-1");
                    if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                        Log.i(UsbScannerDriver.logTag, "captureImage command write successful. Wait for Status.");
                        synchronized (cmdAckLock) {
                            try {
                                Log.i(UsbScannerDriver.logTag, "captureImage wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                                cmdAckLock.wait(8000L);
                                Log.i(UsbScannerDriver.logTag, "captureImage Waiting completed");
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (1 != status) {
                    return 2;
                }
                break;
            }
            case 6000: {
                int value = Integer.parseInt((String) ((Attribute) message.attributes.get(0)).value);

                if (value >= 42 && 48 >= value && enabled) {
                    switch (value) {
                        case 42:
                            if (1 == this.ledOn('\u0001')) {
                                break;
                            }

                            return 2;
                        case 43:
                            if (1 == this.ledOff('\u0001')) {
                                break;
                            }

                            return 2;
                        case 45:
                            if (1 == this.ledOff('\u0004')) {
                                break;
                            }

                            return 2;
                        case 46:
                            if (1 == this.ledOn('\u0004')) {
                                break;
                            }

                            return 2;
                        case 47:
                            if (1 == this.ledOff('\u0002')) {
                                break;
                            }

                            return 2;
                        case 48:
                            if (1 == this.ledOn('\u0002')) {
                                break;
                            }

                            return 2;
                        default:
                            return 2;
                    }
                } else if (value >= 0 && 26 >= value && enabled) {
                    status = -1;
                    char[] command = new char[257];
                    command[1] = '\u00e6';
                    command[2] = '\u0004';
                    command[3] = '\u0000';
                    command[4] = (char) value;
                    command[0] = '\u0005';
                    int checksum = 0;

                    for (int i = 0; i < command[0]; ++i) {
                        checksum += command[i];
                    }

                    checksum = -checksum & '\uffff';
                    command[command[0]] = (char) (checksum >> 8 & 255);
                    command[command[0] + 1] = (char) (checksum & 255);

                    try {
                        String packet = String.valueOf(command, 0, command[0] + 2);
                        packet.getBytes("ISO-8859-1");
                        if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                            Log.i(UsbScannerDriver.logTag, "soundBeeper command write successful. Wait for Status.");
                            status = 1;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    if (1 != status) {
                        return 2;
                    }
                } else {
                    if (this.sendMgmtRequest(new byte[]{0, 9, 5, 0, 23, 112, 88, (byte) value, 0}) != 1) {
                        return 2;
                    }

                    responseBuffer.reset();
                }
                break;
            }
            default:
                return 2;
        }
        return 1;
    }

    public final int sendMgmtCommand(int timeout, boolean waitForResponse, byte[] payload) {
        status = -1;
        int length = payload.length + 4;
        byte[] packet = new byte[payload.length + 6];
        packet[0] = (byte) length;
        packet[1] = Byte.MIN_VALUE;
        packet[2] = 4;
        packet[3] = 0;
        System.arraycopy(payload, 0, packet, 4, payload.length);
        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            checksum += packet[i] & 0xff;
        }

        // two's-complement checksum appended after the packet body
        checksum = -checksum & '\uffff';
        packet[length] = (byte) (checksum >> 8 & 255);
        packet[length + 1] = (byte) (checksum & 255);

        try {
            if (this.writeData(packet) > 0) {
                if (waitForResponse) {
                    Log.i(UsbScannerDriver.logTag, "mgmtCommand command write successful. Wait for Results.");
                    synchronized (mgmtRspLock) {
                        try {
                            Log.i(UsbScannerDriver.logTag, "mgmtCommand wait " + timeout + " or until WAIT_OBJECT_SSI_MGMT_RSP notify");
                            mgmtRspLock.wait(timeout);
                            Log.i(UsbScannerDriver.logTag, "mgmtCommand Waiting completed");
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            e.printStackTrace();
                        }
                    }
                } else {
                    status = 1;
                }
            }
        } catch (Exception e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        FragmentUtils.logBuilder(status, UsbScannerDriver.logTag, new StringBuilder("mgmtCommand returning "));
        return status;
    }

    public final int sendMgmtRequest(byte[] payload) {
        status = -1;
        int length = payload.length + 4;
        byte[] packet = new byte[payload.length + 6];
        packet[0] = (byte) length;
        packet[1] = Byte.MIN_VALUE;
        packet[2] = 4;
        packet[3] = 0;
        System.arraycopy(payload, 0, packet, 4, payload.length);
        int checksum = 0;

        for (int i = 0; i < length; ++i) {
            checksum += packet[i] & 0xff;
        }

        checksum = -checksum & '\uffff';
        packet[length] = (byte) (checksum >> 8 & 255);
        packet[length + 1] = (byte) (checksum & 255);

        try {
            if (this.writeData(packet) > 0) {
                Log.i(UsbScannerDriver.logTag, "mgmtCommand command write successful. Wait for Results.");
                synchronized (mgmtRspLock) {
                    try {
                        Log.i(UsbScannerDriver.logTag, "mgmtCommand wait until WAIT_OBJECT_SSI_MGMT_RSP notify");
                        mgmtRspLock.wait(5000L);
                        Log.i(UsbScannerDriver.logTag, "mgmtCommand Waiting completed");
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        FragmentUtils.logBuilder(status, UsbScannerDriver.logTag, new StringBuilder("mgmtCommand returning "));
        return status;
    }

    public final int ledOn(char mode) {
        status = -1;
        char[] command = new char[257];
        command[1] = 232;
        command[2] = 4;
        command[3] = 0;
        command[4] = mode;
        command[0] = 5;
        int checksum = 0;

        for (int i = 0; i < command[0]; ++i) {
            checksum += command[i];
        }

        checksum = -checksum & '\uffff';
        command[command[0]] = (char) (checksum >> 8 & 255);
        command[command[0] + 1] = (char) (checksum & 255);

        try {
            String packet = String.valueOf(command, 0, command[0] + 2);
            packet.getBytes("ISO-8859-1");
            if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                status = 1;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return status;
    }

    public final int ledOff(char mode) {
        status = -1;
        char[] command = new char[257];
        command[1] = 231;
        command[2] = 4;
        command[3] = 0;
        command[4] = mode;
        command[0] = 5;
        int checksum = 0;

        for (int i = 0; i < command[0]; ++i) {
            checksum += command[i];
        }

        checksum = -checksum & '\uffff';
        command[command[0]] = (char) (checksum >> 8 & 255);
        command[command[0] + 1] = (char) (checksum & 255);

        try {
            String packet = String.valueOf(command, 0, command[0] + 2);
            packet.getBytes("ISO-8859-1");
            if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                status = 1;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return status;
    }

    public final int pullTrigger() {
        status = -1;
        char[] command = new char[257];
        command[1] = 228;
        command[2] = 4;
        command[3] = 0;
        command[0] = 4;
        int checksum = 0;

        for (int i = 0; i < command[0]; ++i) {
            checksum += command[i];
        }

        checksum = -checksum & '\uffff';
        command[command[0]] = (char) (checksum >> 8 & 255);
        command[command[0] + 1] = (char) (checksum & 255);

        try {
            String packet = String.valueOf(command, 0, command[0] + 2);
            packet.getBytes("ISO-8859-1");
            if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                Log.i(UsbScannerDriver.logTag, "pullTrigger command write successful. Wait for Status.");
                synchronized (cmdAckLock) {
                    try {
                        Log.i(UsbScannerDriver.logTag, "pullTrigger wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                        cmdAckLock.wait(8000L);
                        Log.i(UsbScannerDriver.logTag, "pullTrigger Waiting completed");
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return status;
    }

    public final int aimOn() {
        status = -1;
        char[] command = new char[257];
        command[1] = 197;
        command[2] = 4;
        command[3] = 0;
        command[0] = 4;
        int checksum = 0;

        for (int i = 0; i < command[0]; ++i) {
            checksum += command[i];
        }

        checksum = -checksum & '\uffff';
        command[command[0]] = (char) (checksum >> 8 & 255);
        command[command[0] + 1] = (char) (checksum & 255);

        try {
            String packet = String.valueOf(command, 0, command[0] + 2);
            packet.getBytes("ISO-8859-1");
            if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                Log.i(UsbScannerDriver.logTag, "aimOn command write successful. Wait for Status.");
                synchronized (cmdAckLock) {
                    try {
                        Log.i(UsbScannerDriver.logTag, "aimOn wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                        cmdAckLock.wait(8000L);
                        Log.i(UsbScannerDriver.logTag, "aimOn Waiting completed");
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return status;
    }

    public final int aimOff() {
        status = -1;
        char[] command = new char[257];
        command[1] = 196;
        command[2] = 4;
        command[3] = 0;
        command[0] = 4;
        int checksum = 0;

        for (int i = 0; i < command[0]; ++i) {
            checksum += command[i];
        }

        checksum = -checksum & '\uffff';
        command[command[0]] = (char) (checksum >> 8 & 255);
        command[command[0] + 1] = (char) (checksum & 255);

        try {
            String packet = String.valueOf(command, 0, command[0] + 2);
            packet.getBytes("ISO-8859-1");
            if (this.writeData(packet.getBytes("ISO-8859-1")) > 0) {
                Log.i(UsbScannerDriver.logTag, "aimOff command write successful. Wait for Status.");
                synchronized (cmdAckLock) {
                    try {
                        Log.i(UsbScannerDriver.logTag, "aimOff wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                        cmdAckLock.wait(8000L);
                        Log.i(UsbScannerDriver.logTag, "aimOff Waiting completed");
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return status;
    }

    public final synchronized void disconnect() {
        Log.i(UsbScannerDriver.logTag, "disconnect starting");
        if (this.scannerSession != null) {
            Log.i(UsbSession.tag, "Disconnecting USB Scanner.");
            this.scannerSession.close();
        }

    }

    public final boolean initSession() {

        boolean initialized = false;
        try {
            if (this.scannerSession == null) {
                String packageName = this.context.getPackageName();
                UsbSession.callback = null;
                if (UsbSession.instance == null) {
                    UsbSession usbSession = new UsbSession();
                    new ServiceReceiver(0);
                    UsbSession.instance = usbSession;
                    UsbSession.appPackage = packageName;
                }

                this.scannerSession = UsbSession.instance;
                UsbSession.callback = new FragmentHost(11, this);
                initialized = true;
            }
        } catch (Exception e) {
        }

        return initialized;
    }

    public final void buildDeviceId() {
        String addr = this.address;
        String suffix = this.portSuffix;
        if (addr != null && suffix != null && addr.length() > 6) {

            String prefix = addr.substring(0, 6);
            String id = FragmentUtils.concatenate(prefix, ":");
            id = FragmentUtils.concatenate(id, suffix);
            deviceId = id;
        }

    }

    public final int writeData(byte[] data) {
        if (usbConnection != null && scannerSession != null) {
            Log.i(logTag, "writeData ** Use Debug Build ***");
            return this.scannerSession.write(data);
        }

        return -1;
    }

    public final boolean enumerateAndConnect(ScannerManager manager) {
        boolean connected = false;
        this.connecting = true;

        attempt: {
            UsbDeviceConnection connection;
            try {
                Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() Started for " + this.usbDevice.getDeviceName());
                int interfaceCount = this.usbDevice.getInterfaceCount();
                Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() " + this.usbDevice.getDeviceName() + " has " + interfaceCount + " interfaces");
                this.commInterface = null;

                for (int i = 0; i < interfaceCount; ++i) {
                    UsbInterface usbInterface = this.usbDevice.getInterface(i);
                    if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                        Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() USB_CLASS_COMM interface found");
                        this.commInterface = usbInterface;
                    }
                }

                if (this.commInterface == null) {
                    break attempt;
                }

                Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() USB_CLASS_COMM interface has " + this.commInterface.getEndpointCount() + " endpoints");

                for (int i = 0; i < this.commInterface.getEndpointCount(); ++i) {
                    if (this.commInterface.getEndpoint(i).getDirection() == UsbConstants.USB_DIR_IN) {
                        Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() Endpoint " + i + " direction is USB_DIR_IN");
                        this.commInterface.getEndpoint(i);
                    } else {
                        Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() Endpoint " + i + " direction is " + this.commInterface.getEndpoint(i).getDirection());
                    }
                }

                Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() open IN UsbDeviceConnection for " + this.usbDevice.getDeviceName());
                connection = this.usbManager.openDevice(this.usbDevice);
            } catch (Exception e) {
                e.printStackTrace();
                break attempt;
            }

            try {
                if (connection != null) {
                    Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() UsbDeviceConnection for " + this.usbDevice.getDeviceName() + " opened. Claim HID interface");
                    if (connection.claimInterface(this.commInterface, true)) {
                        Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() HID interface of " + this.usbDevice.getDeviceName() + " claimed");
                        this.usbConnection = connection;
                        this.serial = connection.getSerial();
                        Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() GUID of this device is " + null);
                        connected = this.initSession();
                        break attempt;
                    }

                    Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() Unable to open claim USB CDC interface for " + this.usbDevice.getDeviceName());
                    connection.close();
                    break attempt;
                }

                Log.i(UsbScannerDriver.logTag, "enumerateEndPointsAndStartReading() Unable to open UsbDeviceConnection for " + this.usbDevice.getDeviceName());
            } catch (Exception e) {
                connected = false;
                connection.close();
                e.printStackTrace();
            }
        }

        if (connected) {
            this.buildDeviceId();
            version = "1";
            BaseCommandSender.scannerManager = manager;
        }

        this.connecting = false;
        return connected;
    }

    public UsbScannerDriver(AppContext context, int mode) {
        super(context);
        this.context = context;
        logTag = UsbScannerDriver.class.getSimpleName();
        responseBuffer = new ByteArrayOutputStream();
    }

    /**
     * Takes what the session read: SSI frames of length byte, opcode, source, status, data and a
     * two-byte checksum. ACK and NAK end a command's wait, 0x80 is a management reply and 0xF3 a
     * decoded barcode (label type, then its bytes). Frames with a wrong checksum are dropped.
     */
    public final void processData(byte[] data) {
        int i = 0;
        while (i + 6 <= data.length) {
            int length = data[i] & 0xff;
            if (length < 4 || i + length + 2 > data.length) {
                return;
            }
            int checksum = 0;
            for (int j = i; j < i + length; j++) {
                checksum += data[j] & 0xff;
            }
            if (((-checksum) & 0xffff) == (((data[i + length] & 0xff) << 8) | (data[i + length + 1] & 0xff))) {
                byte[] payload = Arrays.copyOfRange(data, i + 4, i + length);
                switch (data[i + 1] & 0xff) {
                    case 0xD0:
                    case 0xD1:
                        synchronized (cmdAckLock) {
                            status = (data[i + 1] & 0xff) == 0xD0 ? 1 : 0;
                            cmdAckLock.notifyAll();
                        }
                        break;
                    case 0x80:
                        synchronized (mgmtRspLock) {
                            responseBuffer.write(payload, 0, payload.length);
                            status = 1;
                            mgmtRspLock.notifyAll();
                        }
                        break;
                    case 0xF3:
                        if (payload.length > 0) {
                            dispatch(payload[0] & 0xff, Arrays.copyOfRange(payload, 1, payload.length));
                        }
                        break;
                }
            }
            i += length + 2;
        }
    }
}
