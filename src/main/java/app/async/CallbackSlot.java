package app.async;

import androidx.core.os.CancellationSignal.OnCancelListener;

/**
 * Holds one OnCancelListener; setListener blocks while busy is true.
 */
public final class CallbackSlot {

    public OnCancelListener listener;
    public boolean attached;
    public boolean busy;

    public void setListener(OnCancelListener listener) {
        synchronized (this) {
            // wait() needs the monitor held, and an interrupt only restarts the wait.
            while (busy) {
                try {
                    wait();
                } catch (InterruptedException ignored) {
                }
            }
            // Setting the same listener again returns without notifying it.
            if (this.listener == listener)
                return;

            this.listener = listener;

            // onCancel runs only if attached was true when the listener was stored.
            if (!attached)
                return;
        }
        // notified outside the lock
        listener.onCancel();
    }
}
