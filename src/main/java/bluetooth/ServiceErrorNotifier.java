package bluetooth;

import com.inet.barcodesetting.bluetooth_spp.SerialService;

/**
 * Kind 0 reports a read error, and any other value reports a connect failure.
 */
public final class ServiceErrorNotifier implements Runnable {
    public final int kind;
    public final SerialService service;
    public final Exception error;

    public ServiceErrorNotifier(SerialService serialService, Exception exception, int type) {
        this.kind = type;
        this.service = serialService;
        this.error = exception;
    }

    @Override
    public final void run() {
        // The message type differs per kind: SERIAL_ERROR for read errors and SERIAL_CONNECT_ERROR
        // for connect failures.
        switch (this.kind) {
            case 0:
                TerminalFragment async = this.service.serialListener;
                Exception exceptiony = this.error;
                // With a listener attached, the error goes straight to it and the connection stays
                // open here.
                if (async != null) {
                    async.onReadError(exceptiony);
                } else {
                    // Without a listener, the error is queued with null data. The service then
                    // leaves the foreground, with true removing its notification, and closes the
                    // connection.
                    this.service.queuedEvents.add(new SerialMessage(SerialMessage.SERIAL_ERROR, null, exceptiony));
                    this.service.stopForeground(true);
                    this.service.closeConnection();
                }
                break;
            default:
                TerminalFragment async2 = this.service.serialListener;
                Exception exceptionx = this.error;
                if (async2 != null) {
                    async2.onConnectFailed(exceptionx);
                } else {
                    this.service.queuedEvents.add(new SerialMessage(SerialMessage.SERIAL_CONNECT_ERROR, null, exceptionx));
                    this.service.stopForeground(true);
                    this.service.closeConnection();
                }
                break;
        }
    }
}
