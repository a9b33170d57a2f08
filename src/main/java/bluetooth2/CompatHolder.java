package bluetooth2;

import O.ContentInfoCompat;
import O.ViewCompat;
import O.WindowInsetsCompat;
import O.s0;

import android.app.PendingIntent;
import android.content.ClipData;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.material.behavior.SwipeDismissBehavior;

import bluetooth.CompatHelper;

import e0.S_2;

import h.I_2;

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

import m.D_2;

import n.H0;
import n.h1_2;
import n.l1_2;

import receiver.ServiceReceiver;

/**
 * Every interface method casts wrapped to the one type it expects, so it works only on a holder
 * built by the matching constructor. Calling it on any other holder throws ClassCastException. The
 * type field tags which constructor was used.
 */
public class CompatHolder implements P.s_2, O.q_2, D0.a_2, app.lansaro.ChangeListener, O.c_2, O.e_2, a0.i, K.b_2, H0, m0.e_2, m.w_2, m.j_2 {
    public final int type;
    public Object wrapped;

    public static String logTag;
    public static h.k_2 appContext;

    public static UsbManager usbManager;
    public static DeviceListener deviceRegistry;
    public static UsbDevice pendingDevice;

    /**
     * This constructor also overwrites the static logTag and appContext. The most recently
     * constructed holder therefore decides the context used by every scanner scan.
     */
    public CompatHolder(h.k_2 activity) {
        this.type = 0;
        this.wrapped = new ServiceReceiver(1);
        logTag = CompatHolder.class.getSimpleName();
        appContext = activity;
    }

