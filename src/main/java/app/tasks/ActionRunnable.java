package app.tasks;

import activities.CompatActivity;
import autocomplete.AutoCompleteController;
import autocomplete.AutoCompleteState;
import bluetooth.ConnectionThread;
import bluetooth.SerialMessage;
import bluetooth.SppConnectThread;
import bytes.ByteUtils;
import callbacks.EmojiCallback;
import compat.ServiceLocator;
import crop.CropCallback;
import deferred.ArgRunnable;
import dragging.ViewDragHelper;
import drawer.DrawerLayoutParams;
import drawer.DrawerState;
import emoji.FontLoader;
import fonts.FontRequestResult;
import fragments.BarcodeOptionsDialog;
import fragments.EncodeFragment;
import hosts.FragmentHost;
import internal.Intrinsics;
import app.compat.MetadataHolder;
import navigation.NavigationHolder;
import navigationui.NavigationItem;
import navigationui.NavigationListener;
import runnables.PendingRunnable;
import runnables.RunnableHelper;
import scanner.BarcodeViews;
import scanning.ScanHolder;
import scanning.ScanState;
import scroll.ScrollIndicatorUtil;
import settings.AppContext;
import sidesheet.SideSheetHolder;
import app.async.TraceConfig;
import typeface.TypefaceProvider;
import bluetooth2.UsbSnapiReader;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.C_2;
import androidx.lifecycle.m_2;
import androidx.lifecycle.u_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.inet.barcodesetting.bluetooth_spp.SerialService;
import com.inet.binaryeye.activity.CameraActivity;
import com.inet.binaryeye.widget.ConfinedScrollView;
import com.inet.binaryeye.widget.CropImageView;
import com.inet.binaryeye.widget.DetectorView;
import com.journeyapps.barcodescanner.BarcodeView;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.concurrent.Executors;

/**
 * Runs one of several posted actions, chosen by kind. The target must have the type that kind's
 * case casts to, or run throws ClassCastException.
 */
public final class ActionRunnable implements Runnable {
   public final int kind;
   public final Object target;

