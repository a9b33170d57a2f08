package bluetooth2;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.BroadcastReceiver;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;

import androidx.appcompat.view.menu.BaseMenuPresenter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import bluetooth.CompatHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import host.AppContext;

import receivers.ServiceReceiver;

/**
 * Implements ChangeListener so a holder that wraps the barcode fragment can be registered for
 * widget changes; onChanged is its implementation of that interface.
 */
public class CompatHolder implements app.lansaro.ChangeListener {
    /**
     * Tells which kind of object wrapped holds: 0 for the USB receiver, 8 for a
     * ContentInfo.Builder, 9 for a ContentInfo, 11 for an InputContentInfoCompat and 15 for an
     * application Context, while the int constructors take any value; toString is the only reader
     * here.
     */
    public final int type;
    /**
     * Public and untyped, each method casts it to its own expected class; the int-only constructor
     * leaves it null, so it must be assigned before any method that dereferences it.
     */
    public Object wrapped;

    /**
     * Set only by the AppContext constructor, so it is null in log calls until such a holder
     * exists.
     */
    public static String logTag;
    /**
     * Shared by every instance, the latest AppContext construction wins; the scans use it for the
     * USB service, the pending intents and receiver registration.
     */
    public static AppContext appContext;

    /**
     * Fetched again at the start of each scan and left in place afterwards.
     */
    public static UsbManager usbManager;
    /**
     * Never assigned in this class; both scans use it to check for known devices and to connect
     * new ones.
     */
    public static ScannerManager scannerManager;
    /**
     * Holds the device of the latest permission request, so with two unpermitted matches in one
     * scan the later one overwrites the earlier.
     */
    public static UsbDevice pendingDevice;

    /**
     * Builds the type-0 holder whose fresh ServiceReceiver is the one registered for the
     * permission broadcast, and overwrites the static tag and context seen by every instance.
     */
    public CompatHolder(AppContext activity) {
        this.type = 0;
        this.wrapped = new ServiceReceiver(1);
        logTag = CompatHolder.class.getSimpleName();
        appContext = activity;
    }

