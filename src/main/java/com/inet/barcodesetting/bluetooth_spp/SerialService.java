package com.inet.barcodesetting.bluetooth_spp;

import app.tasks.ActionRunnable;

import app.scan.tasks.DispatchTask;

import bluetooth.CompatHelper;
import bluetooth.TerminalFragment;
import bluetooth.SerialMessage;
import bluetooth.ServiceErrorNotifier;
import bluetooth.SppCallback;
import bluetooth.SppConnectThread;
import bluetooth.LocalBinder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.inet.barcodesetting.R;

import java.util.LinkedList;

import util.BarcodeStrings;

/**
 * Service that owns a {@link SppConnectThread} and buffers its events while no
 * listener is attached.
 *
 * <p>An Activity binds through the {@link LocalBinder} and calls
 * {@link #attachListener(TerminalFragment)}; events that arrived while no listener was
 * attached are kept in {@link #deferredEvents} and replayed in order on attach.</p>
 */
public class SerialService extends Service implements SppCallback{

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SppConnectThread btConnection;
    public final LocalBinder binder = new LocalBinder(this);
    public final LinkedList<SerialMessage> queuedEvents = new LinkedList<>();
    public TerminalFragment serialListener;
    public final LinkedList<SerialMessage> deferredEvents = new LinkedList<>();
    public boolean active;

    /**
     * Replays all buffered events to the newly attached listener in order,
     * then clears both buffers. Must be called on the main thread.
     *
     * @param listener the Activity-side listener to deliver events into
     */
    public final void attachListener(TerminalFragment listener) {
        // The buffers are read and cleared only on the main thread; any other thread gets an
        // IllegalArgumentException and nothing is replayed.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalArgumentException("not in main thread");
        }

        stopForeground(true);

        // Set under the lock the callbacks use, so each event is either deferred before this point
        // or posted after it. Posted events run on this same main thread only after this method
        // returns, so they follow the replay.
        synchronized (this) {
            this.serialListener = listener;
        }
        // Event types are delivered as a zero-based index: connected, connect failed, data, read error.
        for (SerialMessage evt : queuedEvents) {
            // Indexes outside 0 to 3 are skipped without any delivery.
            switch (BarcodeStrings.indexOf(evt.type)) {
                case 0:
                    listener.onConnected();
                    break;
                case 1:
                    listener.onConnectFailed(evt.error);
                    break;
                case 2:
                    listener.onDataReceived(evt.data);
                    break;
                case 3:
                    listener.onReadError(evt.error);
                    break;
                default:
                    break;
            }
        }
        for (SerialMessage evt : deferredEvents) {
            switch (BarcodeStrings.indexOf(evt.type)) {
                case 0:
                    listener.onConnected();
                    break;
                case 1:
                    listener.onConnectFailed(evt.error);
                    break;
                case 2:
                    listener.onDataReceived(evt.data);
                    break;
                case 3:
                    listener.onReadError(evt.error);
                    break;
                default:
                    break;
            }
        }

        // Cleared only after both loops, so a later attach does not deliver the same events again.
        queuedEvents.clear();
        deferredEvents.clear();
    }

    /**
     * Detaches the listener; events then wait in the buffers for the next attach. While connected,
     * the service stays in the foreground, its notification offering to disconnect.
     */
    public final void detachListener() {
        if (active) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = CompatHelper.createNotificationChannel();
                CompatHelper.hideBadge(channel);
                getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }
            // Broadcast to the connection's disconnectReceiver.
            Intent disconnect = new Intent("com.inet.barcodesetting.Disconnect").setPackage(getPackageName());
            startForeground(1001, new NotificationCompat.Builder(this, "com.inet.barcodesetting.Channel")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Connected to " + btConnection.device.getName())
                    .setOngoing(true)
                    .addAction(0, "Disconnect", PendingIntent.getBroadcast(this, 1, disconnect,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build());
        }
        synchronized (this) {
            this.serialListener = null;
        }
    }

    /**
     * Detaches the connection's listener, closes the Bluetooth socket and unregisters
     * the connection's receiver. Safe to call multiple times.
     */
    public final void closeConnection() {
        // Cleared first, so callbacks arriving during or after the close neither post nor defer.
        active = false;
        stopForeground(true);
        SppConnectThread connection = btConnection;
        if (connection != null) {
            connection.listener = null;
            BluetoothSocket socket = connection.socket;
            if (socket != null) {
                // Close and unregister failures are swallowed so the remaining steps still run.
                try {
                    socket.close();
                } catch (Exception ignored) {
                }
                connection.socket = null;
            }
            try {
                connection.context.unregisterReceiver(connection.receiver);
            } catch (Exception ignored) {
            }
            // With btConnection null, a repeated call skips the whole block.
            btConnection = null;
        }
    }

    /** Posts a read error to the main handler, or defers it and closes the connection. */
    @Override
    public final void onReadError(Exception error) {
        // While inactive, events are dropped, not deferred.
        if (active) {
            synchronized (this) {
                if (serialListener != null) {
                    mainHandler.post(new ServiceErrorNotifier(this,
                                    error,
                                    0));
                } else {
                    // With no listener, the error is kept for the next attach and the connection
                    // closed; closing clears active, so later events are dropped.
                    deferredEvents.add(new SerialMessage(
                            4, null, error));
                    stopForeground(true);
                    closeConnection();
                }
            }
        }
    }

    /** Posts a connection error to the main handler, or defers it and closes the connection. */
    @Override
    public final void onConnectFailed(Exception error) {
        if (active) {
            synchronized (this) {
                if (serialListener != null) {
                    mainHandler.post(new ServiceErrorNotifier(this,
                                    error,
                                    1));
                } else {
                    // With no listener, the error is kept for the next attach and the connection
                    // closed; closing clears active, so later events are dropped.
                    deferredEvents.add(new SerialMessage(
                            2, null, error));
                    stopForeground(true);
                    closeConnection();
                }
            }
        }
    }

    /** Posts the byte array to the main handler (or defers to {@link #deferredEvents}). */
    @Override
    public final void onDataReceived(byte[] data) {
        if (active) {
            synchronized (this) {
                if (serialListener != null) {
                    mainHandler.post(new DispatchTask(this, 1, data));
                } else {
                    // The connection stays open here, so every read adds an entry until a listener
                    // attaches.
                    deferredEvents.add(new SerialMessage(
                            3, data, null));
                }
            }
        }
    }

    /** Posts a connected notification to the main handler (or defers to {@link #deferredEvents}). */
    @Override
    public final void onConnected() {
        if (active) {
            synchronized (this) {
                if (serialListener != null) {
                    mainHandler.post(new ActionRunnable(2, this));
                } else {
                    deferredEvents.add(new SerialMessage(
                            1, null, null));
                }
            }
        }
    }

    /** {@inheritDoc} Returns the {@link LocalBinder}. */
    @Override
    public final IBinder onBind(Intent intent) {
        return binder;
    }

    /** {@inheritDoc} Cleans up foreground notification and closes the Bluetooth socket. */
    @Override
    public final void onDestroy() {
        stopForeground(true);
        // closeConnection also stops the foreground state and does nothing more if the connection
        // is already closed.
        closeConnection();
        super.onDestroy();
    }
}