   public ActionRunnable(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public final void run() {
      switch (this.kind) {
         case 0: {
            Activity activity = (Activity)this.target;
            if (!activity.isFinishing()) {
               int sdk = Build.VERSION.SDK_INT;
               // reading a field loads the reflection cache
               Class<?> threadClass = HiddenApiCache.activityThreadClass;
               // From API 28 a plain recreate is enough and no reflection is used.
               if (sdk >= 28) {
                  activity.recreate();
               } else {
                  // On API 26 and 27 the relaunch goes through the reflected method rather than
                  // recreate.
                  boolean needsRelaunch = sdk == 26 || sdk == 27;
                  Method relaunchMethod = HiddenApiCache.method;
                  // The reflective path is taken only if every method it needs was found.
                  // Otherwise control falls to the plain recreate.
                  if ((!needsRelaunch || relaunchMethod != null)
                        && (HiddenApiCache.performStopMethod != null || HiddenApiCache.legacyPerformStopMethod != null)) {
                     try {
                        Object token = HiddenApiCache.tokenField.get(activity);
                        if (token != null) {
                           Object mainThread = HiddenApiCache.mainThreadField.get(activity);
                           if (mainThread != null) {
                              Application application = activity.getApplication();
                              // Callbacks are registered before the relaunch is triggered. The
                              // kind-3 task is then posted whether the relaunch returns or throws.
                              ActivityCallbacks callbacks = new ActivityCallbacks(activity);
                              application.registerActivityLifecycleCallbacks(callbacks);
                              Handler handler = HiddenApiCache.handler;
                              handler.post(new ArgRunnable(callbacks, token, 2, false));
                              try {
                                 if (needsRelaunch) {
                                    Integer zero = 0;
                                    Boolean no = Boolean.FALSE;
                                    // The argument count and order must match the reflected
                                    // method's signature. Zero, false and null fill the unused
                                    // parameters.
                                    relaunchMethod.invoke(mainThread, token, null, null, zero, no, null, null, no, no);
                                 } else {
                                    activity.recreate();
                                 }
                              } catch (Throwable e) {
                                 handler.post(new ArgRunnable(application, callbacks, 3, false));
                                 throw e;
                              }

                              handler.post(new ArgRunnable(application, callbacks, 3, false));
                              return;
                           }
                        }
                     } catch (Throwable e) {
                        // falls back to a plain recreate below
                     }
                  }

                  // Reached when reflection is unavailable, the token or main thread is null, or
                  // any step threw.
                  activity.recreate();
               }
            }

            return;
         }
         case 1:
            ((CarouselLayoutManager)this.target).l0();
            return;
         case 2: {
            SerialService service = (SerialService)this.target;
            ConnectionThread listener = service.listener;
            if (listener != null) {
               listener.onConnected();
            } else {
               // With no listener attached yet, a type-1 message is queued instead of being
               // dropped.
               service.pendingMessages.add(new SerialMessage(1, null, null));
            }

            return;
         }
         case 3: {
            ConnectionThread connection = (ConnectionThread)this.target;
            try {
               // Any exception from the lookup or setup, such as a malformed address, is routed to
               // onConnectError.
               BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(connection.deviceAddress);
               connection.showStatus("connecting...");
               connection.connectionState = 2;
               Context applicationContext = connection.o().getApplicationContext();
               SppConnectThread socket = new SppConnectThread(applicationContext, device);
               SerialService service = connection.service;
               socket.service = service;
               IntentFilter filter = new IntentFilter("com.inet.barcodesetting.Disconnect");
               // The receiver is registered on the application context, so it does not depend on
               // an activity's lifetime.
               applicationContext.registerReceiver(socket.disconnectReceiver, filter);
               // Connecting runs on its own single-thread executor. The service is marked
               // connected as soon as the task is submitted, not when the socket opens.
               Executors.newSingleThreadExecutor().submit(socket);
               service.socket = socket;
               service.connected = true;
            } catch (Exception e) {
               connection.onConnectError(e);
            }

            return;
         }
         case 4: {
            View view = (View)this.target;
            InputMethodManager inputMethodManager = ServiceLocator.getSystemService(view.getContext(), InputMethodManager.class);
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
            inputMethodManager.showSoftInput(view, 1);
            return;
         }
         case 5: {
            NavigationHolder holder = (NavigationHolder)this.target;
            NavigationListener listener = (NavigationListener)holder.listener;
            if (listener != null) {
               listener.handle((NavigationItem)holder.item, (NavigationView)holder.navigationView, true);
            }

            return;
         }
         case 6: {
            SideSheetHolder holder = (SideSheetHolder)this.target;
            // Cleared first so another settle can be posted while this one runs.
            holder.posted = false;
            SideSheetBehavior behavior = (SideSheetBehavior)holder.behavior;
            ViewDragHelper dragHelper = behavior.n;
            // While the drag helper is still moving, keep settling toward targetState. Otherwise,
            // if m is 2, apply targetState directly.
            if (dragHelper != null && dragHelper.g()) {
               holder.settleTo(holder.targetState);
            } else if (behavior.m == 2) {
               behavior.x(holder.targetState);
            }

            return;
         }
         case 7:
            ((CameraActivity)this.target).ready = true;
            return;
         case 8:
            ((DrawerLayout)this.target).e(false);
            return;
         case 9: {
            DrawerState state = (DrawerState)this.target;
            int edgeSize = state.dragHelper.o;
            int gravity = state.gravity;
            boolean leftEdge;
            // Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT.
            if (gravity == 3) {
               leftEdge = true;
            } else {
               leftEdge = false;
            }

            DrawerLayout drawerLayout = state.drawerLayout;
            View drawer;
            int left;
            if (leftEdge) {
               drawer = drawerLayout.f(3);
               // A left drawer peeks edgeSize pixels into view. For example, width 300 and edge 20
               // give left -280.
               left = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
            } else {
               drawer = drawerLayout.f(5);
               // A right drawer peeks from the far edge. For example, layout width 1080 and edge
               // 20 give left 1060.
               left = drawerLayout.getWidth() - edgeSize;
            }

            // Moves the drawer only if it is hidden further than the peek position and j(drawer)
            // is 0.
            if (drawer != null && (leftEdge && drawer.getLeft() < left || !leftEdge && drawer.getLeft() > left) && drawerLayout.j(drawer) == 0) {
               DrawerLayoutParams params = (DrawerLayoutParams)drawer.getLayoutParams();
               state.dragHelper.s(drawer, left, drawer.getTop());
               params.peeking = true;
               drawerLayout.invalidate();
               // The opposite drawer is closed so both never peek at once.
               View otherDrawer = drawerLayout.f(gravity == 3 ? 5 : 3);
               if (otherDrawer != null) {
                  drawerLayout.c(otherDrawer, true);
               }

               // Sends one ACTION_CANCEL (3) to every child, only once, so touches in progress end
               // when peeking starts.
               if (!drawerLayout.y) {
                  long now = SystemClock.uptimeMillis();
                  MotionEvent event = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
                  int childCount = drawerLayout.getChildCount();

                  for(int i = 0; i < childCount; ++i) {
                     drawerLayout.getChildAt(i).dispatchTouchEvent(event);
                  }

                  event.recycle();
                  drawerLayout.y = true;
               }
            }

            return;
         }
         case 10:
            ((AutoCompleteController)this.target).animateIcon(true);
            return;
         case 11: {
            AutoCompleteState state = (AutoCompleteState)this.target;
            boolean popupShowing = state.autoCompleteView.isPopupShowing();
            state.setEndIconChecked(popupShowing);
            // Records whether the popup was showing when this ran.
            state.popupDirty = popupShowing;
            return;
         }
         case 12:
            ((TextInputLayout)this.target).i.requestLayout();
            return;
         case 13: {
            FontLoader loader = (FontLoader)this.target;
            // Stops early if no callback is waiting. The check is made under the lock.
            synchronized(loader.lock) {
               if (loader.callback == null) {
                  return;
               }
            }

            Throwable error;
            try {
               FontRequestResult font = loader.fetchFont();
               int resultCode = font.resultCode;
               if (resultCode == 2) {
                  synchronized(loader.lock) {
                  }
               }

               // Any nonzero result code becomes a failure and is reported through onFailed.
               if (resultCode != 0) {
                  throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
               }

               // reading a field loads TraceConfig before tracing
               int traceTag = TraceConfig.traceTag;
               MetadataHolder metadata;
               // Each section is closed in its own finally, so begin and end stay paired even when
               // mapping or reading metadata throws.
               Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
               try {
                  FontRequestResult[] fonts = new FontRequestResult[]{font};
                  Typeface typeface = TypefaceProvider.impl.createFromFontInfo(loader.context, fonts, 0);
                  MappedByteBuffer buffer = ByteUtils.mapFile(loader.context, font.uri);
                  if (buffer == null || typeface == null) {
                     throw new RuntimeException("Unable to open file.");
                  }

                  try {
                     Trace.beginSection("EmojiCompat.MetadataRepo.create");
                     metadata = new MetadataHolder(typeface, ByteUtils.readMetadata(buffer));
                  } finally {
                     Trace.endSection();
                  }
               } finally {
                  Trace.endSection();
               }

               // The callback is read again under the lock. If it was cleared in the meantime,
               // nothing is delivered.
               synchronized(loader.lock) {
                  EmojiCallback callback = loader.callback;
                  if (callback != null) {
                     callback.onLoaded(metadata);
                  }
               }

               // cleanUp runs on both the success path and the failure path.
               loader.cleanUp();
               return;
            } catch (Throwable e) {
               error = e;
            }

            synchronized(loader.lock) {
               EmojiCallback callback = loader.callback;
               if (callback != null) {
                  callback.onFailed(error);
               }
            }

            loader.cleanUp();
            return;
         }
         case 14:
            ((EncodeFragment)this.target).refresh();
            return;
         case 15: {
            AdapterView formatView = ((BarcodeOptionsDialog)this.target).formatView;
            if (formatView != null) {
               formatView.setSelection(AppContext.prefs.lastFormatIndex);
               return;
            } else {
               Intrinsics.g("formatView");
               throw null;
            }
         }
         case 16: {
            C_2 owner = (C_2)this.target;
            int started = owner.g;
            u_2 registry = owner.k;
            // Pause is dispatched when g is 0. Stop also needs f to be 0 and a pause to have been
            // dispatched first.
            if (started == 0) {
               owner.h = true;
               registry.d(m_2.ON_PAUSE);
            }

            if (owner.f == 0 && owner.h) {
               registry.d(m_2.ON_STOP);
               owner.i = true;
            }

            return;
         }
         case 17:
            ((CompatActivity)this.target).invalidateOptionsMenu();
            return;
         case 18: {
            PendingRunnable holder = (PendingRunnable)this.target;
            Runnable pending = holder.pending;
            if (pending != null) {
               // Cleared only after run returns, so each pending task runs at most once.
               pending.run();
               holder.pending = null;
               return;
            }

            return;
         }
         case 19:
            RunnableHelper.execute((RunnableHelper)this.target);
            return;
         case 20:
            ((com.google.android.material.timepicker.e_2)this.target).m();
            return;
         case 21: {
            ConfinedScrollView scrollView = (ConfinedScrollView)this.target;
            View child = scrollView.getChildAt(0);
            // With no child, the scrollable flag and the indicator stay unchanged.
            if (child != null) {
               int height = scrollView.getHeight();
               int childHeight = child.getHeight();
               int contentTop = scrollView.getPaddingTop() + childHeight;
               // Scrollable when the child plus both paddings exceeds the view height. For
               // example, height 800, padding 16, child 790 and padding 16 give 822 > 800.
               scrollView.scrollable = height < scrollView.getPaddingBottom() + contentTop;
               Context context = scrollView.getContext();
               Intrinsics.d(context, "getContext(...)");
               ScrollIndicatorUtil.update(context, scrollView.getScrollY() > 0, scrollView.scrollable);
               return;
            }

            return;
         }
         case 22: {
            CropImageView cropImageView = (CropImageView)this.target;
            CropCallback callback = cropImageView.cropCallback;
            if (callback != null) {
               callback.invoke();
            }

            return;
         }
         case 23: {
            DetectorView detectorView = (DetectorView)this.target;
            // Alpha 0 hides the marker. invalidate redraws it without the marker.
            detectorView.markerAlpha = 0;
            detectorView.invalidate();
            return;
         }
         case 24:
            BarcodeViews.update((BarcodeView)((FragmentHost)this.target).view);
            return;
         case 25: {
            ScanState state = ((ScanHolder)this.target).state;
            // Cleared before update so update sees the stopped state.
            state.running = false;
            state.update();
            return;
         }
         default: {
            // Every kind not matched above reaches here. Closing goes in the order receiver,
            // reader, writer, then the connection.
            UsbSnapiReader usbReader = (UsbSnapiReader)this.target;
            usbReader.receiver.close();
            usbReader.reader.close();
            usbReader.writer.close();
            usbReader.connection.close();
            return;
         }
      }
   }
}
