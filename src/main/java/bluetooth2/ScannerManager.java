/*
 * Keeps a set of scanner objects of four transport types, namely classic Bluetooth (type 2), USB
 * SNAPI (type 3, product ID 6400), Bluetooth LE GATT (type 4) and USB CDC (type 5, product ID
 * 5889), and routes discovery, connection, command and disconnection requests to them by numeric
 * scanner ID. Bits of operationalMode decide what discovery covers: bit 1 is Bluetooth, bit 2
 * SNAPI and bit 8 CDC. The Bluetooth paths check bluetoothManager, which this class creates in
 * setOperationalMode, so that method has to run before Bluetooth discovery or connection does
 * anything. New devices draw IDs from the static nextScannerId counter, while a removed scanner is
 * parked in backupScanners so that a device returning under the same name (and, for USB, the same
 * type) gets its earlier ID back. The delegate and eventMask are copied into static fields of the
 * scanner classes, so one listener and one event mask serve every scanner object.
 */
package bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.Xml;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import bluetooth.ConnectionReceiver;
import host.AppContext;
import androidx.core.content.PermissionChecker;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.xmlpull.v1.XmlPullParser;

/**
 * Registered as a LifecycleObserver in the constructor, so the annotated onForeground and
 * onBackground methods run on ON_START and ON_STOP events of the whole process, not of a single
 * activity.
 */
public final class ScannerManager implements LifecycleObserver {
    /**
     * Static switch that enableBluetoothDiscovery compares with its argument; a call acts only
     * when the value changes, so repeated calls with the same flag do nothing. Each constructor
     * resets it to true.
     */
    public static boolean discoveryEnabled = true;
    /**
     * Set to the simple class name by the constructor and used as the log tag by every method, the
     * static helpers included.
     */
    public static String tag;
    /**
     * Next fresh scanner ID. Each assignNextScannerId variant returns the current value and then
     * increments it, so after a constructor resets it to 1, new devices get 1, 2, 3 and so on; IDs
     * reused from backupScanners do not advance it.
     */
    public static int nextScannerId;
    /**
     * Output slot for findChildScanner, which reports a match only by writing here; getScannerById
     * clears it before each child search.
     */
    public static BaseCommandSender searchResult;
    /**
     * Held as Object and cast to ScannerListener wherever it is passed on; while it is null,
     * raiseScannerAppearanceNotification returns without notifying.
     */
    public Object delegate;
    /**
     * Bit set choosing the transports: bit 1 is classic Bluetooth, bit 2 SNAPI USB, bit 8 USB CDC.
     * setOperationalMode sets bit 1, and getAvailableScannersList reads bits 2 and 8 to decide
     * whether pairing is checked.
     */
    public int operationalMode;
    /**
     * Subscribed event bits, accumulated by subscribeForEvents; bit 16 gates scanner-appearance
     * notifications. The value is copied into the static BaseCommandSender.eventFlags whenever
     * scanners are added.
     */
    public int eventMask;
    /**
     * Read by setOperationalMode: when true, a discovery with notifications runs right after the
     * Bluetooth manager starts.
     */
    public boolean autoDetection;
    /**
     * Created by setOperationalMode on first use; until it exists, the Bluetooth branches of
     * connect, disconnect, discovery and enableBluetoothDiscovery are skipped.
     */
    public BluetoothManager2 bluetoothManager;
    /**
     * Type 4 scanners are connected and disconnected through this manager; those branches run only
     * while it is non-null.
     */
    public BleManager bleManager;
    public BluetoothGatt gatt;
    public Object pendingLock;
    /**
     * Scratch name written by resolveDeviceName and read right after by the name-matching methods;
     * each of them re-resolves it before comparing, since any method may overwrite it.
     */
    public String currentDeviceName;
    /**
     * Top-level registry of listed scanners. Auxiliary child scanners hang off their parents'
     * children maps instead and are reached through getScannerById. As a HashSet its iteration
     * order is unspecified, so a first match in the loops below means first in hash order.
     */
    public final HashSet scanners = new HashSet();
    /**
     * Callers take this lock with tryLock and a 10 second timeout; on timeout the guarded add or
     * remove is skipped, in some methods with a log line and in others silently.
     */
    public final ReentrantLock scannersLock = new ReentrantLock();
    /**
     * Scanners taken out of the registry, kept so that an assignNextScannerId variant can give a
     * returning device its earlier ID; an entry is removed once its ID is reused.
     */
    public final HashSet backupScanners = new HashSet();
    /**
     * Guards backupScanners with the same 10 second tryLock pattern; a timeout skips the backup
     * step, so that scanner later gets a fresh ID.
     */
    public final ReentrantLock backupLock = new ReentrantLock();
    /**
     * pairDevice looks up the scanner's BluetoothDevice here by address.
     */
    public final HashSet bondedDevices;
    public final AppContext context;
    public final CompatHolder snapiManager;
    /**
     * Private preferences file "Prefs", read here for the keys BLEDeviceDetails,
     * classicFilterEnabled and customNameList.
     */
    public final SharedPreferences prefs;
    /**
     * Monitor that connectToAvailableScanner waits on for up to 25 seconds after requesting a
     * bond; a notify on it ends the wait early.
     */
    public final Object connectLock;
    public final Dispatcher dispatcher;
    /**
     * Paired Bluetooth scanners found by the latest discoverAvailableScanners run; it is cleared
     * and rebuilt on every run, and getAvailableScannersList matches listed scanners against it by
     * address.
     */
    public final HashSet discoveredScanners;

    public ScannerManager(AppContext appContext) {
        new HashSet();
        new ReentrantLock();
        this.bondedDevices = new HashSet();
        // The receiver holds a reference to this manager and is the one registered below for all
        // seven actions.
        ConnectionReceiver connectionReceiver = new ConnectionReceiver(3, this);
        this.context = appContext;
        // A missing BLUETOOTH_CONNECT grant is only logged here; construction goes on.
        if (PermissionChecker.checkSelfPermission(appContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PermissionChecker.PERMISSION_GRANTED) {
            Log.i(tag, "start: Cannot continue. BLUETOOTH_CONNECT Permission required. ");
        }
        this.snapiManager = new CompatHolder(appContext);
        // The actions cover ACL connect and disconnect, bond state changes, device-found results
        // of adapter discovery, USB attach and detach, and adapter on/off changes, so the one
        // receiver sees events from both transports.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        appContext.registerReceiver(connectionReceiver, intentFilter);
        tag = ScannerManager.class.getSimpleName();
        // Both statics are reset per instance, so constructing a second manager restarts ID
        // numbering at 1 and turns the shared discovery flag back on.
        ScannerManager.discoveryEnabled = true;
        Log.i(tag, "Initialized");
        nextScannerId = 1;
        appContext.sendBroadcast(new Intent("symbol.intent.BTScannerService.stop"));
        // From here on, the process going to the background calls onBackground, and its return
        // calls onForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.prefs = appContext.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        this.connectLock = new Object();
        String bluetoothAddress = null;
        // The secure-settings address is read only below Build.VERSION_CODES.S.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            bluetoothAddress = Settings.Secure.getString(appContext.getContentResolver(), "bluetooth_address");
        }
        if (bluetoothAddress != null && bluetoothAddress.endsWith("00:00:00:00:00")) {
        }
        this.dispatcher = new Dispatcher(21);
        // Starts empty; the first discovery run fills it.
        this.discoveredScanners = new HashSet();
    }

    /**
     * Depth-first search over a scanner's children map. A match returns only from the level where
     * it is found, and the loops at upper levels still go on through their remaining siblings, so
     * if two descendants share an ID, the last one visited is left in searchResult. Null map
     * entries are skipped, and a null children map ends that branch.
     */
    public static void findChildScanner(BaseCommandSender scanner, int id) {

        HashMap children = scanner.children;

        if (children != null) {
            BaseCommandSender child;
            for (Object o : children.values()) {
                child = (BaseCommandSender) o;
                if (child != null) {
                    if (child.id == id) {
                        searchResult = child;
                        return;
                    } else {
                        findChildScanner(child, id);
                    }
                }
            }

        }
    }

    /**
     * Only inactive scanners go into the list; an active one is logged and left out. The scanner
     * itself is added, not its children, so auxiliary scanners are not listed here.
     */
    public static void addScannerToList(BaseCommandSender scanner, ArrayList availableScannersList) {
        if (!scanner.active) {
            visitChildren(scanner, scanner);
            availableScannersList.add(scanner);
            Log.i(tag, "dcssdkGetAvailableScannersList: Device ID = " + scanner.id + ". Name= " + scanner.name + " added into the availableScannersList");
        } else {
            Log.i(tag, "dcssdkGetAvailableScannersList: Device ID = " + scanner.id + ". Name= " + scanner.name + " is not active");
        }
    }

    /**
     * Recursion visits each descendant, passing the child as both arguments, and stops wherever a
     * node's children map is null.
     */
    public static void visitChildren(BaseCommandSender scanner, BaseCommandSender parent) {
        if (parent.children != null) {
            HashMap children = parent.children;
            new HashMap(children);
            for (Object o : children.values()) {
                visitChildren((BaseCommandSender) o, (BaseCommandSender) o);
            }
        }
    }