    /**
     * This method scans the attached USB devices for vendor ID 1504 and product ID 5889. A device
     * with permission is connected and added to scannerList. A device without permission only
     * triggers a permission request and is not added during this scan. deviceRegistry must be
     * non-null before a permitted matching device is reached.
     */
    public void addAvailableScanners5889(HashSet scannerList) {
        Log.i(logTag, "getAvailableScannersList() Started");
        // If the USB service is unavailable, nothing is scanned, scannerList is untouched and the
        // closing log line is skipped.
        usbManager = (UsbManager)appContext.getSystemService(Context.USB_SERVICE);
        if (usbManager != null) {
            HashMap deviceList = usbManager.getDeviceList();
            Log.i(logTag, "getAvailableScannersList() System has " + deviceList.size() + " USB devices");
            Iterator deviceIterator = deviceList.values().iterator();
            while (deviceIterator.hasNext()) {
                UsbDevice device = (UsbDevice)deviceIterator.next();
                Log.i(logTag, "getAvailableScannersList() Device " + device.getDeviceName() + " vendorID is " + device.getVendorId() + " productID is " + device.getProductId());
                if (device.getVendorId() == 1504 && device.getProductId() == 5889) {
                    Log.i(logTag, "getAvailableScannersList() Matching device found");
                    if (usbManager.hasPermission(device)) {
                        Log.i(logTag, "getAvailableScannersList() manager has permissions to communicate with the device");
                        // Devices the registry already knows are skipped, so repeated scans do not
                        // build a second driver for the same device.
                        if (!deviceRegistry.isUsbScannerKnown(device)) {
                            Log.i(logTag, "getAvailableScannersList() Creating a new USB device object");
                            UsbScannerDriver scannerDriver = new UsbScannerDriver(appContext);
                            UsbScannerDriver usbScannerDriver = scannerDriver;
                            usbScannerDriver.deviceSerial = device.getDeviceName();
                            int t = device.getProductId();
                            device.getVendorId();
                            usbScannerDriver.productName = device.getProductName();
                            usbScannerDriver.scannerKind = 5;
                            usbScannerDriver.usbManager = usbManager;
                            usbScannerDriver.usbDevice = device;
                            // A driver that fails to connect is dropped and left out of
                            // scannerList.
                            if (usbScannerDriver.enumerateAndConnect(deviceRegistry)) {
                                scannerList.add(usbScannerDriver);
                                Log.i(logTag, "getAvailableScannersList() " + usbScannerDriver.productName + " has added in to the scannerList");
                                continue;
                            }

                            Log.i((String)logTag, (String)("getAvailableScannersList() " + usbScannerDriver.productName + " Unable to initialize. Ignore that. "));

                            continue;

                        }

                        Log.i((String)logTag, (String)"getAvailableScannersList() Device is already available");

                    } else {
                        Log.i((String)logTag, (String)"getAvailableScannersList() Matching device found and permission requested");
                        Intent intent;
                        PendingIntent permissionIntent;
                        // From API 31 a PendingIntent must declare its mutability, or creation
                        // throws. Older releases take 0.
                        if (Build.VERSION.SDK_INT >= 31)
                        {
                            intent = new Intent("com.android.example.USB_PERMISSION");
                            permissionIntent = PendingIntent.getBroadcast(appContext, 0, (Intent) intent, PendingIntent.FLAG_IMMUTABLE);
                        }
                        else
                        {
                            intent = new Intent("com.android.example.USB_PERMISSION");
                            permissionIntent = PendingIntent.getBroadcast(appContext, 0, (Intent) intent, 0);
                        }
                        // The filter action must equal the intent action above, or the permission
                        // result never reaches the receiver.
                        IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                        // API 33 added export flags for dynamically registered receivers, so newer
                        // releases register through CompatHelper.
                        if (Build.VERSION.SDK_INT >= 33)
                        {
                            CompatHelper.registerReceiver(appContext, (ServiceReceiver) this.wrapped, filter);
                        }
                        else
                        {
                            appContext.registerReceiver((ServiceReceiver)this.wrapped,filter);
                        }

                        // Only one pending device is kept. If several matching devices lack
                        // permission in one scan, the last one requested wins.
                        pendingDevice = device;
                        // The permission answer arrives later as a broadcast, not as the return
                        // value of this call.
                        usbManager.requestPermission(device, permissionIntent);
                    }
                }
            }
            Log.i((String)logTag, (String)("getAvailableScannersList() Completed and found " + scannerList.size() + " USB Scanners that has permissions"));
        }
    }
    /**
     * This follows the same flow as the 5889 scan, for product ID 6400, using UsbSnapiReader and
     * scannerKind 3.
     */
    public void addAvailableScanners6400(HashSet scannerList)
    {
        Log.i((String)logTag, (String)"getAvailableScannersList() Started");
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
                        Log.i((String)logTag, (String)"getAvailableScannersList() manager has permissions to communicate with the device");
                        if(!deviceRegistry.isUsbScannerKnown(device))
                        {
                            Log.i((String)logTag, (String)"getAvailableScannersList() Creating a new USB device object");
                            UsbSnapiReader scannerDriver = new UsbSnapiReader(appContext);
                            UsbSnapiReader usbScannerDriver = scannerDriver;
                            usbScannerDriver.productName = device.getDeviceName();
                            usbScannerDriver.serialNumber = device.getDeviceName();
                            int t = device.getProductId();
                            device.getVendorId();
                            usbScannerDriver.scannerKind = 3;
                            usbScannerDriver.usbManager = usbManager;
                            usbScannerDriver.device = device;
                            if(usbScannerDriver.connectDevice(deviceRegistry))
                            {
                                scannerList.add(usbScannerDriver);
                                Log.i((String)logTag, (String)("getAvailableScannersList() " + usbScannerDriver.productName + " has added in to the scannerList"));
                            } else
                            {
                                Log.i((String)logTag, (String)("getAvailableScannersList() " + usbScannerDriver.productName + " Unable to initialize. Ignore that. "));
                            }
                        } else
                        {
                            Log.i((String)logTag, (String)"getAvailableScannersList() Device is already available");
                        }
                    } else
                    {
                        Log.i((String)logTag, (String)"getAvailableScannersList() Matching device found and permission requested");
                        Intent intent;
                        PendingIntent permissionIntent;
                        if (Build.VERSION.SDK_INT >= 31)
                        {
                            intent = new Intent("com.android.example.USB_PERMISSION");
                            permissionIntent = PendingIntent.getBroadcast(appContext, 0, (Intent) intent, PendingIntent.FLAG_IMMUTABLE);
                        }
                        else
                        {
                            intent = new Intent("com.android.example.USB_PERMISSION");
                            permissionIntent = PendingIntent.getBroadcast(appContext, 0, (Intent) intent, 0);
                        }
                        IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                        if (Build.VERSION.SDK_INT >= 33)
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

            Log.i((String)logTag, (String)("getAvailableScannersList() Completed and found " + scannerList.size() + " USB Scanners that has permissions"));
        }
    }

    public String getIdentity()
    {
        // "AI" takes precedence over "A". The result is never null, and an empty string means both
        // keys are absent.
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

    public Integer getEapType()
    {
        Map credentials = (Map)this.wrapped;
        CharSequence eapValue = (CharSequence)credentials.get("E");
        // A missing or empty "E", or "NONE" in any letter case, gives -1. An unrecognised value
        // gives null.
        Integer eapType = -1;
        if (eapValue != null && eapValue.length() != 0)
        {
            String eap = (String)credentials.get("E");
            String upperEap;
            if (eap != null)
            {
                // Locale.ROOT keeps the uppercasing independent of the device language, so
                // matching stays stable under locales with special case rules.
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

            eapType = null;
        }

        return eapType;
    }

    public Integer getPhase2Type()
    {
        Map credentials = (Map)this.wrapped;
        CharSequence phase2Value = (CharSequence)credentials.get("PH2");
        // A missing or empty "PH2", or "NONE", gives 0. Unrecognised values give null.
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
                        // Below API 26, "AKA", "SIM" and "AKA_PRIME" break out of the switch and
                        // end as null, like unknown values.
                        if (Build.VERSION.SDK_INT >= 26)
                        {
                            return 6;
                        }
                        break;
                    case "GTC":
                        return 4;
                    case "PAP":
                        return 1;
                    case "SIM":
                        if (Build.VERSION.SDK_INT >= 26)
                        {
                            return 5;
                        }
                        break;
                    case "NONE":
                        return phase2Type;
                    case "AKA_PRIME":
                        if (Build.VERSION.SDK_INT >= 26)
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

    public String getPassword()
    {
        // Returns null when "P" is absent.
        return (String)((Map)this.wrapped).get("P");
    }

    public String getSsid()
    {
        Map credentials = (Map)this.wrapped;
        Object ssid = credentials.get("S");
        // Only a missing key throws. A key present with a null value returns null.
        if (ssid == null && !credentials.containsKey("S"))
        {
            throw new NoSuchElementException("Key S is missing in the map.");
        }
        return (String)ssid;
    }

    public boolean onCommandNotHandled(int viewId, int action, Bundle bundle) {
        return false;
    }

    public P.i getNullPreference(int checkbox) {
        return null;
    }

    public void dismissPanel() {
        ((e0.r_2)wrapped).m.M();
    }

    @Override
    public void a(Bundle extras)
    {
        C0.a_2.k((ContentInfo.Builder)this.wrapped, extras);
    }

    @Override
    public void b(m.l_2 node, boolean rootClosing)
    {
        if (node instanceof D_2)
        {
            ((D_2)node).z.k().c(false);
        }

        m.w_2 onMenuClosedCallback = ((n.k_2)this.wrapped).j;
        if (onMenuClosedCallback != null)
        {
            onMenuClosedCallback.b(node, rootClosing);
        }

    }

    @Override
    public void c(Uri linkUri)
    {
        C0.a_2.j((ContentInfo.Builder)this.wrapped, linkUri);
    }

    @Override
    public int d() {return ((ContentInfo)wrapped).getSource();}

    @Override
    public ClipData e() {return ((ContentInfo)wrapped).getClip();}

    @Override
    public boolean f(m.l_2 node) {
        n.k_2 presenter = (n.k_2) wrapped;
        // For presenter.h the method returns false without recording an id or calling the
        // callback.
        if (node == presenter.h) return false;
        presenter.D = ((D_2)node).A.a;
        m.w_2 callback = presenter.j;
        return callback != null ? callback.f(node) : false;
    }

    @Override
    public boolean g(View child) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) wrapped;
        // When behavior.w(child) is false, the view is left unchanged and false is returned.
        if (behavior.w(child)) {
            WeakHashMap viewCompatMap = ViewCompat.a;
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int swipeDirection = behavior.i;
            // Slide out towards the side the swipe direction points to, mirrored for RTL layouts
            child.offsetLeftAndRight(swipeDirection == 0 && isRtl || swipeDirection == 1 && !isRtl ? -child.getWidth() : child.getWidth());
            child.setAlpha(0.0F);
            return true;
        } else return false;
    }

    @Override
    public ContentInfoCompat h()
    {
        // Builds the ContentInfo and wraps it through the type-9 constructor.
        return new ContentInfoCompat(new CompatHolder(((ContentInfo.Builder)this.wrapped).build()));
    }

    @Override
    public void i(int resultCode, Serializable data) {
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

        // Codes 6, 7 and 8 are logged as errors with data cast to Throwable, so data must be a
        // Throwable or null for them. Unknown codes log an empty message.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", resultName);
        } else {
            Log.e("ProfileInstaller", resultName, (Throwable) data);
        }

        ((ProfileInstallReceiver) wrapped).setResultCode(resultCode);
    }

    @Override
    public void j(m.l_2 data, m.n_2 item) {
        ((m.f_2) wrapped).k.removeCallbacksAndMessages(data);
    }

    @Override
    public boolean k(m.l_2 menu, MenuItem item)
    {
        boolean handled = false;
        n.n_2 toolbarMenu = ((ActionMenuView)this.wrapped).F;
        // With no F menu attached, the item is reported as not handled.
        if (toolbarMenu != null) {
            Toolbar toolbarEntry = ((h1_2) toolbarMenu).f;
            int casted = 0;

            Iterator providers = ((CopyOnWriteArrayList) toolbarEntry.L.h).iterator();

            while (true) {
                // Providers get the item first. The toolbar callback is asked only if none of them
                // handled it.
                if (!providers.hasNext()) {
                    casted = 0;
                    break;
                }

                if (((e0.y_2) providers.next()).a.q(item)) {
                    casted = 1;
                    break;
                }
            }

            boolean selected = false;
            if (casted != 0) {
                selected = true;
            } else {
                l1_2 toolbarCallback = toolbarEntry.N;
                if (toolbarCallback != null) {
                    selected = ((I_2) toolbarCallback).f.f.f.onMenuItemSelected(0, item);
                }
            }

            if (selected) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void l()
    {
        ((S_2)this.wrapped).a();
    }

    @Override
    public int m() {return ((ContentInfo)wrapped).getFlags();}

    @Override
    public ContentInfo t() {return (ContentInfo)wrapped;}

    @Override
    public void onChanged(app.lansaro.StarRatingView ratingView) {
        app.datamatrix.BarcodeTypesFragment  fragment = (app.datamatrix.BarcodeTypesFragment) wrapped;

        if (fragment.presetList.getType().equals("001")) {
            fragment.previewContainer.setVisibility(View.GONE);
        } else if (fragment.presetList.getType().equals("002")) {
            fragment.previewContainer.setVisibility(View.GONE);
        } else {
            fragment.previewContainer.setVisibility(View.VISIBLE);
        }

        fragment.updateBarcode();
    }

    @Override
    public String toString() {
        // Only type 9 prints the wrapped ContentInfo. All other holders use the default Object
        // text.
        switch (type) {
        case 9:
            return "ContentInfoCompat{" + (ContentInfo) wrapped + "}";
        default:
        return super.toString();
        }
    }

    @Override
    public void o(E2.g_2 callback) {
        a0.a_2 factory = new a0.a_2("EmojiCompatInitializer");
        // There are no core threads, at most one worker and a 15-second keep-alive, so loading
        // runs on a single background thread that exits once idle. The unbounded queue makes
        // further tasks wait for that thread instead of starting new ones.
        ThreadPoolExecutor loadEmojiThread = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), factory);
        loadEmojiThread.allowCoreThreadTimeOut(true);
        loadEmojiThread.execute(new a0.l_2(this, callback, loadEmojiThread));
    }

    @Override
    public void p() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void q(m.l_2 node, m.n_2 item) {
        m.f_2 handler = (m.f_2) wrapped;
        Handler subMenuHandler = handler.k;
        // Every pending delayed task is cancelled before scheduling, so at most one is queued.
        subMenuHandler.removeCallbacksAndMessages(null);
        ArrayList entries = handler.m_3;
        int count = entries.size();
        int index = 0;
        while (true) {
            if (index >= count) {
                index = -1;
                break;
            }
            if (node == ((m.e_2) entries.get(index)).b) {
                break;
            }
            index++;
        }
        // A node that is not among the entries schedules nothing.
        if (index == -1) return;

        index++;
        // The entry after the matched one is passed on, or null when the match is the last entry.
        m.e_2 nextEntry = index < entries.size() ? (m.e_2) entries.get(index) : null;

        m.d_2 task = new m.d_2(this, nextEntry, item, node);
        long delayTime = SystemClock.uptimeMillis() + 200L;
        // The node is used as the callback token, which lets j() cancel exactly this node's
        // pending task.
        handler.k.postAtTime(task, node, delayTime);
    }

    @Override
    public WindowInsetsCompat r(View view, WindowInsetsCompat insets) {
        CoordinatorLayout layout = (CoordinatorLayout) wrapped;
        // Equal insets are ignored, which avoids a relayout on repeated dispatches.
        if (!Objects.equals(layout.s, insets)) {
            layout.s = insets;
            boolean didBlockInteraction = insets.d() > 0;
            layout.t = didBlockInteraction;
            // Drawing is skipped only when d() is not positive and no background is set.
            layout.setWillNotDraw(!didBlockInteraction && layout.getBackground() == null);

            s0 impl = insets.a;
            if (!impl.m()) {
                for (int i = 0, count = layout.getChildCount(); i < count; i++) {
                    View child = layout.getChildAt(i);
                    WeakHashMap viewCompatMap = ViewCompat.a;
                    if (child.getFitsSystemWindows() && ((B.f_2) child.getLayoutParams()).a != null && impl.m()) {
                        break;
                    }
                }
            }
            layout.requestLayout();
        }
        return insets;
    }

    @Override
    public void s(m.l_2 panelNode) {
        m.j_2 toolbarDelegate = ((ActionMenuView)wrapped).A;
        if (toolbarDelegate != null) {
            toolbarDelegate.s(panelNode);
        }
    }

    public CompatHolder(int type) {
        this.type = type;
    }

    public CompatHolder(int type, Object wrapped) {
        this.type = type;
        this.wrapped = wrapped;
    }

    @Override
    public void u(int sourceFlags) {
        C0.a_2.i((ContentInfo.Builder) wrapped, sourceFlags);
    }

    public void verifyMapKey(int key) {
        if (((HashMap) this.wrapped).containsKey(key)) {
            ((HashMap) this.wrapped).get(key).getClass();
            throw new ClassCastException();
        } else {
            CompatHolder registered = registry.AppRegistry.instance;
        }
    }

    // Reed-Solomon error correction of the received codewords in place
    public void decode(int[] received, int ecCount) throws m1.c_2 {
        int[] coefficients = received;
        // An empty array is rejected. An all-zero array of any length collapses to the single
        // coefficient {0}, so every syndrome becomes 0 and the method returns without changes.
        if (received.length == 0) {
            throw new IllegalArgumentException();
        }
        int length = received.length;
        int errorIndex = 0;
        if (length > 1 && received[0] == 0) {
            int firstNonZero;
            for (firstNonZero = 1; firstNonZero < length && received[firstNonZero] == 0; firstNonZero++) {}
            if (firstNonZero == length) {
                coefficients = new int[]{0};
            } else {
                int trimmedLength = length - firstNonZero;
                coefficients = new int[trimmedLength];
                System.arraycopy(received, firstNonZero, coefficients, 0, trimmedLength);
            }
        }
        int[] syndromes = new int[ecCount];
        int noError = 1;
        int syndromeIndex = 0;
        m1.a_2 field;
        while (true) {
            field = (m1.a_2) this.wrapped;
            if (syndromeIndex >= ecCount) {
                break;
            }
            int exponent = field.g + syndromeIndex;
            int point = field.a[exponent];
            int evaluation;
            // A point of 0 leaves only the constant term, which is the last coefficient. A point
            // of 1 reduces to the XOR of all coefficients. Any other point is evaluated by
            // Horner's scheme from the leading coefficient down.
            if (point == 0) {
                evaluation = coefficients[coefficients.length - 1];
            } else if (point == 1) {
                int coefficientCount = coefficients.length;
                evaluation = 0;
                for (int c = 0; c < coefficientCount; c++) {
                    int coefficient = coefficients[c];
                    m1.a_2 fieldInstance = m1.a_2.h;
                    evaluation ^= coefficient;
                }
            } else {
                evaluation = coefficients[0];
                int coefficientCount = coefficients.length;
                for (int c = 1; c < coefficientCount; c++) {
                    evaluation = field.c(point, evaluation) ^ coefficients[c];
                }
            }
            // Syndromes are stored in reverse order, so the array reads from the highest degree
            // down, like the coefficients. With ecCount 4, syndrome 0 lands in index 3 and
            // syndrome 3 in index 0.
            syndromes[ecCount - 1 - syndromeIndex] = evaluation;
            if (evaluation != 0) {
                noError = 0;
            }
            syndromeIndex++;
        }
        // If every syndrome is zero, the codewords are taken as correct and received is left
        // unchanged.
        if (noError != 0) {
            return;
        }
        m1.b_2 previousRemainder = new m1.b_2(field, syndromes);
        m1.b_2 remainder = field.a(ecCount, 1);
        // The swap keeps previousRemainder as the polynomial of higher degree, which the division
        // step below needs.
        if (remainder.d() >= previousRemainder.d()) {
            m1.b_2 swap = remainder;
            remainder = previousRemainder;
            previousRemainder = swap;
        }
        m1.b_2 zero = field.c;
        m1.b_2 sigma = field.d;
        m1.b_2 previousSigma = zero;
        // The Euclidean steps stop once the remainder's degree drops below ecCount / 2. With
        // ecCount 10, the loop ends at degree 4 or less, so at most 5 errors can be located.
        while (remainder.d() >= ecCount / 2) {
            // A zero remainder before the degree bound is reached means the data cannot be
            // corrected, and the method throws instead of dividing by zero.
            if (remainder.e()) {
                throw new m1.c_2("r_{i-1} was zero");
            }
            int inverseLeading = field.b(remainder.c(remainder.d()));
            m1.b_2 quotient = zero;
            int degreeDiff;
            int scale;
            // Each pass removes the leading term of previousRemainder and adds the matching
            // monomial to quotient. It ends once the degree falls below the divisor's degree or
            // the polynomial becomes zero.
            for (; previousRemainder.d() >= remainder.d() && !previousRemainder.e(); previousRemainder = previousRemainder.a(remainder.h(degreeDiff, scale))) {
                degreeDiff = previousRemainder.d() - remainder.d();
                scale = field.c(previousRemainder.c(previousRemainder.d()), inverseLeading);
                quotient = quotient.a(field.a(degreeDiff, scale));
            }
            m1.b_2 nextSigma = quotient.g(sigma).a(previousSigma);
            // After a full division the degree must have dropped. Otherwise the loop above could
            // not have made progress.
            if (previousRemainder.d() >= remainder.d()) {
                throw new IllegalStateException("Division algorithm failed to reduce polynomial?");
            }
            m1.b_2 swap = previousRemainder;
            previousRemainder = remainder;
            remainder = swap;
            previousSigma = sigma;
            sigma = nextSigma;
        }
        int sigmaAtZero = sigma.c(0);
        // A zero constant term cannot be normalised, so the locator and evaluator are both scaled
        // by the same factor only when it is nonzero.
        if (sigmaAtZero == 0) {
            throw new m1.c_2("sigmaTilde(0) was zero");
        }
        m1.b_2[] sigmaOmega = new m1.b_2[2];
        int inverse = field.b(sigmaAtZero);
        sigmaOmega[0] = sigma.f(inverse);
        sigmaOmega[1] = remainder.f(inverse);
        m1.b_2 errorLocator = sigmaOmega[0];
        m1.b_2 errorEvaluator = sigmaOmega[1];
        int errorCount = errorLocator.d();
        int[] errorLocations;
        // A degree-1 locator yields its single location straight from coefficient 1, without
        // searching.
        if (errorCount == 1) {
            errorLocations = new int[]{errorLocator.c(1)};
        } else {
            errorLocations = new int[errorCount];
            int found = 0;
            // The search tries every candidate from 1 up to field.e - 1. It stops early once as
            // many roots as the locator's degree have been found.
            for (int candidate = 1; candidate < field.e && found < errorCount; candidate++) {
                if (errorLocator.b(candidate) == 0) {
                    errorLocations[found] = field.b(candidate);
                    found++;
                }
            }
            // Fewer roots than the locator's degree means the errors cannot be placed, and the
            // codewords are reported as uncorrectable.
            if (found != errorCount) {
                throw new m1.c_2("Error locator degree does not match number of roots");
            }
        }
        int locationCount = errorLocations.length;
        int[] errorMagnitudes = new int[locationCount];
        for (int current = 0; current < locationCount; current++) {
            int inverseLocation = field.b(errorLocations[current]);
            int denominator = 1;
            for (int other = 0; other < locationCount; other++) {
                if (current != other) {
                    int term = field.c(errorLocations[other], inverseLocation);
                    // Choosing term | 1 or term & ~1 by the low bit is the same as term ^ 1. For
                    // example, 6 becomes 7 and 7 becomes 6.
                    denominator = field.c(denominator, (term & 1) == 0 ? term | 1 : term & ~1);
                }
            }
            int magnitude = errorMagnitudes[current] = field.c(errorEvaluator.b(inverseLocation), field.b(denominator));
            // The extra factor is applied only when field.g is nonzero, which shifts the first
            // syndrome exponent.
            if (field.g != 0) {
                errorMagnitudes[current] = field.c(magnitude, inverseLocation);
            }
        }
        for (; errorIndex < errorLocations.length; errorIndex++) {
            int lastIndex = received.length - 1;
            int location = errorLocations[errorIndex];
            if (location == 0) {
                throw new IllegalArgumentException();
            }
            // The position is measured back from the last slot of the original array. A negative
            // result points before the first codeword and is treated as uncorrectable.
            int position = lastIndex - field.b[location];
            if (position < 0) {
                throw new m1.c_2("Bad error location");
            }
            // The correction is an XOR, matching the XOR used for addition throughout this method.
            received[position] ^= errorMagnitudes[errorIndex];
        }
    }

    public P.i getNullOption(int process) {
        return null;
    }

    public CompatHolder(TextView textView) {
        type = 17;
        this.wrapped = new c0.g_2(textView);
    }

    public CompatHolder(EditText editText) {
        type = 16;
        this.wrapped = new E1.c_2(editText);
    }

    public CompatHolder() {
        type = 10;
        // API 26 and later wrap P.k_2, and older releases wrap P.j_2, both built around this
        // holder.
        if (Build.VERSION.SDK_INT >= 26)
            wrapped = new P.k_2(this);
        else
            wrapped = new P.j_2(this);
    }

    public CompatHolder(Context context)
    {
        this.type = 15;
        // Storing the application context keeps this holder from holding a reference to a
        // shorter-lived context passed in.
        this.wrapped = context.getApplicationContext();
    }

    public CompatHolder(Uri contentUri, ClipDescription description, Uri linkUri) {
        type = 11;
        // API 25 and later wrap T.g_2, and older releases wrap N0.v_2.
        if (Build.VERSION.SDK_INT >= 25)
            wrapped = new T.g_2(contentUri, description, linkUri);
        else
            wrapped = new N0.v_2(contentUri, description, linkUri);
    }

    public CompatHolder(ContentInfo contentInfo) {
        type = 9;
        // A null ContentInfo fails here at construction rather than at first use.
        this.wrapped = Objects.requireNonNull(contentInfo);
    }

    public CompatHolder(ClipData clipData, int source) {
        type = 8;
        wrapped = C0.a_2.e(clipData, source);
    }
}
