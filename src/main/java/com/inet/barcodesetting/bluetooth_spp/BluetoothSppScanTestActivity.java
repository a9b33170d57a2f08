package com.inet.barcodesetting.bluetooth_spp;

import E2.g_2;

import bluetooth.ScanCallback;

import android.os.Bundle;

import e0.C_2;
import e0.a_2;

import h.k_2;

import java.util.ArrayList;

/**
 * Hosts the Bluetooth serial device list fragment and the fragments opened from it.
 *
 * <p>The activity listens to back stack changes and updates the action bar from the
 * number of back stack entries in {@link #b()}.</p>
 */
public class BluetoothSppScanTestActivity extends k_2 implements C_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492907);
        r().b(this);
        if (savedInstanceState == null) {
            a_2 transaction = new a_2(r());
            transaction.f(2131296770, new ScanCallback(), "devices", 1);
            transaction.e(false);
        } else {
            // No transaction runs after recreation, so b() is called directly to match the action
            // bar to the restored back stack.
            b();
        }
    }

    @Override
    public final boolean y() {
        onBackPressed();
        return true;
    }

    @Override
    public final void b() {
        g_2 actionBar = q();
        ArrayList backStack = r().d;
        // Passes true only with at least one back stack entry; a null list counts as zero.
        actionBar.e0((backStack != null ? backStack.size() : 0) > 0);
    }
}
