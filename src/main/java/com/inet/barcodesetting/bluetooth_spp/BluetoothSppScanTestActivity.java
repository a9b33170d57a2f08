package com.inet.barcodesetting.bluetooth_spp;

import androidx.appcompat.app.ActionBar;

import bluetooth.DeviceListFragment;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.inet.barcodesetting.R;

import host.AppContext;

/**
 * Hosts the Bluetooth serial device list fragment and the fragments opened from it.
 *
 * <p>The activity listens to back stack changes and updates the action bar from the
 * number of back stack entries in {@link #onBackStackChanged()}.</p>
 */
public class BluetoothSppScanTestActivity extends AppContext implements FragmentManager.OnBackStackChangedListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_scan_spp);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, new DeviceListFragment(), "devices");
            transaction.commit();
        } else {
            // No transaction runs after recreation, so onBackStackChanged() is called directly to match the action
            // bar to the restored back stack.
            onBackStackChanged();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackStackChanged() {
        ActionBar actionBar = getSupportActionBar();
        // Passes true only with at least one back stack entry; a null list counts as zero.
        actionBar.setDisplayHomeAsUpEnabled(getSupportFragmentManager().getBackStackEntryCount() > 0);
    }
}
