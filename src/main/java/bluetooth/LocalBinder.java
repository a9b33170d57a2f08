/*
 * Binder that gives a local client direct access to the SerialService it holds.
 */
package bluetooth;

import android.os.Binder;

import com.inet.barcodesetting.bluetooth_spp.SerialService;

public final class LocalBinder extends Binder {
    public final SerialService service;

    public LocalBinder(SerialService serialService) {
        this.service = serialService;
    }
}
