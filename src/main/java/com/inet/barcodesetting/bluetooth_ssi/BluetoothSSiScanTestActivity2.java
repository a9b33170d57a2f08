package com.inet.barcodesetting.bluetooth_ssi;

import E2.g_2;

import android.os.Bundle;

import com.inet.barcodesetting.R;

import app.scanner.DeviceListHost;

import e0.C_2;
import e0.F_2;
import e0.a_2;

import h.k_2;

import java.util.ArrayList;

public class BluetoothSSiScanTestActivity2 extends k_2 implements C_2 {

    @Override
    public void b() {
        g_2 supportActionBar = q();
        F_2 fragmentManager = r();
        int iSize = 0;
        ArrayList backStack = fragmentManager.d;
        if (backStack != null) {
            iSize = backStack.size();
        }
        // The up arrow is passed true only when backStack has at least one entry; a null list
        // counts as empty.
        supportActionBar.e0(iSize > 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_scan_ssi);

        r().b(this);

        // Only a fresh start adds the "devices" host. On recreation b() runs instead, so the
        // up-arrow state matches the restored back stack.
        if (savedInstanceState == null) {
            final F_2 fm = r();
            a_2 ft = new a_2(fm);
            DeviceListHost deviceListHost = new DeviceListHost();
            ft.f(R.id.container, deviceListHost, "devices", 1);
            ft.e(false);
        } else {
            b();
        }
    }

    @Override
    public boolean y() {
        onBackPressed();
        return true;
    }
}
