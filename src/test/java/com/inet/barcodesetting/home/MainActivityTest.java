/*
 * Checks the home screen's navigation: which fragment is in content_frame, the toolbar title taken
 * from the R.array.menu entries, the drawer state, and the screens the home buttons start. page()
 * drains the main looper before looking up the content fragment, so transactions started by clicks
 * or back presses have been committed. TakingPage is a BackHandlingFragment that only records that
 * back was passed to it, showing that such a page takes the back press before the activity does.
 */
package com.inet.barcodesetting.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.barcode.ui.SettingsListFragment;
import app.datamatrix.BarcodeItemListFragment;

import com.google.android.material.navigation.NavigationView;
import com.inet.barcodesetting.R;
import com.inet.barcodesetting.barcode_scan.BarcodeGenerationActivity;
import com.inet.barcodesetting.other_settings.OtherSettingActivity;
import com.inet.barcodesetting.other_settings.ProductInfoActivity;
import com.inet.binaryeye.activity.CameraActivity;

import dashboard.HomeFragment;
import fragments.BackHandlingFragment;
import dashboard.ProductFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private String[] titles;

    public static class TakingPage extends BackHandlingFragment {
        /**
         * Set by handleBackPress; it stays false if the activity handles back on its own.
         */
        boolean pressed;

        @Override
        public void handleBackPress() {
            pressed = true;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The title array is indexed like the pages in the asserts below: 0 for home, 1 and 2 for
        // the first two drawer pages, and 8 for the product page.
        titles = activity.getResources().getStringArray(R.array.menu);
    }

    private Fragment page() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String toolbarTitle() {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void startShowsHomePageWithItsTitleAndKeepsTheScreenOn() {
        assertTrue(page() instanceof HomeFragment);
        assertEquals(titles[0], toolbarTitle());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void drawerItemsAndHomeButtonsShowTheirPages() {
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        // Choosing a drawer item shows its page, sets its title and closes the drawer.
        navigationView.getMenu().performIdentifierAction(R.id.nav_product, 0);
        assertTrue(page() instanceof ProductFragment);
        assertEquals(titles[8], toolbarTitle());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // Back from a drawer page returns home, where the home buttons clicked next live.
        activity.onBackPressed();
        click(R.id.home_sbs);
        assertTrue(page() instanceof BarcodeItemListFragment);
        assertEquals(titles[1], toolbarTitle());
        // A home button also checks the matching drawer item, which keeps the drawer in step with
        // the page.
        assertTrue(navigationView.getMenu().getItem(0).isChecked());

        activity.onBackPressed();
        click(R.id.home_bluetooth);
        assertTrue(page() instanceof SettingsListFragment);
        assertEquals(titles[2], toolbarTitle());
        assertTrue(navigationView.getMenu().getItem(1).isChecked());
    }

    @Test
    public void homeButtonsStartTheirScreens() {
        int[] buttons = {R.id.home_create_barcode, R.id.home_scan, R.id.home_scanner_spec, R.id.home_sett};
        Class<?>[] screens = {BarcodeGenerationActivity.class, CameraActivity.class, ProductInfoActivity.class, OtherSettingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            // getNextStartedActivity consumes the Intent each click recorded, so every button is
            // compared with its own screen and nothing is left over.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backClosesTheDrawerThenGoesHomeThenAsksToClose() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        page();
        // The first back only closes the drawer and the page stays home.
        activity.onBackPressed();
        page();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(page() instanceof HomeFragment);

        // Any page but a BackHandlingFragment goes back to the home page.
        activity.showContentFragment(8);
        assertTrue(page() instanceof ProductFragment);
        activity.onBackPressed();
        assertTrue(page() instanceof HomeFragment);
        assertEquals(titles[0], toolbarTitle());

        // Back on the home page asks before closing instead of finishing at once.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to close this application?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        TakingPage taking = new TakingPage();
        // Put under the tag ContentFragment while the dialog is still open, so the next back goes
        // to this fragment.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, taking, "ContentFragment").commitNow();
        activity.onBackPressed();
        assertTrue(taking.pressed);

        // The dialog's positive button finishes the activity once the looper has run the click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
