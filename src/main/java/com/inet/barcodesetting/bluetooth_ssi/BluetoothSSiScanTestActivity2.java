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
        // The up arrow is passed true only when the back stack has at least one entry.
        supportActionBar.setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_scan_ssi);

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // Only a fresh start adds the "devices" host. On recreation onBackStackChanged() runs instead, so the
        // up-arrow state matches the restored back stack.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container, new DeviceListHost(), "devices");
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
