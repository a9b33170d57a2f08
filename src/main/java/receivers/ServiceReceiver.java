/*
 * A receiver with two roles, chosen by kind. Kind 1 answers a USB permission request for the
 * device in the static CompatHolder.pendingDevice and, if permission was granted, passes it to
 * CompatHolder.scannerManager with CompatHolder.usbManager. Any other kind closes the shared
 * UsbSession on a USB detach.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import bluetooth2.CompatHolder;
import usb.UsbSession;

/**
 * Kind 1 takes the answer to CompatHolder's USB permission request: the scanner it asked for last
 * is added, if granted, as if it had just appeared. Kind 0 closes the USB CDC session when a device is detached.
 */
public final class ServiceReceiver extends BroadcastReceiver {
    public final int kind;

    public ServiceReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 1) {
            // The answer is for the device CompatHolder asked for last.
            UsbDevice device = CompatHolder.pendingDevice;
            // Other actions, and answers that arrive with no pending device, are ignored.
            if (!"com.android.example.USB_PERMISSION".equals(intent.getAction()) || device == null) {
                return;
            }
            // A missing grant extra defaults to false, so it counts as denied.
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                Log.i(CompatHolder.logTag, "USB permission granted for " + device.getDeviceName());
                CompatHolder.scannerManager.usbDeviceAppeared(device, CompatHolder.usbManager);
            } else {
                Log.i(CompatHolder.logTag, "USB permission denied for " + device.getDeviceName());
            }
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction()) && UsbSession.instance != null) {
            UsbSession.instance.close();
        }
    }
}
