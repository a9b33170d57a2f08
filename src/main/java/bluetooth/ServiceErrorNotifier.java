/*
 * A Runnable that delivers one SerialService error to the service's TerminalFragment listener. If
 * no listener is attached, it queues the error as a SerialMessage, removes the foreground
 * notification and closes the connection. The kind chosen at construction decides whether the
 * error counts as a read error or a connect failure, and that picks the callback and the queued
 * type code.
 */
package bluetooth;

import com.inet.barcodesetting.bluetooth_spp.SerialService;

public final class ServiceErrorNotifier implements Runnable {
    public final int kind;
    public final SerialService service;
    public final Exception error;

    public ServiceErrorNotifier(SerialService serialService, Exception exception, int kind) {
        this.kind = kind;
        this.service = serialService;
        this.error = exception;
    }

    @Override
    public final void run() {
        // Kind 0 means a read error; any other value means a connect failure.
        switch (this.kind) {
            case 0:
                TerminalFragment listener = this.service.serialListener;
                if (listener != null) {
                    listener.onReadError(this.error);
                } else {
                    this.service.queuedEvents.add(new SerialMessage(SerialMessage.SERIAL_ERROR, null, this.error));
                    this.service.stopForeground(true);
                    this.service.closeConnection();
                }
                break;
            default:
                TerminalFragment listener2 = this.service.serialListener;
                if (listener2 != null) {
                    listener2.onConnectFailed(this.error);
                } else {
                    this.service.queuedEvents.add(new SerialMessage(SerialMessage.SERIAL_CONNECT_ERROR, null, this.error));
                    this.service.stopForeground(true);
                    this.service.closeConnection();
                }
                break;
        }
    }
}
