/*
 * Bundles many small deferred UI and connection actions into one Runnable. The constructor stores
 * an integer kind and a target object, and run switches on the kind, casts the target to the type
 * that branch expects, and performs one action. The kind and the target's real type must agree, or
 * the cast throws ClassCastException when run executes. The actions include recreating an
 * activity, showing the soft keyboard, starting a Bluetooth serial connection, reporting or
 * queueing a connected event, recomputing a scroll view's scrollability, and closing a USB
 * reader's requests.
 */
package app.tasks;

import bluetooth.TerminalFragment;
import bluetooth.SerialMessage;
import bluetooth.SppConnectThread;
import crop.CropCallback;
import scroll.ScrollIndicatorUtil;
import bluetooth2.UsbSnapiReader;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.inet.barcodesetting.bluetooth_spp.SerialService;
import com.inet.binaryeye.activity.CameraActivity;
import com.inet.binaryeye.widget.ConfinedScrollView;
import com.inet.binaryeye.widget.CropImageView;
import com.inet.binaryeye.widget.DetectorView;

import java.util.Objects;
import java.util.concurrent.Executors;

public final class ActionRunnable implements Runnable {
   /**
    * Selects the branch in run; any value without its own case falls to the default branch.
    */
   public final int kind;
   /**
    * Not checked before use; each branch casts it straight to the type it needs.
    */
   public final Object target;

   public ActionRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public final void run() {
      switch (this.kind) {
         case 0: {
            Activity activity = (Activity)this.target;
            ActivityCompat.recreate(activity);
            return;
         }
         case 2: {
            SerialService service = (SerialService)this.target;
            TerminalFragment listener = service.serialListener;
            // With no listener attached, the connected event is kept in queuedEvents as a
            // SerialMessage built with 1 and two nulls, rather than being dropped.
            if (listener != null) {
               listener.onConnected();
            } else {
               service.queuedEvents.add(new SerialMessage(1, null, null));
            }

            return;
         }
         case 3: {
            TerminalFragment connection = (TerminalFragment)this.target;
            try {
               // Any exception from the lookup or setup, such as a malformed address, is routed to
               // onConnectFailed.
               BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(connection.deviceAddress);
               connection.showStatus("connecting...");
               // The state is set to 2 before the socket is even created, while the status text
               // says connecting.
               connection.state = 2;
               Context applicationContext = connection.requireActivity().getApplicationContext();
               SppConnectThread socket = new SppConnectThread(applicationContext, device);
               SerialService service = connection.serialService;
               // The service is set as the socket's listener before the thread is submitted, so
               // the field is in place by the time the thread runs.
               socket.listener = service;
               IntentFilter filter = new IntentFilter("com.inet.barcodesetting.Disconnect");
               // The socket's receiver is registered on the application context, not the activity,
               // with a filter for the Disconnect action.
               applicationContext.registerReceiver(socket.receiver, filter);
               // Connecting runs on its own single-thread executor. The service is marked
               // connected before the task is submitted, so the thread's first events are not dropped.
               service.btConnection = socket;
               service.active = true;
               Executors.newSingleThreadExecutor().submit(socket);
            } catch (Exception e) {
               connection.onConnectFailed(e);
            }

            return;
         }
         case 4: {
            View view = (View)this.target;
            InputMethodManager inputMethodManager = ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
            // SHOW_IMPLICIT makes this an implicit request, which the system may decline when the
            // user did not explicitly ask for input.
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            return;
         }
         case 7:
            ((CameraActivity)this.target).ready = true;
            return;
         case 8:
            ((DrawerLayout)this.target).closeDrawers();
            return;
         case 12:
            ((TextInputLayout)this.target).getEditText().requestLayout();
            return;
         case 17:
            ((Activity)this.target).invalidateOptionsMenu();
            return;
         case 21: {
            ConfinedScrollView scrollView = (ConfinedScrollView)this.target;
            View child = scrollView.getChildAt(0);
            // With no child there is nothing to measure, so scrollable keeps its previous value.
            if (child != null) {
               int height = scrollView.getHeight();
               int childHeight = child.getHeight();
               int contentBottom = scrollView.getPaddingTop() + childHeight;
               // The content needs paddingTop plus child height plus paddingBottom; scrollable is
               // true only when that exceeds the view height. Example: height 500, paddings 10 and
               // 10, child 490 gives 510, so true; a 480 child gives exactly 500, so false.
               scrollView.scrollable = height < scrollView.getPaddingBottom() + contentBottom;
               Context context = scrollView.getContext();
               Objects.requireNonNull(context, "getContext(...)");
               // The indicator gets two flags: whether the view is scrolled away from the top, and
               // whether it can scroll at all.
               ScrollIndicatorUtil.update(context, scrollView.getScrollY() > 0, scrollView.scrollable);
               return;
            }

            return;
         }
         case 22: {
            CropImageView cropImageView = (CropImageView)this.target;
            CropCallback callback = cropImageView.cropCallback;
            // The crop callback is optional; without one this branch does nothing.
            if (callback != null) {
               callback.invoke();
            }

            return;
         }
         case 23: {
            DetectorView detectorView = (DetectorView)this.target;
            detectorView.markerAlpha = 0;
            // Zeroing the marker alpha and then invalidating schedules a redraw, so the next draw
            // uses the zero alpha.
            detectorView.invalidate();
            return;
         }
         default: {
            // Every kind not matched above reaches here. Closing goes in the order hidRequest,
            // imageRequest, videoRequest, then the connection.
            UsbSnapiReader usbReader = (UsbSnapiReader)this.target;
            usbReader.hidRequest.close();
            usbReader.imageRequest.close();
            usbReader.videoRequest.close();
            // If any close throws, the closes after it are skipped and the exception leaves run.
            usbReader.connection.close();
            return;
         }
      }
   }
}