    /**
     * This method scans the attached USB devices for vendor ID 1504 and product ID 5889. A device
     * with permission is connected and added to scannerList. A device without permission only
     * triggers a permission request and is not added during this scan. scannerManager must be
     * non-null before a permitted matching device is reached.
     */
    public void addAvailableScanners5889(HashSet scannerList) {
        Log.i(logTag, "getAvailableScannersList() Started");
        // A null service skips the whole scan and leaves scannerList unchanged.
        usbManager = (UsbManager)appContext.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            HashMap deviceList = usbManager.getDeviceList();
            Log.i(logTag, "getAvailableScannersList() System has " + deviceList.size() + " USB devices");
            Iterator deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice device = (UsbDevice)deviceIterator.next();
                Log.i(logTag, "getAvailableScannersList() Device " + device.getDeviceName() + " vendorID is " + device.getVendorId() + " productID is " + device.getProductId());
                // Only this exact vendor and product pair is handled here; the 6400 scan checks
                // the other product under the same vendor.
                if (device.getVendorId() == 1504 && device.getProductId() == 5889) {
                    Log.i(logTag, "getAvailableScannersList() Matching device found");
                    if (usbManager.hasPermission(device)) {
                        Log.i(logTag, "getAvailableScannersList() manager has permissions to communicate with the device");
                        // Devices the manager already tracks are neither reconnected nor added
                        // again.
                        if (!scannerManager.isUsbScannerKnown(device)) {
                            Log.i(logTag, "getAvailableScannersList() Creating a new USB device object");
                            UsbScannerDriver usbScannerDriver = new UsbScannerDriver(appContext);
                            usbScannerDriver.usbName = device.getDeviceName();
                            device.getVendorId();
                            usbScannerDriver.name = device.getProductName();
                            // Type 5 marks this driver kind, while the 6400 scan gives its reader
                            // type 3.
                            usbScannerDriver.type = 5;
                            usbScannerDriver.usbManager = usbManager;
                            usbScannerDriver.usbDevice = device;
                            // Only a true result puts the driver into the list; on false the
                            // driver is dropped after logging.
                            if (usbScannerDriver.enumerateAndConnect(scannerManager)) {
                                scannerList.add(usbScannerDriver);
                                Log.i(logTag, "getAvailableScannersList() " + usbScannerDriver.name + " has added in to the scannerList");
                                // continue skips the already-available log below, so that log is
                                // reached only for known devices.
                                continue;
                            }

                            Log.i(logTag, "getAvailableScannersList() " + usbScannerDriver.name + " Unable to initialize. Ignore that. ");

                            continue;

                        }

                        Log.i(logTag, "getAvailableScannersList() Device is already available");

                    } else {
                        Log.i(logTag, "getAvailableScannersList() Matching device found and permission requested");
                        Intent intent;
                        PendingIntent permissionIntent;
                        // Android 12 and later require each PendingIntent to state its mutability,
                        // so FLAG_IMMUTABLE is passed there and no flags before; both branches
                        // build the same action intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        {
                            intent = new Intent("com.android.example.USB_PERMISSION");
                            permissionIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        }
                        else
                        {
                            intent = new Intent("com.android.example.USB_PERMISSION");
                            permissionIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);
                        }
                        // The receiver is registered for the same action before requestPermission,
                        // so it is listening when the user's answer is broadcast; a fresh
                        // registration happens for each unpermitted match.
                        IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        {
                            CompatHelper.registerReceiver(appContext, (ServiceReceiver) this.wrapped, filter);
                        }
                        else
                        {
                            appContext.registerReceiver((ServiceReceiver)this.wrapped,filter);
                        }

                        // Stored before requestPermission so it is already set when the reply
                        // broadcast can arrive.
                        pendingDevice = device;
                        usbManager.requestPermission(device, permissionIntent);
                    }
                }
            }
            // The count covers every entry in scannerList, including any the caller put there
            // before this scan.
            Log.i(logTag, "getAvailableScannersList() Completed and found " + scannerList.size() + " USB Scanners that has permissions");
        }
    }
    /**
     * Same scan as the 5889 one but for product 6400, building a UsbSnapiReader connected through
     * connectDevice; permitted matches are added only when the connect succeeds, and unpermitted
     * ones trigger the same permission request and receiver registration.
     */
    public void addAvailableScanners6400(HashSet scannerList)
    {
        Log.i(logTag, "getAvailableScannersList() Started");
        usbManager = (UsbManager)appContext.getSystemService(Context.USB_SERVICE);
        if(usbManager != null)
        {
            HashMap deviceList = usbManager.getDeviceList();
            Log.i(logTag, "getAvailableScannersList() System has " + deviceList.size() + " USB devices");
            Iterator deviceIterator = deviceList.values().iterator();
            while(deviceIterator.hasNext())
            {
                UsbDevice device = (UsbDevice)deviceIterator.next();
                Log.i(logTag, "getAvailableScannersList() Device " + device.getDeviceName() + " vendorID is " + device.getVendorId() + " productID is " + device.getProductId());
                if(device.getVendorId() == 1504 && device.getProductId() == 6400)
                {
                    Log.i(logTag, "getAvailableScannersList() Matching device found");
                    if(usbManager.hasPermission(device))
                    {
                        Log.i(logTag, "getAvailableScannersList() manager has permissions to communicate with the device");
                        if(!scannerManager.isUsbScannerKnown(device))
                        {
                            Log.i(logTag, "getAvailableScannersList() Creating a new USB device object");
                            UsbSnapiReader snapiReader = new UsbSnapiReader(appContext);
                            // Both name and usbName get the device path here, unlike the 5889
                            // scan, which takes the product name.
                            snapiReader.name = device.getDeviceName();
                            snapiReader.usbName = device.getDeviceName();
                            device.getVendorId();
                            snapiReader.type = 3;
                            snapiReader.usbManager = usbManager;
                            snapiReader.device = device;
                            if(snapiReader.connectDevice(scannerManager))
                            {
                                scannerList.add(snapiReader);
                                Log.i(logTag, "getAvailableScannersList() " + snapiReader.name + " has added in to the scannerList");
                            } else
                            {
                                Log.i(logTag, "getAvailableScannersList() " + snapiReader.name + " Unable to initialize. Ignore that. ");
                            }
                        } else
                        {
                            Log.i(logTag, "getAvailableScannersList() Device is already available");
                        }
                    } else
                    {
                        Log.i(logTag, "getAvailableScannersList() Matching device found and permission requested");
                        Intent intent;
                        PendingIntent permissionIntent;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                        {
                            intent = new Intent("com.android.example.USB_PERMISSION");
                            permissionIntent = PendingIntent.getBroadcast(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                        }
                        else
                        {
                            intent = new Intent("com.android.example.USB_PERMISSION");
                            permissionIntent = PendingIntent.getBroadcast(appContext, 0, intent, 0);
                        }
                        IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        {
                            CompatHelper.registerReceiver(appContext, (ServiceReceiver) this.wrapped, filter);
                        }
                        else
                        {
                            appContext.registerReceiver((ServiceReceiver)this.wrapped,filter);
                        }

                        pendingDevice = device;
                        usbManager.requestPermission(device, permissionIntent);
                    }
                }
            }

            Log.i(logTag, "getAvailableScannersList() Completed and found " + scannerList.size() + " USB Scanners that has permissions");
        }
    }

    /**
     * Looks up "AI" first and falls back to "A"; with neither present or both null the result is
     * an empty string, never null. For example {A=bob} returns "bob", while {AI=x, A=bob} returns
     * "x".
     */
    public String getIdentity()
    {
        String identity = (String)((Map)this.wrapped).get("AI");
        if (identity == null)
        {
            identity = (String)((Map)this.wrapped).get("A");
            if (identity == null)
            {
                identity = "";
            }
        }

        return identity;
    }

    /**
     * Maps the "E" entry to an integer, upper-casing with Locale.ROOT so the match does not depend
     * on the device locale. A missing or empty value gives -1, "NONE" also gives -1, and any
     * unlisted name gives null. For example "peap" becomes "PEAP" and returns 0, while "md5" falls
     * to default and returns null.
     */
    public Integer getEapType()
    {
        Map credentials = (Map)this.wrapped;
        CharSequence eapValue = (CharSequence)credentials.get("E");
        Integer eapType = -1;
        if (eapValue != null && eapValue.length() != 0)
        {
            String eap = (String)credentials.get("E");
            String upperEap;
            if (eap != null)
            {
                upperEap = eap.toUpperCase(Locale.ROOT);
            }
            else
            {
                upperEap = null;
            }

            if (upperEap != null)
            {
                switch(upperEap)
                {
                    case "UNAUTH_TLS":
                        return 7;
                    case "AKA":
                        return 5;
                    case "PWD":
                        return 3;
                    case "SIM":
                        return 4;
                    case "TLS":
                        return 1;
                    case "NONE":
                        return eapType;
                    case "PEAP":
                        return 0;
                    case "TTLS":
                        return 2;
                    case "AKA_PRIME":
                        return 6;
                    default:
                        break;
                }
            }

            // Reached only when no case returned, so the null result marks an unrecognised method.
            eapType = null;
        }

        return eapType;
    }

    /**
     * Same pattern for "PH2", but a missing or empty value and "NONE" both give 0. SIM, AKA and
     * AKA_PRIME map to 5, 6 and 7 only on API 26 and later; below that they break out and return
     * null like an unknown name. For example "mschapv2" returns 3, while "sim" on API 25 returns
     * null.
     */
    public Integer getPhase2Type()
    {
        Map credentials = (Map)this.wrapped;
        CharSequence phase2Value = (CharSequence)credentials.get("PH2");
        Integer phase2Type = 0;
        if (phase2Value != null && phase2Value.length() != 0)
        {
            String phase2 = (String)credentials.get("PH2");
            String upperPhase2;
            if (phase2 != null)
            {
                upperPhase2 = phase2.toUpperCase(Locale.ROOT);
            }
            else
            {
                upperPhase2 = null;
            }

            if (upperPhase2 != null)
            {
                switch(upperPhase2)
                {
                    case "MSCHAP":
                        return 2;
                    case "MSCHAPV2":
                        return 3;
                    case "AKA":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            return 6;
                        }
                        break;
                    case "GTC":
                        return 4;
                    case "PAP":
                        return 1;
                    case "SIM":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            return 5;
                        }
                        break;
                    case "NONE":
                        return phase2Type;
                    case "AKA_PRIME":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        {
                            return 7;
                        }
                        break;
                    default:
                        break;
                }
            }

            phase2Type = null;
        }

        return phase2Type;
    }

    /**
     * Returns null when "P" is absent; a non-String value throws ClassCastException at the cast.
     */
    public String getPassword()
    {
        return (String)((Map)this.wrapped).get("P");
    }

    /**
     * Tells a missing key from one mapped to null: {S=null} returns null, while a map without "S"
     * throws NoSuchElementException.
     */
    public String getSsid()
    {
        Map credentials = (Map)this.wrapped;
        Object ssid = credentials.get("S");
        if (ssid == null && !credentials.containsKey("S"))
        {
            throw new NoSuchElementException("Key S is missing in the map.");
        }
        return (String)ssid;
    }

    /**
     * Handles no action and always reports false.
     */
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return false;
    }

    /**
     * Supplies no node for any virtual view id.
     */
    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(int virtualViewId) {
        return null;
    }

    /**
     * Valid only on the type-8 holder, whose wrapped object is a ContentInfo.Builder.
     */
    public void setExtras(Bundle extras)
    {
        ((ContentInfo.Builder)this.wrapped).setExtras(extras);
    }

    /**
     * When a submenu closes, its root menu is closed too via close(false); then the presenter's
     * callback, if one is set, receives the original node. wrapped must be a BaseMenuPresenter.
     */
    public void onCloseMenu(MenuBuilder node, boolean rootClosing)
    {
        if (node instanceof SubMenuBuilder)
        {
            ((SubMenuBuilder)node).getRootMenu().close(false);
        }

        MenuPresenter.Callback onMenuClosedCallback = ((BaseMenuPresenter)this.wrapped).getCallback();
        if (onMenuClosedCallback != null)
        {
            onMenuClosedCallback.onCloseMenu(node, rootClosing);
        }

    }

    public void setLinkUri(Uri linkUri)
    {
        ((ContentInfo.Builder)this.wrapped).setLinkUri(linkUri);
    }

    /**
     * getSource, getClip, getFlags and getWrapped all need the type-9 holder that wraps a
     * ContentInfo.
     */
    public int getSource() {return ((ContentInfo)wrapped).getSource();}

    public ClipData getClip() {return ((ContentInfo)wrapped).getClip();}

    /**
     * Turns an install result code into its name for logging, then sets that code as the result of
     * the wrapped BroadcastReceiver. An unlisted code such as 12 logs an empty name but is still
     * set.
     */
    public void onResultReceived(int resultCode, Serializable data) {
        String resultName;
        switch (resultCode) {
            case 1: {
                resultName = "RESULT_INSTALL_SUCCESS";
                break;
            }

            case 11: {
                resultName = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            }

            case 10: {
                resultName = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            }

            case 8: {
                resultName = "RESULT_PARSE_EXCEPTION";
                break;
            }

            case 7: {
                resultName = "RESULT_IO_EXCEPTION";
                break;
            }

            case 6: {
                resultName = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            }

            case 5: {
                resultName = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            }

            case 4: {
                resultName = "RESULT_NOT_WRITABLE";
                break;
            }

            case 3: {
                resultName = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            }

            case 2: {
                resultName = "RESULT_ALREADY_INSTALLED";
                break;
            }

            default: {
                resultName = "";
                break;
            }
        }

        // Codes 6, 7 and 8 log at error level with data cast to Throwable, so data must be a
        // Throwable or null there or the cast throws before the result code is set; every other
        // code logs at debug level.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", resultName);
        } else {
            Log.e("ProfileInstaller", resultName, (Throwable) data);
        }

        ((BroadcastReceiver) wrapped).setResultCode(resultCode);
    }

    public int getFlags() {return ((ContentInfo)wrapped).getFlags();}

    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    public ContentInfo getWrapped() {return (ContentInfo)wrapped;}

    /**
     * Hides the preview when the preset list selects "001" or "002" and shows it for any other
     * value, then regenerates the barcode in every case; wrapped must be the fragment.
     */
    @Override
    public void onChanged(app.lansaro.ColumnWidget widget) {
        app.datamatrix.BarcodeTypesFragment  fragment = (app.datamatrix.BarcodeTypesFragment) wrapped;

        if (fragment.presetList.getSelectedValue().equals("001")) {
            fragment.previewContainer.setVisibility(View.GONE);
        } else if (fragment.presetList.getSelectedValue().equals("002")) {
            fragment.previewContainer.setVisibility(View.GONE);
        } else {
            fragment.previewContainer.setVisibility(View.VISIBLE);
        }

        fragment.updateBarcode();
    }

    @Override
    public String toString() {
        // Only the type-9 ContentInfo holder gets a custom string; every other type uses Object's.
        switch (type) {
        case 9:
            return "ContentInfoCompat{" + wrapped + "}";
        default:
        return super.toString();
        }
    }

    /**
     * wrapped stays null here, so it has to be assigned through the public field before any method
     * uses it.
     */
    public CompatHolder(int type) {
        this.type = type;
    }

    /**
     * Accepts any tag and object; the caller must pair them so that later casts succeed.
     */
    public CompatHolder(int type, Object wrapped) {
        this.type = type;
        this.wrapped = wrapped;
    }

    /**
     * Needs the type-8 builder holder.
     */
    public void setFlags(int sourceFlags) {
        ((ContentInfo.Builder) wrapped).setFlags(sourceFlags);
    }

    public void verifyMapKey(int key) {
        if (((HashMap) this.wrapped).containsKey(key)) {
            ((HashMap) this.wrapped).get(key).getClass();
            throw new ClassCastException();
        } else {
            CompatHolder registered = registry.CompatRegistry.holder;
        }
    }

    // Reed-Solomon error correction of the received codewords in place
    public void decode(int[] received, int ecCount) throws ReedSolomonException {
        // Builds a new decoder over the wrapped GenericGF field on each call; it throws
        // ReedSolomonException when the errors exceed what ecCount symbols can correct.
        new ReedSolomonDecoder((GenericGF) this.wrapped).decode(received, ecCount);
    }

    public AccessibilityNodeInfoCompat findFocus(int focus) {
        return null;
    }

    public CompatHolder(Context context)
    {
        // Keeps the application context rather than the passed one, so the holder's reference
        // lives as long as the app, not the caller's component.
        this.type = 15;
        this.wrapped = context.getApplicationContext();
    }

    /**
     * Type 11 bundles the three values into an InputContentInfoCompat.
     */
    public CompatHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        type = 11;
        wrapped = new InputContentInfoCompat(contentUri, description, linkUri);
    }

    public CompatHolder(ContentInfo contentInfo) {
        type = 9;
        // requireNonNull makes a null argument fail with NullPointerException at construction
        // rather than at first use.
        this.wrapped = Objects.requireNonNull(contentInfo);
    }

    /**
     * Type 8 starts a ContentInfo.Builder from the clip and source, which setFlags, setExtras and
     * setLinkUri then fill in.
     */
    public CompatHolder(ClipData clipData, int source) {
        type = 8;
        wrapped = new ContentInfo.Builder(clipData, source);
    }
}
