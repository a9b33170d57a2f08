package com.inet.barcodesetting.bluetooth_setting;

import app.barcode.ui.BatchModeFragment;
import bluetoothsettings.BarcodeOptionsFragment;
import app.barcode.ui.BluetoothScanTestFragment;
import app.barcode.ui.DatamatrixSetupFragment;
import app.barcode.ui.DeviceSettingsFragment;
import app.barcode.ui.LinkModeFragment;
import app.barcode.ui.SettingItem;
import app.barcode.ui.SettingOptions;
import app.barcode.ui.PairingBarcodeFragment;

import settings.Prefs;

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

        setContentView(2131492906);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        int debugMode = Prefs.debugMode;

        // A recreated activity shows no fragment from here; only a fresh launch routes the
        // launching intent.
        if (savedInstanceState != null) {
            return;
        }

        showSettingFragment(getIntent());
    }

    /** {@inheritDoc} Inflates the shared detail-screen menu. */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131623954, menu);

        View homeView = findViewById(android.R.id.home);
        // Adds 20 px of right padding to the home view; findViewById returns null when no such
        // view is present.
        if (homeView != null) {
            homeView.setPadding(0, 0, 20, 0);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button goes through onBackPressed, so a BackHandler fragment can intercept
            // it the same way as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's item is routed again, and the title follows the new id.
        showSettingFragment(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        int debugMode = Prefs.debugMode;
    }

    @Override
    public final void onResume() {
        super.onResume();
        int debugMode = Prefs.debugMode;
    }

    @Override
    public final void onBackPressed() {
        // This tag must match the one passed in showSettingFragment, or back presses never reach
        // the fragment.
        Fragment fragmenti = getSupportFragmentManager().findFragmentByTag("ContentFragment");
        if (fragmenti != null && fragmenti instanceof BackHandler) {
            ((BackHandler) fragmenti).handleBack();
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

        // The default id has no case in the switch below, so a launch without the extra adds no
        // fragment and only sets a title.
        itemId = intent.
                getIntExtra("settingItemId", 2131297123);

        Fragment fragment = null;

        // An id with no case leaves fragment null, so the current content stays while the title
        // still changes.
        switch (itemId) {
            case 2131296374:
                fragment = new DatamatrixSetupFragment();
                break;

            case 2131296386:
                fragment = new BarcodeOptionsFragment();
                break;

            case 2131296387:
                fragment = new BluetoothScanTestFragment();
                break;

            case 2131296390:
                fragment = new BatchModeFragment();
                break;

            case 2131296391:
                fragment = new LinkModeFragment();
                break;

            case 2131296934:
                fragment = new DeviceSettingsFragment();
                break;

            case 2131297005:
                fragment = new PairingBarcodeFragment();
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Uses the tag onBackPressed looks up.
            transaction.replace(2131296389, fragment, "ContentFragment");
            transaction.commit();
        }
        // The key is the id in decimal, e.g. 2131296387 becomes "2131296387". Every id, the
        // default included, is titled from SettingOptions.
        SettingItem item =
                (SettingItem) SettingOptions.itemsById.get(String.valueOf(itemId));
        setTitle(item.title);

    }

}
