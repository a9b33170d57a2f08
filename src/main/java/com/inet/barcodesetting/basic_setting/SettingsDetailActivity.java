/*
 * Shows one basic-setting detail screen. The int settingItemId extra picks which fragment fills
 * the detail container and which title is shown, on first creation and again whenever a new intent
 * reaches the running activity. The fragment is added under the tag "ContentFragment". Back
 * presses, from the key or the home button, are first offered to that fragment if it implements
 * BackHandler. Such a handler can call callSuperOnBackPressed to run the default back step without
 * being asked again.
 */
package com.inet.barcodesetting.basic_setting;

import app.datamatrix.BarcodeSettingFragment;
import app.datamatrix.BarcodeTypesFragment;
import app.datamatrix.DataMatrixFragment;
import app.datamatrix.DatamatrixConfigFragment;
import app.datamatrix.DatamatrixSettingFragment;
import app.datamatrix.DecodeSettingsFragment;
import app.datamatrix.DropdownFragment;
import app.datamatrix.OcrSettingsFragment;
import app.datamatrix.ScanInterfaceFragment;
import app.datamatrix.ScannerOptionsFragment;
import app.datamatrix.SerialSettingsFragment;
import app.datamatrix.SettingItem;
import app.datamatrix.SettingRegistry;
import app.datamatrix.DatamatrixFragment;
import app.datamatrix.VersionInfoFragment;

import navigation.BackHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.inet.barcodesetting.R;

/**
 * Hosts setting detail fragments for the basic scanner settings.
 *
 * <p>The fragment is chosen from the int {@code settingItemId} extra in
 * {@link #showSettingFragment(Intent)}. The screen is kept on while this activity is shown.</p>
 */
public class SettingsDetailActivity extends AppCompatActivity {

    /** {@inheritDoc} Installs content view, prevents sleep, and shows initial fragment. */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_detail);

        // The keep-screen-on flag is added before the restore check, so it also applies after
        // recreation.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On recreation the fragment manager restores the fragment that was shown, so routing the
        // intent again would replace it with a fresh instance and lose its state.
        if (savedInstanceState != null) {
            return;
        }

        showSettingFragment(getIntent());
    }

    /** {@inheritDoc} Inflates the shared detail-screen menu. */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting_detail, menu);

        // The home view may not be found in this layout, so padding is only set when it exists;
        // the 20 is in pixels, on the right side only.
        View homeView = findViewById(android.R.id.home);
        if (homeView != null) {
            homeView.setPadding(0, 0, 20, 0);
        }

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed rather than finishing, so a BackHandler fragment
        // can intercept it just as it does the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The item in the new intent replaces whatever fragment and title were showing.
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
        // This tag matches the one used in showSettingFragment, so it finds the current detail
        // fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("ContentFragment");
        if (fragment != null && fragment instanceof BackHandler) {
            ((BackHandler) fragment).handleBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Runs the default back handling of the activity, skipping the fragment check. */
    public static void callSuperOnBackPressed(SettingsDetailActivity activity) {
        // Calling onBackPressed from a BackHandler would lead straight back to handleBack;
        // superOnBackPressed reaches AppCompatActivity's implementation directly instead.
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes the given intent's {@code settingItemId} to the corresponding fragment
     * and updates the title bar from {@link SettingRegistry}
     * (or the settings title for the default detail item).
     */
    public final void showSettingFragment(Intent intent) {

        int itemId;

        // With no settingItemId extra the default 2131297123 is used, which selects
        // DatamatrixFragment below and the fixed settings title.
        itemId = intent.
                getIntExtra("settingItemId", 2131297123);

        Fragment fragment = null;

        // An id not listed here leaves fragment null, so the container keeps its current content;
        // 2131297220 and 2131297325 both open BarcodeTypesFragment.
        switch (itemId) {
            case 2131296339:
                fragment = new OcrSettingsFragment();
                break;

            case 2131296370:
                fragment = new ScanInterfaceFragment();
                break;

            case 2131296377:
                fragment = new DropdownFragment();
                break;

            case 2131296787:
                fragment = new ScannerOptionsFragment();
                break;

            case 2131296973:
                fragment = new SerialSettingsFragment();
                break;

            case 2131297037:
                fragment = new DataMatrixFragment();
                break;

            case 2131297081:
                fragment = new DatamatrixSettingFragment();
                break;

            case 2131297110:
                fragment = new DatamatrixConfigFragment();
                break;

            case 2131297123:
                fragment = new DatamatrixFragment();
                break;

            case 2131297220:
                fragment = new BarcodeTypesFragment();
                break;

            case 2131297288:
                fragment = new DecodeSettingsFragment();
                break;

            case 2131297319:
                fragment = new VersionInfoFragment();
                break;

            case 2131297325:
                fragment = new BarcodeTypesFragment();
                break;

            case 2131297326:
                fragment = new BarcodeSettingFragment();
                break;
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace removes any fragment already in the container before adding this one.
            transaction.replace(R.id.settings_detail_container, fragment, "ContentFragment");
            // commit is asynchronous, so the fragment is attached on a later main-thread pass, not
            // before this method returns.
            transaction.commit();
        }
        if (itemId == 2131297123) {
            setTitle(R.string.settings_detail_title);
        } else {
            // The registry is keyed by the id as a decimal string, e.g. 2131297319 is looked up as
            // "2131297319"; title is read without a null check, so every non-default id passed in
            // needs an entry.
            SettingItem item =
                    (SettingItem) SettingRegistry.itemsById.get(String.valueOf(itemId));
            setTitle(item.title);
        }

    }

}