    /**
     * Unlists the first scanner whose usbName equals the detached device's name, checking only
     * type 3 (UsbSnapiReader) and type 5 (UsbScannerDriver) entries. An active one is stopped
     * first, then released, parked in backupScanners and removed, so a re-attached device with the
     * same name can reuse its ID. If scannersLock is not obtained within 10 seconds, nothing is
     * removed.
     */
    public final void findAndRemoveUsbScanner(UsbDevice usbDevice) {
        Log.i(tag, "findAndRemoveUSB started for " + usbDevice.getDeviceName());

        try {
            if (this.scannersLock.tryLock(10, TimeUnit.SECONDS)) {

                Iterator scannersIterator = this.scanners.iterator();

                BaseCommandSender listedScanner;

                while (scannersIterator.hasNext()) {
                    listedScanner = (BaseCommandSender) scannersIterator.next();
                    // The type test comes before the cast, and && stops evaluation when the test
                    // fails, so entries of other types never reach the cast.
                    if (listedScanner.type == 3 && ((UsbSnapiReader) listedScanner).usbName.equals(usbDevice.getDeviceName())) {
                        Log.i(tag, "findAndRemoveUSB found the device and remove it");

                        // For a SNAPI reader, active is cleared first, then deactivate and onStop
                        // run; an inactive scanner goes straight to release.
                        if (listedScanner.active) {
                            listedScanner.active = false;
                            listedScanner.deactivate();
                            listedScanner.onStop();
                        }
                        listedScanner.release();
                        // If backupLock times out, the scanner is still removed but not backed up,
                        // so a later re-attach draws a new ID from nextScannerId.
                        if (this.backupLock.tryLock(10, TimeUnit.SECONDS)) {
                            this.backupScanners.add(listedScanner);
                            this.backupLock.unlock();
                        }
                        // Removing from the set being iterated invalidates the HashSet iterator,
                        // so the break right after is required; another call to next() would throw
                        // ConcurrentModificationException.
                        this.scanners.remove(listedScanner);
                        break;
                    } else if (listedScanner.type == 5 && ((UsbScannerDriver) listedScanner).usbName.equals(usbDevice.getDeviceName())) {
                        Log.i(tag, "findAndRemoveUSB found the device and remove it");
                        UsbScannerDriver listedScannerCast = (UsbScannerDriver) listedScanner;
                        if (listedScanner.active) {
                            listedScanner.active = false;
                            // CDC drivers also get disconnect() before deactivate and onStop.
                            listedScannerCast.disconnect();
                            listedScanner.deactivate();
                            listedScanner.onStop();
                        }
                        listedScanner.release();
                        if (this.backupLock.tryLock(10, TimeUnit.SECONDS)) {
                            this.backupScanners.add(listedScanner);
                            this.backupLock.unlock();
                        }
                        this.scanners.remove(listedScanner);
                        break;
                    }
                }

                this.scannersLock.unlock();
            }

        } catch (InterruptedException e) {
            // An interrupt while waiting for a lock restores the thread's interrupt flag and
            // abandons the removal.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Looks up a scanner by ID among the top-level entries and, for each entry in turn, its child
     * tree; returns null when neither a listed scanner nor any descendant has the ID. It takes no
     * lock, so callers must not change scanners during the walk.
     */
    public final BaseCommandSender getScannerById(int scannerId) {
        BaseCommandSender listedScannerCasted;

        for (Object listedScanner : this.scanners) {
            listedScannerCasted = (BaseCommandSender) listedScanner;
            if (listedScannerCasted != null && listedScannerCasted.id == scannerId) {
                return listedScannerCasted;
            }

            if (listedScannerCasted != null && listedScannerCasted.children != null) {
                // Cleared for each entry because findChildScanner writes only on a match;
                // otherwise a hit from an earlier entry or an earlier call would be returned.
                ScannerManager.searchResult = null;
                ScannerManager.findChildScanner(listedScannerCasted, scannerId);
                if (ScannerManager.searchResult != null) {
                    return ScannerManager.searchResult;
                }

            }
        }

        return null;
    }

    /**
     * Returns the device's advertised name or, when it has none, the BLEDeviceDetails preference,
     * which falls back to "Unknown Device". The result is also stored in currentDeviceName, which
     * callers then assign the same value again.
     */
    public final String resolveDeviceName(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice.getName() == null) {
            this.currentDeviceName = this.prefs.getString("BLEDeviceDetails", "Unknown Device");
        } else {
            this.currentDeviceName = bluetoothDevice.getName();
        }

        return currentDeviceName;
    }

    /**
     * Matching is by name alone, so two devices sharing a name count as one scanner. This method
     * holds the same monitor as waitForDeviceReady and the session block in
     * connectToAvailableScanner.
     */
    public final synchronized boolean containsScanner(BluetoothDevice bluetoothDevice) {

        this.currentDeviceName = resolveDeviceName(bluetoothDevice);

        for (Object listedScanner : this.scanners) {
            BaseCommandSender listedScannerCasted = (BaseCommandSender) listedScanner;
            if (listedScannerCasted.name.equals(this.currentDeviceName)) {
                return true;
            }
        }

        return false;
    }

    public final boolean isUsbScannerKnown(UsbDevice usbDevice) {

        // Product ID 6400 pairs with type 3 (UsbSnapiReader) and 5889 with type 5
        // (UsbScannerDriver), as in usbDeviceAppeared. Both compare against getDeviceName(). Any
        // other product ID gives false.
        if (usbDevice.getProductId() == 6400) {
            for (Object listedScanner : this.scanners) {
                BaseCommandSender listedScannerCasted = (BaseCommandSender) listedScanner;
                if (listedScannerCasted.type == 3 && ((UsbSnapiReader) listedScannerCasted).usbName.equals(usbDevice.getDeviceName())) {
                    return true;
                }
            }
            return false;
        } else if (usbDevice.getProductId() == 5889) {
            for (Object listedScanner : this.scanners) {
                BaseCommandSender listedScannerCasted = (BaseCommandSender) listedScanner;
                if (listedScannerCasted.type == 5 && ((UsbScannerDriver) listedScannerCasted).usbName.equals(usbDevice.getDeviceName())) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }


    public final boolean isNameAllowed(String bluetoothDeviceName) {
        // With classicFilterEnabled false, every name passes. Otherwise a name passes only if it
        // contains, ignoring case, an entry of SupportedModels.supportedModels or of the stored
        // "customNameList". An empty custom list then admits supported models only. A null name
        // does not pass while the filter is on.
        if (this.prefs.getBoolean("classicFilterEnabled", false)) {
            if (bluetoothDeviceName == null) {
                return false;
            }

            boolean matchesSupportedModels = false;

            // The loop does not stop at the first hit, and any single hit is enough. Example: an
            // entry "ab12" admits "AB12-X 0001", since both sides are upper-cased before contains,
            // while "XAB1" is rejected.
            for (String supportedModel : (ArrayList<String>) SupportedModels.supportedModels) {
                if (bluetoothDeviceName.toUpperCase().contains(supportedModel.toUpperCase())) {
                    matchesSupportedModels = true;
                }
            }

            if (!matchesSupportedModels) {
                HashSet defaultValue = new HashSet();
                // The stored set is only read here; when the key is absent, the empty default
                // makes the custom-name check fail.
                Set allowedBtNames = this.prefs.getStringSet("customNameList", defaultValue);
                boolean matchesCustomNames = false;

                if (allowedBtNames != null) {
                    for (Object allowedName : allowedBtNames) {
                        String allowedNameCasted = (String) allowedName;
                        if (bluetoothDeviceName.toUpperCase().contains(allowedNameCasted.toUpperCase())) {
                            matchesCustomNames = true;
                        }
                    }
                }
                if (!matchesCustomNames) {
                    return false;
                }

            }

        }
        return true;
    }


    /**
     * Sends a 10-byte host-init frame to a GATT scanner, waits up to 8 seconds on
     * GattCommandSender.ackLock, and marks the scanner ready only if status is 1 afterwards. If
     * isAvailable() then holds, the method queues one attribute message and clears, activates and
     * starts the scanner; otherwise the scanner stays inactive.
     */
    public final void makeBleConnected(GattCommandSender gattScanner) {
        Log.i(tag, "makeConnected BluetoothLEScanner  " + gattScanner.name);
        // Reset to -1 before writing, so that a status left from an earlier command cannot mark
        // this scanner ready.
        GattCommandSender.status = -1;
        // Byte 0 holds the frame length without checksum (8); bytes 0 to 7 are summed, and the
        // 16-bit two's-complement negation of the sum is stored at indexes 8 and 9.
        char[] hostInitMessage = new char[257];
        hostInitMessage[0] = 0x08;
        hostInitMessage[1] = 0x90;
        hostInitMessage[2] = 0x04;
        hostInitMessage[3] = 0x00;
        hostInitMessage[4] = 0x00;
        hostInitMessage[5] = 0x02;
        hostInitMessage[6] = 0x00;
        hostInitMessage[7] = 0x05;
        int totalSum = 0;
        for (int i = 0; i < hostInitMessage[0]; i++) {
            totalSum = totalSum + hostInitMessage[i];
        }
        // Checksum is the negated sum of the message characters, stored high byte first
        int checkSum = -totalSum;
        // Worked: 0x08+0x90+0x04+0x00+0x00+0x02+0x00+0x05 = 163 (0xA3), and -163 is 0xFFFFFF5D, so
        // index 8 gets 0xFF and index 9 gets 0x5D. Then 163 + 0xFF5D = 0x10000, so the frame plus
        // checksum sums to zero modulo 65536.
        hostInitMessage[hostInitMessage[0]] = (char) ((checkSum >> 8) & 0xff);
        hostInitMessage[hostInitMessage[0] + 1] = (char) (checkSum & 0xff);
        try {
            // Only the first 10 chars are sent. ISO-8859-1 maps each char from 0 to 255 to exactly
            // one byte, so the write is exactly these 10 bytes. Every Java runtime must support
            // ISO-8859-1, so the catch below is not expected to run.
            gattScanner.writeData(String.valueOf(hostInitMessage, 0, 10).getBytes("ISO-8859-1"));
            Log.i(GattCommandSender.TAG, "sendHostInit command write successful. Wait for Status.");
            // The wait ends on a notify of ackLock or after 8000 ms, whichever comes first; status
            // is read only after this block, so its value at that moment decides ready.
            synchronized (GattCommandSender.ackLock) {
                try {
                    Log.i(GattCommandSender.TAG, "sendHostInit wait until WAIT_OBJECT_CMD_ACK_NACK notify");
                    GattCommandSender.ackLock.wait(8000);
                    Log.i(GattCommandSender.TAG, "sendHostInit Waiting completed");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Log.i(GattCommandSender.TAG, "Thread interrupted while Waiting for sendHostInit");
                    Thread.currentThread().interrupt();
                }
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        if (1 == GattCommandSender.status) {
            gattScanner.ready = true;
        } else {
            gattScanner.ready = false;
        }

        // Only a scanner whose isAvailable() holds is activated here; otherwise it stays inactive
        // but keeps the ready value set above.
        if (gattScanner.isAvailable()) {

            ArrayList paramList = new ArrayList();
            paramList.add(new Attribute(1698, 'W', 8000, (byte) 0));
            gattScanner.enqueue(new ScannerMessage((short) 5, paramList));

            gattScanner.clearState();
            gattScanner.active = true;
            gattScanner.activate();
            gattScanner.start();
        }
    }

    /**
     * Brings a connected classic Bluetooth scanner into service: session preparation, a settings
     * request and a state clear, then a host-init handshake unless the model is missing or has the
     * fixed prefix, then activation, a fixed 2 second pause and start. connectToAvailableScanner
     * runs the same sequence but polls ready for up to about 2 seconds instead of sleeping.
     */
    public final void makeBtConnected(SsiScanner scanner) {
        scanner.prepareSession();
        scanner.requestSettings();
        scanner.clearState();

        // model is the part of the device name before the first space, set when the scanner is
        // created; for example "AB12 0007" gives "AB12". A null model, or a model with the prefix
        // tested here, skips the handshake and leaves decoding off.
        if (scanner.model == null || scanner.model.startsWith("PL3300")) {
            scanner.decodeEnabled = false;
        } else if (1 == scanner.sendHostInit()) {
            scanner.decodeEnabled = true;
        } else {
            scanner.decodeEnabled = false;
        }

        scanner.active = true;
        scanner.activate();

        try {
            // The scanner is started even if this sleep is interrupted; the interrupt flag is
            // restored for the caller.
            Thread.sleep(2000L);
        } catch (InterruptedException interruptedException) {
            Thread.currentThread().interrupt();
            interruptedException.printStackTrace();
        }
        scanner.start();

    }

    /**
     * Acts on the first listed scanner with the resolved name. A Bluetooth scanner (type 2) with
     * connectionDirection 1 is also removed and moved to backupScanners. removeBtScanner clears active in that
     * case, so the deactivate step below is skipped.
     */
    public final void makeInactive(BluetoothDevice bluetoothDevice) {
        Log.i(tag, "makeInactive started for " + bluetoothDevice.getName());

        this.currentDeviceName = resolveDeviceName(bluetoothDevice);


        for (Object listedScanner : this.scanners) {

            BaseCommandSender listedScannerCasted = (BaseCommandSender) listedScanner;

            if (listedScannerCasted.name.equals(this.currentDeviceName)) {

                if (listedScannerCasted.active) {

                    Log.i(tag, "makeInactive scanner is active");

                    if (listedScannerCasted.type == 2) {

                        SsiScanner ssiScanner = (SsiScanner) listedScannerCasted;
                        if (1 == ssiScanner.connectionDirection) {
                            Log.i(tag, "makeInactive scanner ConnectionDirection is 1. So unpair it.");
                            // removeBtScanner removes this entry from the set this loop iterates;
                            // the break further down ends the loop before the iterator advances
                            // again, which would otherwise throw ConcurrentModificationException.
                            this.removeBtScanner(ssiScanner);
                        }
                        // A matching scanner reference in the Bluetooth manager is cleared even
                        // when connectionDirection is not 1, so onBackground no longer finds a
                        // scanner there.
                        if (null != this.bluetoothManager && null != this.bluetoothManager.scanner && this.bluetoothManager.scanner.name.equals(this.currentDeviceName)) {
                            Log.i(tag, "makeInactive scanner matches with the connectedScanner. So make it null.");
                            this.bluetoothManager.scanner = null;
                        }
                    }
                }

                Log.i(tag, "makeInactive found the device and remove it");
                if (listedScannerCasted.active) {
                    listedScannerCasted.active = false;
                    listedScannerCasted.deactivate();
                }

                break;
            }
        }

    }

    /**
     * Finds the bonded BluetoothDevice whose address equals the scanner's and asks it to bond
     * through a reflective createBond call; the request is made only while bluetoothManager is
     * set. Any exception from the reflective call is logged under "BluetoothManager" and
     * swallowed, so the caller continues and relies on its own 25 second wait.
     */
    public final void pairDevice(BaseCommandSender scanner) {
        BluetoothDevice btDevice = null;
        for (Object bondedDevice : this.bondedDevices) {
            BluetoothDevice bondedDeviceCasted = (BluetoothDevice) bondedDevice;
            if (bondedDeviceCasted.getAddress().equals(scanner.address)) {
                btDevice = bondedDeviceCasted;
                break;
            }
        }

        if (null != this.bluetoothManager) {
            try {
                btDevice.getClass().getMethod("createBond").invoke(btDevice);
            } catch (Exception e2) {
                Log.e("BluetoothManager", "**************************************** pairDevice Exception occurred");
            }
        }
    }

    /**
     * Notifies the delegate of a new scanner only when a delegate is set and bit 16 of eventMask
     * is on. For example, an eventMask of 17 (16 | 1) notifies, while an eventMask of 1 does not.
     * Discovery and the USB add paths call it only when their notificationFlag is true.
     */
    public final void raiseScannerAppearanceNotification(BaseCommandSender scanner) {

        Log.i(tag, "raiseScannerAppearanceDisappearanceNotification() called");

        if (this.delegate == null) {
            return;
        }

        if ((this.eventMask & 16) == 16) {
            Log.i(tag, "raiseScannerAppearanceDisappearanceNotification(): DCSSDK_EVENT_SCANNER_APPEARANCE event sent for " + scanner.name);
            ((ScannerListener) this.delegate).onScannerAppeared(scanner);
        }
    }

    /**
     * Matches any listed scanner whose name equals the given scanner's name, whatever its type or
     * address. The first match is deactivated if active and released; after the loop it is parked
     * in backupScanners and removed from the set, so a device with the same name later reuses its
     * ID through assignNextScannerIdBt.
     */
    public final void removeBtScanner(SsiScanner ssiScanner) {
        Log.i(tag, "removeBTScanner started for " + ssiScanner.name);

        try {
            if (this.scannersLock.tryLock(10, TimeUnit.SECONDS)) {
                Iterator scannersIterator = this.scanners.iterator();

                BaseCommandSender listedScanner = null;

                while (scannersIterator.hasNext()) {
                    BaseCommandSender candidate = (BaseCommandSender) scannersIterator.next();
                    if (candidate.name.equals(ssiScanner.name)) {
                        listedScanner = candidate;
                        Log.i(tag, "removeBTScanner found the device and remove it");
                        if (listedScanner.active) {
                            listedScanner.active = false;
                            listedScanner.deactivate();
                        }

                        listedScanner.release();
                        break;
                    }
                }

                // Removal happens after the loop has been left, so the old iterator is never
                // advanced after the set changes; a new iterator is created for the log listing.
                if (listedScanner != null) {
                    if (this.backupLock.tryLock(10, TimeUnit.SECONDS)) {
                        this.backupScanners.add(listedScanner);
                        this.backupLock.unlock();
                    }

                    this.scanners.remove(listedScanner);

                    scannersIterator = this.scanners.iterator();

                    while (scannersIterator.hasNext()) {
                        BaseCommandSender availableScanner = (BaseCommandSender) scannersIterator.next();
                        Log.i(tag, "removeBTScanner Available Scanners: ID = " + availableScanner.id + " Name " + availableScanner.name + " isActive" + availableScanner.active);
                    }
                }

                this.scannersLock.unlock();
            }

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Polls ready up to 8 times with 250 ms waits, so it returns after roughly 2 seconds at most,
     * whether or not the scanner became ready; both callers start the scanner either way. wait
     * releases this object's monitor, so other synchronized methods such as containsScanner can
     * run meanwhile, and a notify on this object ends a wait early.
     */
    public final synchronized void waitForDeviceReady(BaseCommandSender selectedScanner) {
        try {
            int waitCount = 0;
            while (!selectedScanner.ready && waitCount < 8) {
                wait(250);
                waitCount++;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.i(tag, "Interrupted while device readying wait");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Lists a newly attached USB scanner unless one with the same device name and matching type is
     * already listed. Product ID 6400 creates a UsbSnapiReader (type 3) and 5889 a
     * UsbScannerDriver (type 5); any other product ID is only logged. The device must initialise,
     * through connectDevice or enumerateAndConnect returning true, before an ID is drawn, so a
     * failed device uses up no ID and is not listed.
     */
    public final void usbDeviceAppeared(UsbDevice usbDevice, UsbManager usbManager) {
        Log.i(tag, "usbDeviceAppeared new discovered USB scanner " + usbDevice.getDeviceName());

        if (!this.isUsbScannerKnown(usbDevice)) {
            if (usbDevice.getProductId() == 6400) {
                Log.i(tag, "usbDeviceAppeared Add new discovered USB scanner " + usbDevice.getDeviceName());
                UsbSnapiReader newUsbSnapScanner = new UsbSnapiReader(this.context);
                // listener is static, so this sets the one delegate shared by every scanner
                // object, not just the new one.
                BaseCommandSender.listener = (ScannerListener) this.delegate;
                newUsbSnapScanner.name = usbDevice.getDeviceName();
                newUsbSnapScanner.usbName = usbDevice.getDeviceName();
                usbDevice.getProductId();
                usbDevice.getVendorId();
                newUsbSnapScanner.type = 3;
                newUsbSnapScanner.device = usbDevice;
                newUsbSnapScanner.usbManager = usbManager;
                if (newUsbSnapScanner.connectDevice(this)) {
                    newUsbSnapScanner.id = this.assignNextScannerIdSnapi(newUsbSnapScanner);
                    // Copies the current eventMask into the static flags shared by all scanners.
                    BaseCommandSender.eventFlags = this.eventMask;
                    Log.i(tag, "usbDeviceAppeared Scanner ID " + newUsbSnapScanner.id + " assigned for " + usbDevice.getDeviceName());
                    this.scanners.add(newUsbSnapScanner);
                    newUsbSnapScanner.notifyAdded();
                    Log.i(ScannerManager.tag, "usbDeviceAppeared() " + newUsbSnapScanner.name + " has added in to the scannerList");
                } else {
                    Log.i(ScannerManager.tag, "usbDeviceAppeared() " + newUsbSnapScanner.name + " Unable to initialize. Ignore that. ");
                }
            } else if (usbDevice.getProductId() == 5889) {
                Log.i(tag, "usbDeviceAppeared Add new discovered USB scanner " + usbDevice.getDeviceName());
                UsbScannerDriver usbScanner = new UsbScannerDriver(this.context);
                BaseCommandSender.listener = (ScannerListener) this.delegate;
                usbScanner.name = usbDevice.getProductName();
                // usbName holds getDeviceName(), the value isUsbScannerKnown and
                // findAndRemoveUsbScanner compare against. name holds the product name, which is
                // what ID reuse from backupScanners compares.
                usbScanner.usbName = usbDevice.getDeviceName();
                usbDevice.getProductId();
                usbDevice.getVendorId();
                usbScanner.type = 5;
                usbScanner.usbDevice = usbDevice;
                usbScanner.usbManager = usbManager;
                if (usbScanner.enumerateAndConnect(this)) {
                    usbScanner.id = this.assignNextScannerIdUsb(usbScanner);
                    BaseCommandSender.eventFlags = this.eventMask;
                    Log.i(tag, "usbDeviceAppeared Scanner ID " + usbScanner.id + " assigned for " + usbDevice.getDeviceName());
                    this.scanners.add(usbScanner);
                    usbScanner.notifyAdded();
                    Log.i(ScannerManager.tag, "usbDeviceAppeared() " + usbScanner.name + " has added in to the scannerList");
                } else {
                    Log.i(ScannerManager.tag, "usbDeviceAppeared() " + usbScanner.name + " Unable to initialize. Ignore that. ");
                }
            }
        } else {
            Log.i(tag, "usbDeviceAppeared " + usbDevice.getDeviceName() + " is already available");
        }
    }

    /**
     * Gives every descendant in the children tree an ID, reused from a type 5 backup entry of the
     * same name or drawn fresh, plus a derived address, recursing depth-first. Descendants are not
     * added to scanners; getScannerById reaches them through its child search. Example: parent
     * address "P" and a child with portSuffix "02" give "P-2", and that child's own child with
     * portSuffix "1" gets "P-2-1".
     */
    public final void addUsbAuxScanners(UsbScannerDriver usbScannerDriver, boolean notificationFlag) {

        if (usbScannerDriver.children != null) {
            UsbScannerDriver usbAuxScannerDriver;

            for (Object o : usbScannerDriver.children.values()) {
                if (o != null) {
                    usbAuxScannerDriver = (UsbScannerDriver) o;
                    int newAssignedId = assignNextScannerIdUsb(usbAuxScannerDriver);
                    if (newAssignedId != 0) {
                        usbAuxScannerDriver.id = newAssignedId;
                        UsbScannerDriver.listener = (ScannerListener) this.delegate;
                        UsbScannerDriver.eventFlags = this.eventMask;
                        // Only the last character of portSuffix is used, so portSuffix must be
                        // non-empty, and suffixes "12" and "2" both yield "-2".
                        usbAuxScannerDriver.address = usbScannerDriver.address + "-" + usbAuxScannerDriver.portSuffix.charAt(usbAuxScannerDriver.portSuffix.length() - 1);
                        // With notificationFlag false, descendants still get IDs and addresses but
                        // no appearance event.
                        if (notificationFlag) {
                            Log.i(tag, "addAvailableUSBAuxScannersWithNotification() call raiseScannerAppearanceDisappearanceNotification");
                            raiseScannerAppearanceNotification(usbAuxScannerDriver);
                        }
                    }

                    // Recursion runs after this child has its address, which its own children
                    // build on.
                    addUsbAuxScanners(usbAuxScannerDriver, notificationFlag);
                }
            }
        }
    }

    /**
     * Same walk as addUsbAuxScanners for SNAPI readers: IDs come from assignNextScannerIdSnapi,
     * which reuses only type 3 backup entries, and each descendant's address is its parent's
     * address plus "-" and the last character of its own portSuffix.
     */
    public final void addSnapiAuxScanners(UsbSnapiReader usbSnapiReader, boolean notificationFlag) {

        if (usbSnapiReader.children != null) {
            UsbSnapiReader usbAuxSnapiReader;

            for (Object o : usbSnapiReader.children.values()) {
                if (o != null) {
                    usbAuxSnapiReader = (UsbSnapiReader) o;
                    int newAssignedId = assignNextScannerIdSnapi(usbAuxSnapiReader);
                    if (newAssignedId != 0) {
                        usbAuxSnapiReader.id = newAssignedId;
                        UsbSnapiReader.listener = (ScannerListener) this.delegate;
                        UsbSnapiReader.eventFlags = this.eventMask;
                        usbAuxSnapiReader.address = usbSnapiReader.address + "-" + usbAuxSnapiReader.portSuffix.charAt(usbAuxSnapiReader.portSuffix.length() - 1);
                        if (notificationFlag) {
                            Log.i(tag, "addAvailableUSBAuxScannersWithNotification() call raiseScannerAppearanceDisappearanceNotification");
                            raiseScannerAppearanceNotification(usbAuxSnapiReader);
                        }
                    }
                    addSnapiAuxScanners(usbAuxSnapiReader, notificationFlag);
                }
            }
        }
    }

    /**
     * Lists a discovered CDC driver and then its auxiliary children, parent first, so fresh IDs
     * run from parent to children. Example: with nextScannerId at 4 and no backups, the parent
     * gets 4 and two children get 5 and 6 in the children map's iteration order. Only the parent
     * enters scanners; if requested, the appearance event is raised for the parent and then for
     * each child.
     */
    public final void addUsbScanner(UsbScannerDriver usbScannerDriver, boolean notificationFlag) {
        Log.i(tag, "addAvailableUSBScannerWithNotification() called");
        int newAssignedId = this.assignNextScannerIdUsb(usbScannerDriver);
        if (newAssignedId != 0) {
            usbScannerDriver.id = newAssignedId;
            UsbScannerDriver.listener = (ScannerListener) this.delegate;
            UsbScannerDriver.eventFlags = this.eventMask;
            this.scanners.add(usbScannerDriver);
            Log.i(tag, "addAvailableScannerWithNotification() New device added into the list. Name = " + usbScannerDriver.name + " ID = " + usbScannerDriver.id);
            if (notificationFlag) {
                Log.i(tag, "addAvailableScannerWithNotification() call raiseScannerAppearanceDisappearanceNotification");
                this.raiseScannerAppearanceNotification(usbScannerDriver);
            }

            this.addUsbAuxScanners(usbScannerDriver, notificationFlag);
        } else {
            Log.i(tag, "addAvailableScannerWithNotification: Failed to assign a scanner ID");
        }
    }

    /**
     * SNAPI counterpart of addUsbScanner: the same order of ID, listing, optional notification and
     * child walk, with IDs reused only from type 3 backup entries.
     */
    public final void addSnapiScanner(UsbSnapiReader snapiReader, boolean notificationFlag) {
        Log.i(tag, "addAvailableUSBScannerWithNotification() called");
        int newAssignedId = this.assignNextScannerIdSnapi(snapiReader);
        if (newAssignedId != 0) {
            snapiReader.id = newAssignedId;
            UsbSnapiReader.listener = (ScannerListener) this.delegate;
            UsbSnapiReader.eventFlags = this.eventMask;
            this.scanners.add(snapiReader);
            Log.i(tag, "addAvailableScannerWithNotification() New device added into the list. Name = " + snapiReader.name + " ID = " + snapiReader.id);
            if (notificationFlag) {
                Log.i(tag, "addAvailableScannerWithNotification() call raiseScannerAppearanceDisappearanceNotification");
                raiseScannerAppearanceNotification(snapiReader);
            }

            addSnapiAuxScanners(snapiReader, notificationFlag);
        } else {
            Log.i(tag, "addAvailableScannerWithNotification: Failed to assign a scanner ID");
        }
    }

    /**
     * Parks a scanner so that a later device with the same name can reuse its ID; if backupLock is
     * not free within 10 seconds, the scanner is silently left out of the backup, and an interrupt
     * restores the flag.
     */
    public final void addToBackup(BaseCommandSender baseCommandSender) {
        try {
            if (this.backupLock.tryLock(10, TimeUnit.SECONDS)) {
                this.backupScanners.add(baseCommandSender);
                this.backupLock.unlock();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Reuses the ID of the first backup entry, of any type, whose name is exactly equal, and
     * removes that entry; otherwise draws a fresh ID. Example: backupScanners holds "X" with ID 3
     * and nextScannerId is 7; a GATT scanner named "X" gets 3 and the entry is removed, while one
     * named "Y" gets 7 and the counter moves to 8.
     */
    public final int assignNextScannerIdBle(GattCommandSender gattScanner) {
        int listedScannerId = 0;
        Log.i(tag, "assignNextScannerID() called for BTLE scanner named " + gattScanner.name);
        int backupScannersSize = this.backupScanners.size();

        // Iterating over an array copy lets the set be changed inside the loop without
        // invalidating the iteration.
        BaseCommandSender[] backupScannersArray = new BaseCommandSender[backupScannersSize];

        this.backupScanners.toArray(backupScannersArray);

        for (int i = 0; i < backupScannersSize; i++) {
            BaseCommandSender backupScanner = backupScannersArray[i];
            Log.i(tag, "assignNextScannerID() ID backup name = " + backupScanner.name + " scanner name = " + gattScanner.name);
            if (backupScanner.name.equals(gattScanner.name)) {
                listedScannerId = backupScanner.id;
                Log.i(tag, "assignNextScannerID() ID " + listedScannerId + " Assigned from the backup list");
                this.backupScanners.remove(backupScanner);
                break;
            }
        }

        if (listedScannerId == 0) {
            Log.i(tag, "assignNextScannerID() device not found in the backup list. Creating a new ID.");
            listedScannerId = ScannerManager.nextScannerId;
            ScannerManager.nextScannerId = listedScannerId + 1;
        }

        Log.i(tag, "assignNextScannerID() returning " + listedScannerId);
        return listedScannerId;
    }

    /**
     * Works like the BLE variant but under backupLock and with trimmed names, so a backup entry
     * "Scanner 1 " matches a device named "Scanner 1". Backup entries of any type qualify, and the
     * first match ends the search. A lock timeout, an interrupt or any other exception during the
     * search falls back to a fresh ID.
     */
    public final int assignNextScannerIdBt(SsiScanner btScanner) {
        int listedScannerId = 0;

        try {
            Log.i(tag, "assignNextScannerID() called for BT scanner named " + btScanner.name);
            if (this.backupLock.tryLock(10, TimeUnit.SECONDS)) {

                int backupScannersSize = this.backupScanners.size();

                BaseCommandSender[] backupScannersArray = new BaseCommandSender[backupScannersSize];

                this.backupScanners.toArray(backupScannersArray);

                for (int i = 0; i < backupScannersSize; i++) {
                    BaseCommandSender backupScanner = backupScannersArray[i];
                    Log.i(tag, "assignNextScannerID() ID backup name = " + backupScanner.name + " scanner name = " + btScanner.name);
                    if (backupScanner.name.trim().equals(btScanner.name.trim())) {
                        listedScannerId = backupScanner.id;
                        Log.i(tag, "assignNextScannerID() ID " + listedScannerId + " Assigned from the backup list");
                        this.backupScanners.remove(backupScanner);
                        break;
                    }
                }

                this.backupLock.unlock();
            }

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.i(tag, "Bluetooth device list access got interrupted. Continue with new device ID");
        } catch (Exception e3) {
            Log.i(tag, "Error occurred while mapping scanner into previously connected scanner list. Continue with new device ID. Err = " + e3.getMessage());
            // The lock is released here only when the exception came after tryLock succeeded and
            // before the normal unlock.
            if (this.backupLock.isHeldByCurrentThread()) {
                this.backupLock.unlock();
            }
        }

        if (listedScannerId == 0) {
            Log.i(tag, "assignNextScannerID() device not found in the backup list. Creating a new ID.");
            listedScannerId = ScannerManager.nextScannerId;
            ScannerManager.nextScannerId = listedScannerId + 1;
        }

        Log.i(tag, "assignNextScannerID() returning " + listedScannerId);
        return listedScannerId;

    }

    /**
     * Reuses an ID only from type 5 backup entries with an exactly equal name, falling back to a
     * fresh ID otherwise.
     */
    public final int assignNextScannerIdUsb(UsbScannerDriver usbScannerDriver) {
        int listedScannerId = 0;

        Log.i(tag, "assignNextScannerID() called for USB scanner named " + usbScannerDriver.usbName);

        try {
            if (this.backupLock.tryLock(10, TimeUnit.SECONDS)) {

                int backupScannersSize = this.backupScanners.size();

                BaseCommandSender[] backupScannersArray = new BaseCommandSender[backupScannersSize];

                this.backupScanners.toArray(backupScannersArray);

                for (int i = 0; i < backupScannersSize; i++) {
                    BaseCommandSender backupScanner = backupScannersArray[i];
                    if (backupScanner.type == 5) {
                        Log.i(tag, "assignNextScannerID() ID backup name = " + backupScanner.name + " scanner name = " + usbScannerDriver.name);

                        // The loop does not break, so every matching entry is removed, and the ID
                        // of the last one in array order is used; with a single match per name
                        // this is the same as taking the first.
                        if (backupScanner.name.equals(usbScannerDriver.name)) {
                            listedScannerId = backupScanner.id;
                            Log.i(tag, "assignNextScannerID() ID " + listedScannerId + " Assigned from the backup list");
                            this.backupScanners.remove(backupScanner);
                        }
                    }
                }

                this.backupLock.unlock();
            }

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } finally {
            if (this.backupLock.isHeldByCurrentThread()) {
                this.backupLock.unlock();
            }
        }

        if (listedScannerId == 0) {
            Log.i(tag, "assignNextScannerID() device not found in the backup list. Creating a new ID.");
            listedScannerId = ScannerManager.nextScannerId;
            ScannerManager.nextScannerId = listedScannerId + 1;
        }

        Log.i(tag, "assignNextScannerID() returning " + listedScannerId);
        return listedScannerId;
    }

    /**
     * SNAPI variant: only type 3 backup entries with an exactly equal name qualify. As in the CDC
     * variant the loop does not break, so all matches are removed and the last one's ID is used;
     * interrupts and other exceptions fall back to a fresh ID.
     */
    public final int assignNextScannerIdSnapi(UsbSnapiReader usbSnapReader) {
        int listedScannerId = 0;

        Log.i(tag, "assignNextScannerID() called for USB scanner named " + usbSnapReader.usbName);

        try {
            if (backupLock.tryLock(10, TimeUnit.SECONDS)) {
                int backupScannersSize = backupScanners.size();

                BaseCommandSender[] backupScannersArray = new BaseCommandSender[backupScannersSize];

                backupScanners.toArray(backupScannersArray);

                for (int i = 0; i < backupScannersSize; i++) {
                    BaseCommandSender backupScanner = backupScannersArray[i];
                    if (backupScanner.type == 3) {
                        Log.i(tag, "assignNextScannerID() ID backup name = " + backupScanner.name + " scanner name = " + usbSnapReader.name);

                        if (backupScanner.name.equals(usbSnapReader.name)) {
                            listedScannerId = backupScanner.id;
                            Log.i(tag, "assignNextScannerID() ID " + listedScannerId + " Assigned from the backup list");
                            backupScanners.remove(backupScanner);
                        }
                    }
                }

                backupLock.unlock();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            Log.i(tag, "USB device list access got interrupted. Continue with new device ID");
        } catch (Exception e2) {
            Log.i(tag, "Error occurred while mapping scanner into previously connected scanner list, Continue with new device ID. Err = " + e2.getMessage());
            if (backupLock.isHeldByCurrentThread()) {
                backupLock.unlock();
            }
        }

        if (listedScannerId == 0) {
            Log.i(tag, "assignNextScannerID() device not found in the backup list. Creating a new ID.");
            listedScannerId = ScannerManager.nextScannerId;
            ScannerManager.nextScannerId = listedScannerId + 1;
        }

        Log.i(tag, "assignNextScannerID() returning " + listedScannerId);
        return listedScannerId;
    }


    /**
     * Builds and lists an SsiScanner (type 2) for a classic Bluetooth device, all under
     * scannersLock. A listed scanner with the same resolved name is first released and removed
     * without a backup entry, so the new object draws a fresh ID unless an older backup entry
     * matches. It returns null when the lock is not obtained or the wait is interrupted; otherwise
     * it returns the new object, even when the name filter rejected it and it was not listed.
     */
    public final SsiScanner bluetoothDeviceAppeared(BluetoothDevice bluetoothDevice) {
        SsiScanner newBtScanner = null;
        Log.i(tag, "bluetoothDeviceAppeared Appeared BT scanner " + bluetoothDevice.getName());
        try {
            if (scannersLock.tryLock(10L, TimeUnit.SECONDS)) {
                if (containsScanner(bluetoothDevice)) {
                    this.removeFromList(bluetoothDevice);
                }

                Log.i(tag, "bluetoothDeviceAppeared Add new discovered BT scanner " + bluetoothDevice.getName());
                newBtScanner = new SsiScanner(context);
                // A missing device name becomes "Unknown" here, but the filter below gets the raw
                // name, so while classicFilterEnabled is set, a nameless device is rejected.
                newBtScanner.name = bluetoothDevice.getName() != null ? bluetoothDevice.getName() : "Unknown";

                if (isNameAllowed(bluetoothDevice.getName())) {
                    int newAssignedId = assignNextScannerIdBt(newBtScanner);
                    if (newAssignedId != 0) {

                        newBtScanner.id = newAssignedId;

                        BaseCommandSender.listener = (ScannerListener) delegate;

                        // model is the name before the first space, for example "AB12 0007" gives
                        // "AB12"; a name without a space leaves model untouched.
                        if (bluetoothDevice.getName() != null && bluetoothDevice.getName().indexOf(" ") != -1) {
                            newBtScanner.model = bluetoothDevice.getName()
                                    .substring(0, bluetoothDevice.getName().indexOf(" "));
                        }

                        newBtScanner.init(bluetoothDevice.getAddress(), newBtScanner.name, this);
                        newBtScanner.type = 2;

                        BaseCommandSender.eventFlags = this.eventMask;

                        BaseCommandSender scannerToBe = null;

                        // Any listed entry that still carries the same name is replaced by the new
                        // scanner; if several share the name, the last one visited is the one
                        // removed.
                        for (Object o : scanners) {
                            BaseCommandSender availableScanner = (BaseCommandSender) o;
                            Log.i(tag, "bluetoothDeviceAppeared Available Scanners: ID = " + availableScanner.id + " Name " + availableScanner.name + " isActive" + availableScanner.active);

                            if (availableScanner.name.equals(newBtScanner.name)) {
                                scannerToBe = availableScanner;
                            }
                        }

                        if (scannerToBe != null) {
                            Log.i(tag, "bluetoothDeviceAppeared scannerToBeRemoved : ID = " + scannerToBe.id + " Name " + scannerToBe.name + " isActive " + scannerToBe.active);
                            scanners.remove(scannerToBe);
                        }

                        scanners.add(newBtScanner);
                        newBtScanner.notifyAdded();
                    }
                }

                this.scannersLock.unlock();
            } else {
                Log.i(tag, " Unable to access device list");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } finally {
            // Releases scannersLock when an exception from the steps above skipped the normal
            // unlock; an interrupt during tryLock leaves nothing to release.
            if (this.scannersLock.isHeldByCurrentThread()) {
                this.scannersLock.unlock();
            }
        }

        return newBtScanner;
    }

    /**
     * GATT counterpart of bluetoothDeviceAppeared. Under scannersLock it drops a same-named listed
     * scanner, creates a GattCommandSender (type 4) and lists it when an ID is obtained and the
     * resolved name passes isNameAllowed. The name comes from resolveDeviceName, so a nameless
     * device takes the BLEDeviceDetails preference or "Unknown Device". It returns null when the
     * lock is not obtained or the wait is interrupted; a rejected device is returned unlisted.
     */
    public final GattCommandSender bluetoothLeDeviceAppeared(BluetoothDevice bluetoothDevice) {
        GattCommandSender bluetoothLeScanner = null;
        Log.i(tag, "bluetoothLEDeviceAppeared Appeared BT scanner " + bluetoothDevice.getName());
        this.currentDeviceName = this.resolveDeviceName(bluetoothDevice);
        Log.i(tag, "bluetoothLEDeviceAppeared Appeared BT scanner " + this.currentDeviceName);

        try {
            if (this.scannersLock.tryLock(10, TimeUnit.SECONDS)) {
                if (this.containsScanner(bluetoothDevice)) {
                    this.removeFromList(bluetoothDevice);
                }

                Log.i(tag, "bluetoothLEDeviceAppeared Add new discovered BT scanner " + this.currentDeviceName);
                bluetoothLeScanner = new GattCommandSender(this.context, bluetoothDevice);
                bluetoothLeScanner.name = this.currentDeviceName;
                int newAssignedId = this.assignNextScannerIdBle(bluetoothLeScanner);
                if (newAssignedId != 0 && this.isNameAllowed(this.currentDeviceName)) {

                    bluetoothLeScanner.id = newAssignedId;
                    GattCommandSender.listener = (ScannerListener) this.delegate;
                    String deviceName = this.currentDeviceName;
                    if (deviceName.indexOf(" ") != -1) {
                        deviceName.substring(0, deviceName.indexOf(" "));
                    }
                    bluetoothLeScanner.name = this.currentDeviceName;
                    bluetoothLeScanner.address = bluetoothDevice.getAddress();
                    bluetoothLeScanner.type = 4;
                    bluetoothLeScanner.portSuffix = "1";
                    // scannerManager is static, so every scanner object refers back to this
                    // manager through it.
                    BaseCommandSender.scannerManager = this;
                    bluetoothLeScanner.type = 4;
                    BaseCommandSender.eventFlags = this.eventMask;
                    this.scanners.add(bluetoothLeScanner);
                    bluetoothLeScanner.notifyAdded();
                }

                this.scannersLock.unlock();
            } else {
                Log.i(tag, " Unable to access device list");
            }

        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

        return bluetoothLeScanner;
    }

    /**
     * Starts or stops the Bluetooth manager's accept thread, leaving adapter discovery alone.
     * Nothing happens without a manager, or when the flag already equals discoveryEnabled; for
     * example, two calls with true in a row start the thread once.
     */
    public final void enableBluetoothDiscovery(boolean discoverFlag) {
        Log.i(tag, "dcssdkEnableBluetoothScannersDiscovery() called");
        if (this.bluetoothManager != null && discoveryEnabled != discoverFlag) {
            discoveryEnabled = discoverFlag;
            if (discoverFlag) {
                // Enabling first closes any pending outgoing connect, then starts an accept thread
                // if none exists and sets STATE_LISTEN, all under the manager's monitor, so it
                // does not interleave with the teardown in disconnectScanner.
                synchronized (this.bluetoothManager) {
                    Log.i("BluetoothManager", "start");

                    if (this.bluetoothManager.connectThread != null) {
                        this.bluetoothManager.connectThread.closeSocket();
                        this.bluetoothManager.connectThread = null;
                    }


                    if (this.bluetoothManager.acceptThread == null && discoveryEnabled) {
                        this.bluetoothManager.acceptThread = new BluetoothConnectThread(this.bluetoothManager);
                        this.bluetoothManager.acceptThread.start();
                    } else if (this.bluetoothManager.acceptThread != null && !discoveryEnabled) {
                        this.bluetoothManager.acceptThread.cancel();
                        this.bluetoothManager.acceptThread = null;
                    }

                    bluetoothManager.setState(BluetoothManager2.STATE_LISTEN);
                }
            } else {
                // Disabling cancels and drops the accept thread if there is one; discoveryEnabled
                // was already set to false above, whether or not a thread was running.
                synchronized (this.bluetoothManager) {
                    if (this.bluetoothManager.acceptThread != null) {
                        discoveryEnabled = false;
                        this.bluetoothManager.acceptThread.cancel();
                        this.bluetoothManager.acceptThread = null;
                    }

                }
            }
        }
    }

    /**
     * On process ON_STOP, stops accepting Bluetooth connections, but only while
     * bluetoothManager.scanner is set; disconnectScanner and makeInactive can clear that
     * reference.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {

        if (this.bluetoothManager != null && this.bluetoothManager.scanner != null) {
            this.enableBluetoothDiscovery(false);
        }

    }


    /**
     * On ON_START, re-enables accepting whenever a manager exists; since enableBluetoothDiscovery
     * acts only on a change, the accept thread restarts only after an earlier call turned it off.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {

        if (this.bluetoothManager != null) {
            this.enableBluetoothDiscovery(true);
        }
    }


    /**
     * Opens a session with a listed scanner by ID. An unknown ID returns at once, classic
     * Bluetooth scanners with no bond are bonded first, and an already active scanner is left as
     * it is. Everything after the discovery cancel runs under this object's monitor, so connect
     * attempts do not overlap each other, containsScanner or waitForDeviceReady.
     */
    public final void connectToAvailableScanner(int scannerId) {
        Log.i(tag, "dcssdkEstablishCommunicationSession() called");
        // An ongoing adapter discovery slows a connection attempt, so it is cancelled before
        // anything else.
        if (bluetoothManager != null && bluetoothManager.adapter.isDiscovering()) {
            BluetoothAdapter adapter = bluetoothManager.adapter;
            if (null != adapter) {
                adapter.cancelDiscovery();
            }
        }

        synchronized (this) {
            Log.i(tag, "connectToAvailableScanner() scannerID = " + scannerId);
            BaseCommandSender selectedScanner = getScannerById(scannerId);
            if (null == selectedScanner) {
                return;
            }

            Iterator bondedDeviceIterator;
            // The bond check applies only in Bluetooth mode (bit 1) and to type 2. The loop breaks
            // as soon as a bonded device has the scanner's address; if none does, pairDevice is
            // called and the thread waits up to 25 seconds on connectLock while still holding this
            // object's monitor.
            if (null != bluetoothManager && 1 == (operationalMode & 1) && selectedScanner.type == 2) {
                bondedDeviceIterator = bluetoothManager.adapter.getBondedDevices().iterator();

                while (true) {
                    if (!bondedDeviceIterator.hasNext()) {
                        synchronized (this.connectLock) {
                            pairDevice(selectedScanner);
                            try {
                                connectLock.wait(25000L);
                            } catch (Exception e) {
                                // Any exception from the wait, not only an interrupt, sets the
                                // interrupt flag, and the connect attempt continues.
                                Thread.currentThread().interrupt();
                            }
                        }
                        break;
                    }
                    BluetoothDevice loopDevice = (BluetoothDevice) bondedDeviceIterator.next();
                    if (loopDevice.getAddress().equals(selectedScanner.address)) {
                        break;
                    }
                }
            }

            // An already active scanner skips this block and the error log, so the call returns
            // with nothing done.
            if (!selectedScanner.active) {
                if (bluetoothManager != null && selectedScanner.type == 2) {

                    Log.i(tag, "connectToAvailableScanner() scanner is a Bluetooth Scanner");

                    SsiScanner btScanner = (SsiScanner) selectedScanner;
                    Log.i(tag, "connectToAvailableScanner() Before connecting Disable auto session reestablishment of other scanners");

                    disableOthersAutoReconnect(scannerId);
                    boolean connectStatus = bluetoothManager.connect(btScanner);

                    Log.i(tag, "connectToAvailableScanner() connMgr.connect returns " + connectStatus);

                    int waitCount = 0;
                    // When connect returns false, this pauses for up to 4 × 250 ms on this
                    // object's monitor and then falls through to the error log.
                    while (!connectStatus && waitCount < 4) {
                        try {
                            wait(250L);
                            waitCount++;
                        } catch (InterruptedException interruptedException) {
                            Thread.currentThread().interrupt();
                            interruptedException.printStackTrace();
                            break;
                        }
                    }

                    // Same handshake as makeBtConnected, except that start waits for
                    // waitForDeviceReady (up to about 2 seconds) instead of a fixed 2 second
                    // sleep.
                    if (connectStatus) {
                        btScanner.prepareSession();
                        btScanner.requestSettings();
                        btScanner.clearState();
                        if (btScanner.model == null || btScanner.model.startsWith("PL3300")) {
                            btScanner.decodeEnabled = false;
                        } else {
                            btScanner.decodeEnabled = false;
                            if (1 == btScanner.sendHostInit()) {
                                btScanner.decodeEnabled = true;
                            } else {
                                btScanner.decodeEnabled = false;
                            }

                        }

                        btScanner.active = true;
                        btScanner.activate();
                        this.waitForDeviceReady(selectedScanner);
                        btScanner.start();
                        return;

                    }
                } else if (selectedScanner.type == 3) {
                    // SNAPI scanners need no connect step here; they are activated directly and
                    // started after the ready poll.
                    Log.i(tag, "connectToAvailableScanner() scanner is a SNAPI Scanner. Name = " + selectedScanner.name);
                    selectedScanner.active = true;
                    selectedScanner.activate();
                    this.waitForDeviceReady(selectedScanner);
                    selectedScanner.start();
                    return;
                } else if (null != this.bleManager && selectedScanner.type == 4) {
                    Log.i(tag, "connectToAvailableScanner() scanner is a Bluetooth LE Scanner");
                    GattCommandSender bleScanner = (GattCommandSender) selectedScanner;
                    // This branch only asks the BLE manager to connect; a GATT scanner is
                    // activated in makeBleConnected. A failed request falls through to the error
                    // log.
                    boolean connectStatus = this.bleManager.connect(bleScanner.bluetoothDevice);
                    if (connectStatus) {
                        return;
                    }
                } else if (selectedScanner.type == 5) {
                    Log.i(tag, "connectToAvailableScanner() scanner is a USB CDC Scanner");
                    Log.i(tag, "CDC ScannerName:" + selectedScanner.name + " SerialNumber: " + ((UsbScannerDriver) selectedScanner).usbDevice.getSerialNumber());
                    UsbScannerDriver usbScannerDriver = (UsbScannerDriver) selectedScanner;

                    // Any exception while opening the CDC session returns silently and leaves the
                    // scanner inactive; on success the scanner is started without a ready poll.
                    try {
                        usbScannerDriver.scannerSession.open(usbScannerDriver.context);
                    } catch (Exception ex) {
                        return;
                    }

                    usbScannerDriver.active = true;
                    usbScannerDriver.activate();
                    usbScannerDriver.start();
                    return;
                }

                Log.i(tag, "connectToAvailableScanner Error occurred");

            }
        }
    }

    /**
     * Returns 3 when no listed scanner or descendant has the ID, 5 when opCode is 0 or inXML is
     * null, and otherwise the scanner's own result. The ID is looked up first, so a null inXML for
     * an unknown ID yields 3, not 5.
     */
    public final int executeScannerCommand(int opCode, int scannerId, String inXML, StringBuilder outXML) {

        BaseCommandSender scannerById;

        if ((scannerById = this.getScannerById(scannerId)) != null) {
            if (opCode != 0 && inXML != null) {
                return scannerById.executeCommand(opCode, inXML, outXML, false);
            } else {
                return 5;
            }
        } else {
            return 3;
        }
    }

    /**
     * Takes the target scanner ID from the text of a scannerID element in inXML and forwards the
     * command; for example, "<inArgs><scannerID>4</scannerID></inArgs>" targets scanner 4. With no
     * such element, a null inXML or a parse error before it, the ID stays -1, and
     * executeScannerCommand then returns 3 unless some scanner has ID -1.
     */
    public final int executeCommandXml(int opCode, String inXML, StringBuilder outXML) {

        int scannerIdToUse = -1;

        if (inXML != null) {
            try {
                XmlPullParser xmlPullParser = Xml.newPullParser();
                xmlPullParser.setInput(new StringReader(inXML));

                String nodeText = null, nodeName;

                // nodeText keeps the latest text event and is not reset at start tags, so the
                // value used is the last text seen before </scannerID>; when several scannerID
                // elements occur, the last one wins.
                for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser.next()) {

                    nodeName = xmlPullParser.getName();

                    if (eventType == XmlPullParser.END_TAG) {
                        if (nodeName.equals("scannerID")) {
                            if (nodeText != null) {
                                // trim() lets surrounding whitespace through; non-numeric text
                                // throws NumberFormatException, which is caught below and ends the
                                // parse with the ID found so far.
                                scannerIdToUse = Integer.parseInt(nodeText.trim());
                            }
                        }
                    } else if (eventType == XmlPullParser.TEXT) {
                        nodeText = xmlPullParser.getText();
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }

        return executeScannerCommand(opCode, scannerIdToUse, inXML, outXML);
    }


    /**
     * Fills the caller's list after a fresh discovery without appearance events. In SNAPI (bit 2)
     * or USB CDC (bit 8) mode each listed scanner is considered; otherwise a scanner counts only
     * when a paired scanner from this discovery has the same address and its name passes
     * isNameAllowed. addScannerToList then keeps inactive scanners only, and children are not
     * added separately.
     */
    public final void getAvailableScannersList(ArrayList availableScannersList) {
        Log.i(tag, "dcssdkGetAvailableScannersList() called");
        if (availableScannersList == null) {
            return;
        }
        discoverAvailableScanners(false);

        for (Object o : this.scanners) {
            BaseCommandSender scanner = (BaseCommandSender) o;
            // Example: operationalMode 3 (1 | 2) takes this branch for every scanner, Bluetooth
            // ones included, so the pairing check is skipped; mode 1 alone falls to the address
            // match.
            if ((this.operationalMode & 2) == 2) {
                addScannerToList(scanner, availableScannersList);
            } else if ((this.operationalMode & 8) == 8) {
                addScannerToList(scanner, availableScannersList);
            } else {

                Iterator iterator = this.discoveredScanners.iterator();
                while (iterator.hasNext()) {
                    SsiScanner discoveredScanner = (SsiScanner) iterator.next();
                    if (scanner.address.equals(discoveredScanner.address) && this.isNameAllowed(scanner.name)) {

                        addScannerToList(scanner, availableScannersList);
                    }
                }
            }
        }


    }

    /**
     * Stores the listener and copies it into the static BaseCommandSender.listener shared by all
     * scanners. The copy happens inside the loop, so with an empty registry the static field keeps
     * its old value; the add paths in this class copy delegate into it when they register a
     * scanner.
     */
    public final void setDelegate(ScannerListener dcssdkDelegate) {
        Log.i(tag, "dcssdkSetDelegate() called...");
        this.delegate = dcssdkDelegate;
        for (Object o : this.scanners) {
            BaseCommandSender.listener = (ScannerListener) this.delegate;
        }

    }

    /**
     * Turns on classic Bluetooth mode, creates the Bluetooth manager on the first call, and starts
     * it only while its state is STATE_NONE, so repeated calls do not restart a running manager.
     * With autoDetection on, it then runs discovery with appearance notifications.
     */
    public final void setOperationalMode() {
        // Bit 1 is ORed in, so bits 2 or 8 set elsewhere are kept.
        this.operationalMode |= 1;
        Log.i(tag, "dcssdkSetOperationalMode() Received operational mode is DCSSDK_OPMODE_BT_NORMAL ");
        if (null == this.bluetoothManager) {
            this.bluetoothManager = new BluetoothManager2(context);
        }
        int state;
        synchronized (this.bluetoothManager) {
            // state is read under the manager's monitor; start runs only when it is STATE_NONE.
            state = this.bluetoothManager.state;
        }
        if (state == BluetoothManager2.STATE_NONE) {
            this.bluetoothManager.start();
            Log.i("BluetoothManager", "configureDeviceDetection " + this.autoDetection);
        }
        if (this.autoDetection) {
            Log.i(tag, "Perform discovering according to [Auto Detection] option");
            this.discoverAvailableScanners(true);
            // Walks the list up to the first active scanner
            Iterator iterator = this.scanners.iterator();
            while (iterator.hasNext() && !((BaseCommandSender) iterator.next()).active) {
            }

        } else {
            Log.i(tag, "dcssdkSetOperationalMode() availableScannerDetection is false ");
        }
    }

    /**
     * Bits are only ever added: subscribing 16 and then 1 leaves eventMask at 17, and nothing in
     * this class clears a bit. As with setDelegate, the static copy changes here only when at
     * least one scanner is listed; the add paths copy eventMask themselves.
     */
    public final void subscribeForEvents(int eventID) {
        Log.i(tag, "dcssdkSubsribeForEvents() called");
        this.eventMask |= eventID;

        for (Object o : this.scanners) {
            BaseCommandSender.eventFlags = this.eventMask;
        }
    }

    /**
     * Ends the session of a listed, active scanner by ID; unknown or inactive IDs are ignored.
     * Each of the four type branches has its own teardown and ends by clearing active and calling
     * deactivate; a type 2 or type 4 scanner without its manager reaches only the error log.
     */
    public final void disconnectScanner(int scannerId) {
        Log.i(tag, "dcssdkTerminateCommunicationSession() called");
        Log.i(tag, "disconnectScanner() started");
        BaseCommandSender selectedBaseScanner = this.getScannerById(scannerId);
        if (selectedBaseScanner != null && selectedBaseScanner.active) {

            if (null != this.bluetoothManager && selectedBaseScanner.type == 2) {
                Log.i(tag, "disconnectScanner() scanner is a Bluetooth Scanner");
                SsiScanner selectedSsiScanner = (SsiScanner) selectedBaseScanner;
                BluetoothManager2 btManager = this.bluetoothManager;
                // The thread and socket teardown runs under the manager's monitor, the same one
                // enableBluetoothDiscovery and setOperationalMode use, so the manager's state
                // cannot change between these checks.
                disconnectBlock:
                synchronized (btManager) {
                    Log.i("BluetoothManager", "disconnect starting");

                    // A pending outgoing connect is closed only while the manager state is STATE_CONNECTING.
                    if (BluetoothManager2.STATE_CONNECTING == btManager.state) {
                        Log.i("BluetoothManager", "disconnect state is STATE_CONNECTING. Cancel connect thread");
                        if (null != btManager.connectThread) {
                            btManager.connectThread.closeSocket();
                            btManager.connectThread = null;
                        }
                    }

                    if (null != btManager.connectedThread) {
                        btManager.connectedThread.cancel();
                        btManager.connectedThread = null;
                        Log.i("BluetoothManager", "disconnect Cancel connected thread");
                    }

                    if (null != btManager.scanner && 1 == btManager.scanner.connectionDirection) {
                        Log.i("BluetoothManager", "disconnect ConnectionDirection is 1");

                        BluetoothDevice btDevice = btManager.getConnectedDevice();
                        if (null != btDevice) {

                            // At Build.VERSION_CODES.S and above without BLUETOOTH_CONNECT, the
                            // labeled break leaves the block early and skips the manager restart
                            // and the clearing of its scanner reference; the scanner below is
                            // still deactivated.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionChecker.checkSelfPermission(btManager.context, "android.permission.BLUETOOTH_CONNECT") != PermissionChecker.PERMISSION_GRANTED) {
                                break disconnectBlock;
                            }

                            Log.i("BluetoothManager", "disconnect un-pair device; " + btDevice.getName());

                        }
                    }

                    Log.i("BluetoothManager", "Restart Bluetooth Manager");
                    // stop then start resets the manager's threads, and clearing scanner keeps
                    // onBackground from disabling listening on account of a scanner that is gone.
                    btManager.stop();
                    btManager.start();
                    btManager.scanner = null;
                }

                selectedSsiScanner.active = false;
                selectedSsiScanner.deactivate();
                // Only a scanner whose connectionDirection equals 1 is released; others stay listed after
                // deactivation.
                if (selectedSsiScanner.connectionDirection == 1) {
                    selectedSsiScanner.release();
                }
            } else if (selectedBaseScanner.type == 3) {
                Log.i(tag, "disconnectScanner() scanner is a SNAPI Scanner");
                selectedBaseScanner.active = false;
                selectedBaseScanner.deactivate();
            } else if (null != this.bleManager && selectedBaseScanner.type == 4) {
                Log.i(tag, "disconnectScanner() scanner is a BTLE Scanner");
                GattCommandSender gattScanner = (GattCommandSender) selectedBaseScanner;
                BleManager leManager = this.bleManager;

                // For a GATT scanner, the BLE manager's hwSerialNumber preference is set to "0"
                // before the GATT link is dropped; apply() writes it asynchronously.
                SharedPreferences.Editor preferencesEditor = leManager.prefs.edit();
                preferencesEditor.putString("hwSerialNumber", "0");
                preferencesEditor.apply();
                BluetoothGatt leGatt = leManager.gatt;
                if (null != leGatt) {
                    leGatt.disconnect();
                }

                gattScanner.active = false;
                gattScanner.deactivate();
            } else if (selectedBaseScanner.type == 5) {
                Log.i(tag, "disconnectScanner() scanner is a USB CDC Scanner");

                UsbScannerDriver usbScannerDriver = (UsbScannerDriver) selectedBaseScanner;
                // The USB link is closed before the scanner is deactivated, the same order
                // findAndRemoveUsbScanner uses.
                usbScannerDriver.disconnect();
                usbScannerDriver.active = false;
                usbScannerDriver.deactivate();
            } else {
                Log.i(tag, "disconnectScanner Error occurred");
            }
        }
    }


    public final void disableOthersAutoReconnect(int scannerId) {
        Iterator iterator = this.scanners.iterator();

        while (iterator.hasNext()) {
            BaseCommandSender baseScanner = (BaseCommandSender) iterator.next();
            if (baseScanner != null) {
                if (baseScanner.id != scannerId) {
                    Log.i(tag, "disableOthersAutoSessionReestablishment() set auto reconnection of " + baseScanner.name + " to false");
                }
            }
        }

    }

    /**
     * Rebuilds the per-transport collections of present scanners and lists those not yet known.
     * Bluetooth mode takes bonded devices of accepted classes and names; SNAPI and CDC modes let
     * CompatHolder fill local sets. New Bluetooth entries are listed when no listed scanner has
     * their name, USB ones when no listed scanner of their type has their usbName, each with an ID
     * and, when notificationFlag is set, an appearance event.
     */
    public final void discoverAvailableScanners(boolean notificationFlag) {

        Log.i(tag, "discoverAvailableScannersWithNotification() Started");

        if (this.discoveredScanners != null && !this.discoveredScanners.isEmpty()) {

            // Earlier results are flagged stale before the set is cleared; the same objects may
            // also be in scanners, since the merge below lists discovered objects directly.
            for (Object o : this.discoveredScanners) {
                SsiScanner discoveredScanner = (SsiScanner) o;
                discoveredScanner.stale = true;
            }
            this.discoveredScanners.clear();
        }

        HashSet discoveredSnapiScanners = new HashSet();
        HashSet discoveredUsbCdcScanners = new HashSet();

        if (null != this.bluetoothManager && 1 == (this.operationalMode & 1)) {
            Log.i(tag, "discoverAvailableScannersWithNotification() Operational mode is DCSSDK_OPMODE_BT_NORMAL");

            // The static scannerManager is pointed at this manager before the bonded devices are
            // read, since the name filter below is called through it.
            BluetoothManager2.scannerManager = this;
            BluetoothManager2 btManager = this.bluetoothManager;
            BluetoothAdapter adapter = btManager.adapter;
            // startDiscovery is asynchronous: devices it finds arrive later as FOUND broadcasts to
            // the registered receiver, while the loop below uses only devices that are already
            // bonded.
            adapter.startDiscovery();
            Log.i("BluetoothManager", "getAvailableScannersList() Started");
            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
            Log.i("BluetoothManager",
                    "getAvailableScannersList() System has " + pairedDevices.size() + " paired devices");
            for (BluetoothDevice device : pairedDevices) {
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                String deviceName = device.getName();
                // A bonded device with no BluetoothClass is skipped without a log line.
                if (bluetoothClass != null) {
                    // Accepted major classes are MISC, UNCATEGORIZED, IMAGING, PERIPHERAL and
                    // WEARABLE; a bonded phone or audio device is logged and ignored even if its
                    // name passes.
                    if (BluetoothManager2.scannerManager.isNameAllowed(deviceName) && (bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.MISC
                            || bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.UNCATEGORIZED
                            || bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING
                            || bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL
                            || bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.WEARABLE)) {
                        SsiScanner pairedScanner = new SsiScanner(btManager.context);
                        device.getName();
                        // Example: "AB12 0007" gives model "AB12"; a nameless device is
                        // initialised as "Unknown" and given no model here.
                        if (device.getName() != null && device.getName().contains(" ")) {
                            pairedScanner.model = device.getName().substring(0, device.getName().indexOf(" "));
                        }
                        if (device.getName() != null) {
                            pairedScanner.init(device.getAddress(), device.getName(), BluetoothManager2.scannerManager);
                        } else {
                            pairedScanner.init(device.getAddress(), "Unknown", BluetoothManager2.scannerManager);
                        }
                        this.discoveredScanners.add(pairedScanner);
                        Log.i("BluetoothManager",
                                "Paired devices Address = " + device.getAddress() + ". Name = " + device.getName()
                                + " added into the scannersList");
                        continue;
                    }
                    Log.i("BluetoothManager",
                            "getAvailableScannersList() Paired device Name = " + device.getName() + " class = "
                            + bluetoothClass.getMajorDeviceClass() + ". Ignore that device");
                }
            }
            Log.i("BluetoothManager",
                    "getAvailableScannersList() Completed and found " + this.discoveredScanners.size() + " Bluetooth Scanners");
        }

        if (null != this.snapiManager && 2 == (this.operationalMode & 2)) {
            Log.i(tag, "discoverAvailableScannersWithNotification() Operational mode is DCSSDK_OPMODE_SNAPI");
            CompatHolder.scannerManager = this;
            this.snapiManager.addAvailableScanners6400(discoveredSnapiScanners);
        }

        if (null != this.snapiManager && 8 == (this.operationalMode & 8)) {
            Log.i(tag, "discoverAvailableScannersWithNotification() Operational mode is DCSSDK_OPMODE_USB_CDC");
            CompatHolder.scannerManager = this;
            this.snapiManager.addAvailableScanners5889(discoveredUsbCdcScanners);
        }

        boolean isScannerDuplicated;
        BaseCommandSender listedScanner;

        // Bluetooth duplicates are judged by name alone, so a different device with a name already
        // listed is not added.
        for (Object o : this.discoveredScanners) {
            SsiScanner tempScanner = (SsiScanner) o;

            isScannerDuplicated = false;

            for (Object scanner : this.scanners) {
                listedScanner = (BaseCommandSender) scanner;
                if (tempScanner.name.equals(listedScanner.name)) {
                    isScannerDuplicated = true;
                }
            }

            // The name check is repeated under scannersLock because another thread may have listed
            // the same name since the unlocked check above; only the locked check decides.
            if (!isScannerDuplicated) {
                Log.i(tag, "Add newly discovered Bluetooth scanner " + tempScanner.name);
                Log.i(tag, "addAvailableScannerWithNotification() Started");
                try {
                    if (this.scannersLock.tryLock(10, TimeUnit.SECONDS)) {
                        boolean isAlreadyListed = false;
                        for (Object scanner : this.scanners) {
                            if (((BaseCommandSender) scanner).name.equals(tempScanner.name)) {
                                isAlreadyListed = true;
                                break;
                            }
                        }

                        if (!isAlreadyListed && isNameAllowed(tempScanner.name)) {
                            int newAssignedId = assignNextScannerIdBt(tempScanner);
                            if (newAssignedId != 0) {
                                tempScanner.id = newAssignedId;
                                BaseCommandSender.listener = (ScannerListener) this.delegate;
                                BaseCommandSender.eventFlags = this.eventMask;
                                for (Object scanner : this.scanners) {
                                    BaseCommandSender availableScanner = (BaseCommandSender) scanner;
                                    Log.i(tag, "addAvailableScannerWithNotification Available Scanners: ID = " + availableScanner.id
                                            + " Name " + availableScanner.name + " isActive" + availableScanner.active);
                                }
                                this.scanners.add(tempScanner);
                                Log.i(tag, "addAvailableScannerWithNotification() New device added into the list. Name = "
                                        + tempScanner.name + " ID = " + tempScanner.id);
                                if (notificationFlag) {
                                    Log.i(tag, "addAvailableScannerWithNotification() call raiseScannerAppearanceDisappearanceNotification");
                                    raiseScannerAppearanceNotification(tempScanner);
                                }
                            } else {
                                Log.i(tag, "addAvailableScannerWithNotification: Failed to assign a scanner ID");
                            }
                        } else {
                            Log.i(tag, "addAvailableScannerWithNotification() Device already available. Ignore this.");
                        }

                        this.scannersLock.unlock();
                    } else {
                        Log.i(tag, "addAvailableScannerWithNotification() Unable to access devicesList");
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    e.printStackTrace();
                }
            }
        }

        for (Object o : discoveredSnapiScanners) {
            UsbSnapiReader snapiReader = (UsbSnapiReader) o;

            isScannerDuplicated = false;

            // SNAPI readers and CDC drivers are both deduplicated on usbName, not on
            // name as Bluetooth scanners are.
            for (Object scanner : this.scanners) {
                listedScanner = (BaseCommandSender) scanner;
                if (listedScanner.type == 3) {
                    if (snapiReader.usbName.equals(((UsbSnapiReader) listedScanner).usbName)) {
                        isScannerDuplicated = true;
                    }
                }
            }

            if (!isScannerDuplicated) {
                Log.i(tag, "Add new discovered USB scanner " + snapiReader.name);
                addSnapiScanner(snapiReader, notificationFlag);
            }
        }

        // CDC drivers are listed through addUsbScanner, which also gives their children IDs and
        // addresses.
        for (Object o : discoveredUsbCdcScanners) {
            UsbScannerDriver usbScannerDriver = (UsbScannerDriver) o;

            isScannerDuplicated = false;

            for (Object scanner : this.scanners) {
                listedScanner = (BaseCommandSender) scanner;
                if (listedScanner.type == 5) {
                    if (usbScannerDriver.usbName.equals(((UsbScannerDriver) listedScanner).usbName)) {
                        isScannerDuplicated = true;
                    }
                }
            }

            if (!isScannerDuplicated) {
                Log.i(tag, "Add new discovered USB CDC scanner " + usbScannerDriver.name);
                addUsbScanner(usbScannerDriver, notificationFlag);
            }
        }

    }

    /**
     * Releases and removes the first listed scanner whose name equals the device's resolved name,
     * without backing it up, so its ID is not kept for reuse. It takes no lock itself; both
     * callers in this class hold scannersLock when they call it.
     */
    public final void removeFromList(BluetoothDevice bluetoothDevice) {

        this.currentDeviceName = this.resolveDeviceName(bluetoothDevice);

        Iterator scannersIterator = this.scanners.iterator();

        while (scannersIterator.hasNext()) {
            BaseCommandSender listedScanner = (BaseCommandSender) scannersIterator.next();

            if (listedScanner.name.equals(this.currentDeviceName)) {
                listedScanner.release();
                // Removal invalidates the loop's iterator, so a fresh one is made for the log
                // listing, and the outer loop ends with the break below.
                this.scanners.remove(listedScanner);

                scannersIterator = this.scanners.iterator();

                while (scannersIterator.hasNext()) {
                    BaseCommandSender availableScanner = (BaseCommandSender) scannersIterator.next();
                    Log.i(tag, "findAndRemoveFromList Available Scanners: ID = " + availableScanner.id + " Name " + availableScanner.name + " isActive" + availableScanner.active);
                }

                break;
            }
        }
    }
}
