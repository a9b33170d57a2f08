/*
 * Shows one Bluetooth-setting detail screen. The int settingItemId extra selects the fragment
 * placed in bluetooth_setting_container and the title read from SettingOptions, on first creation
 * and again for each new intent that reaches the running activity. The fragment is tagged
 * "ContentFragment". Back presses, from the key or the home button, are handed to it when it
 * implements BackHandler; otherwise the activity's default back step runs.
 */
package com.inet.barcodesetting.bluetooth_setting;

import app.barcode.ui.BatchModeFragment;
import bluetoothsettings.BarcodeOptionsFragment;
import app.barcode.ui.BluetoothScanTestFragment;
import app.barcode.ui.DatamatrixSetupFragment;
import app.barcode.ui.DeviceSettingsFragment;
import app.barcode.ui.LinkModeFragment;
import app.barcode.ui.PairingBarcodeFragment;
import app.barcode.ui.SettingItem;
import app.barcode.ui.SettingOptions;

import navigation.BackHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.inet.barcodesetting.R;

/**
 * Hosts setting detail fragments for the Bluetooth scanner settings.
 *
 * <p>The fragment is chosen from the int {@code settingItemId} extra in
 * {@link #showSettingFragment(Intent)}. The screen is kept on while this activity is shown.</p>
 */
public class BluetoothSettingDetailActivity extends AppCompatActivity {


    /** {@inheritDoc} Installs content view, prevents sleep, and shows initial fragment. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetooth_setting_detail);

        // The keep-screen-on flag is added before the restore check, so it also applies after
        // recreation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // After recreation the fragment manager restores the shown fragment; routing again would
        // replace it with a fresh instance and drop its state.
        if (savedInstanceState != null) {
            return;
        }

        showSettingFragment(getIntent());
    }

    /** {@inheritDoc} Inflates the shared detail-screen menu. */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting_detail, menu);

        // The home view may be absent, so padding is only set when found; the 20 is in pixels, on
        // the right side only.
        View homeView = findViewById(android.R.id.home);
        if (homeView != null) {
            homeView.setPadding(0, 0, 20, 0);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed so that a BackHandler fragment can intercept it like the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's item replaces the current fragment and title.
        showSettingFragment(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onBackPressed() {
        // This tag matches the one given in showSettingFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ContentFragment");
        if (fragment != null && fragment instanceof BackHandler) {
            ((BackHandler) fragment).handleBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Routes the given intent's {@code settingItemId} to the corresponding fragment
     * and updates the title bar from {@link SettingOptions}.
     */
    public final void showSettingFragment(Intent intent) {

        int itemId;

        // Without the extra, the id defaults to 2131297123.
        itemId = intent.
                getIntExtra("settingItemId", 2131297123);

        Fragment fragment = null;

        // An id matching no case leaves fragment null, so the container keeps its current content
        // while the title is still updated below.
        switch (itemId) {
            case R.id.setting_batch_mode:
                fragment = new DatamatrixSetupFragment();
                break;

            case R.id.setting_unpairing:
                fragment = new BarcodeOptionsFragment();
                break;

            case R.id.setting_hid:
                fragment = new BluetoothScanTestFragment();
                break;

            case R.id.setting_spp:
                fragment = new BatchModeFragment();
                break;

            case R.id.setting_ssi:
                fragment = new LinkModeFragment();
                break;

            case R.id.setting_multipoint:
                fragment = new DeviceSettingsFragment();
                break;

            case R.id.setting_create_pairing:
                fragment = new PairingBarcodeFragment();
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in the container; the tag is what onBackPressed
            // looks up.
            transaction.replace(R.id.bluetooth_setting_container, fragment, "ContentFragment");
            transaction.commit();
        }
        // The lookup key is the id's decimal string; title is read without a null check, so every
        // id reaching here, including the default, needs an entry in SettingOptions.
        SettingItem item =
                (SettingItem) SettingOptions.itemsById.get(String.valueOf(itemId));
        setTitle(item.title);

    }

}
