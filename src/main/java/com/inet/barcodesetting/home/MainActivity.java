/*
 * Runs the app's main screen: a toolbar with a navigation drawer and one content frame whose page
 * showContentFragment swaps. Drawer selections (by item order) and the home-screen click handlers
 * either pass a page position to showContentFragment or start another activity. That position also
 * indexes pageTitles, which onCreate loads before the first page is shown. Back first closes an
 * open drawer, then lets a BackHandlingFragment handle it, asks before leaving from the home page,
 * or falls back to the default pop.
 */
package com.inet.barcodesetting.home;

import app.datamatrix.BarcodeItemListFragment;
import app.datamatrix.BarcodeSettingFragment;

import app.barcode.ui.SettingsListFragment;

import dashboard.ExitDialogListener;
import dashboard.HomeFragment;
import dashboard.ProductFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.inet.barcodesetting.R;
import com.inet.barcodesetting.barcode_scan.BarcodeGenerationActivity;
import com.inet.barcodesetting.other_settings.OtherSettingActivity;
import com.inet.barcodesetting.other_settings.ProductInfoActivity;
import com.inet.binaryeye.activity.CameraActivity;

import host.AppContext;

import fragments.BackHandlingFragment;

public class MainActivity extends AppContext implements NavigationView.OnNavigationItemSelectedListener {

    public CharSequence title;
    public String[] pageTitles;

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    /**
     * Maps position 0, 1, 2, 8 or 9 to a new page, empties the whole back stack, then puts the
     * page in the frame under tag "ContentFragment", the tag onBackPressed looks up. Emptying
     * first keeps the stack at most one entry deep over home. For example, position 2 pops
     * everything, shows SettingsListFragment with one back-stack entry, and sets the title to
     * pageTitles[2].
     */
    public void showContentFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new BarcodeItemListFragment();
                break;
            case 2:
                fragment = new SettingsListFragment();
                break;
            case 8:
                fragment = new ProductFragment();
                break;
            case 9:
                fragment = new BarcodeSettingFragment();
                break;
        }

        final FragmentManager fm = getSupportFragmentManager();
        getSupportFragmentManager().findFragmentByTag("ContentFragment");
        // The two branches differ only in ft.addToBackStack(), which the home page (position 0) skips.
        if (position == 0) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            final FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragment, "ContentFragment");
            ft.commit();
        } else {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            final FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragment, "ContentFragment");
            ft.addToBackStack(null);
            ft.commit();
        }
        // pageTitles needs an entry at every position used, so position 9 needs at least ten
        // titles.
        setTitle(pageTitles[position]);
    }

    /**
     * Drawer index and page position differ here: the drawer's second item (index 1) is checked,
     * but page 2 is shown.
     */
    public void bluetoothClicked(View view) {
        navigationView.getMenu().getItem(1).setChecked(true);
        showContentFragment(2);
    }

    public void createBarcodeClicked(View view) {
        startActivity(new Intent(this, BarcodeGenerationActivity.class));
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        boolean isOpen = drawer.isDrawerOpen(GravityCompat.START);
        if (isOpen) {
            drawer.closeDrawers();
        } else {
            // Every back press that finds the drawer closed resets the title to the home title.
            // This matches the home page that popping the single back-stack entry brings back.
            setTitle(pageTitles[0]);
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag("ContentFragment");
            // A BackHandlingFragment takes the press itself, and nothing more runs here.
            if (currentFragment != null && currentFragment instanceof BackHandlingFragment) {
                ((BackHandlingFragment) currentFragment).handleBackPress();
            } else {

                if (currentFragment != null && currentFragment instanceof HomeFragment) {
                    // Back on the home page asks before leaving. OK passes the choice to
                    // ExitDialogListener, and Cancel only dismisses the dialog.
                    new AlertDialog.Builder(this)
                            .setMessage("Do you want to close this application?")
                            .setPositiveButton("OK", new ExitDialogListener(0, this))
                            .setNegativeButton("Cancel", null)
                            .create().show();
                } else {
                    // On any other page this pops the one back-stack entry that
                    // showContentFragment added, which restores home.
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The screen stays on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        title = getTitle();
        // pageTitles must be loaded before the showContentFragment(0) call below, because that
        // call indexes it.
        pageTitles = getResources().getStringArray(R.array.menu);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button so that the button opens and closes
        // the drawer.
        ActionBarDrawerToggle drawerToggle =
                new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);

        // Sync the toggle indicator with the drawer's current open state
        drawerToggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        getSupportFragmentManager();
        // Only a fresh start shows home. On recreation the fragment manager restores the content
        // frame and its back stack.
        if (savedInstanceState == null) {
            showContentFragment(0);
            getSharedPreferences("AppSettingStatus", Activity.MODE_PRIVATE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Checks drawer item 0 and shows page 1.
     */
    public void sbsClicked(View view) {
        navigationView.getMenu().getItem(0).setChecked(true);
        showContentFragment(1);
    }

    public void scanClicked(View view) {
        startActivity(new Intent(this, CameraActivity.class));
    }

    public void scannerSpecClicked(View view) {
        startActivity(new Intent(this, ProductInfoActivity.class));
    }

    /**
     * Keeps the title field and the action bar in step. This needs setSupportActionBar to have run
     * first, as it does in onCreate before any page is shown.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // A drawer item's order is the position of its page.
        showContentFragment(item.getOrder());
        // After the page has been switched, the drawer is closed so the new page is visible.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    public void settClicked(View view) {
        startActivity(new Intent(this, OtherSettingActivity.class));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
