package com.inet.barcodesetting.bluetooth_ssi;

import android.os.Bundle;

import com.inet.barcodesetting.R;

import app.scanner.DeviceListHost;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import host.AppContext;

public class BluetoothSSiScanTestActivity2 extends AppContext implements FragmentManager.OnBackStackChangedListener {

    @Override
    public void onBackStackChanged() {
        ActionBar supportActionBar = getSupportActionBar();
        FragmentManager fragmentManager = getSupportFragmentManager();
        int iSize = fragmentManager.getBackStackEntryCount();
        // The up arrow is passed true only when backStack has at least one entry.
        supportActionBar.setDisplayHomeAsUpEnabled(iSize > 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_scan_ssi);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // Only a fresh start adds the "devices" host. On recreation onBackStackChanged() runs instead, so the
        // up-arrow state matches the restored back stack.
        if (savedInstanceState == null) {
            final FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            DeviceListHost deviceListHost = new DeviceListHost();
            ft.add(R.id.container, deviceListHost, "devices");
            ft.commit();
        } else {
            onBackStackChanged();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
