/*
 * Robolectric tests of the Bluetooth settings screens, driven as a user would. open walks from the
 * home activity through the list to a detail activity. The tests click or select controls and idle
 * the main looper so posted work runs, and the barcodes each screen shows are read back by
 * rendering them to bitmaps and decoding them with ZXing. Intents are checked through
 * getNextStartedActivity instead of launching, so each check sees the intent of the click just
 * before it. Native graphics mode makes the drawn pixels real, which decoding needs.
 */
package app.barcode.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import barcode.DatamatrixView;

import bluetoothsettings.BarcodeOptionsFragment;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.inet.barcodesetting.BarcodeImages;
import com.inet.barcodesetting.R;
import com.inet.barcodesetting.bluetooth_setting.BluetoothSettingDetailActivity;
import com.inet.barcodesetting.bluetooth_spp.BluetoothSppScanTestActivity;
import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;
import com.inet.barcodesetting.bluetooth_ssi.BluetoothSSiScanTestActivity2;
import com.inet.barcodesetting.home.MainActivity;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothSettingsTest {

    /** Opens the home page's Bluetooth list, clicks row position and opens the screen it starts. */
    public static BluetoothSettingDetailActivity open(int position) {
        // setup runs create, start and resume, so the home screen's views exist before
        // bluetoothClicked is called.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bluetoothClicked(null);
        // The fragment transaction commits on the looper, so the list can be found only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsListFragment list = (SettingsListFragment) main.getSupportFragmentManager().findFragmentByTag("ContentFragment");
        // The view argument is null and the id equals the position; the list's click handler must
        // start an activity, or the intent below is null.
        list.getListView().performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        BluetoothSettingDetailActivity detail = Robolectric.buildActivity(BluetoothSettingDetailActivity.class, intent).setup().get();
        // Idling lets the detail activity's fragment attach before a test looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    private static Fragment screen(BluetoothSettingDetailActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag("ContentFragment");
    }

    private static String decode(Bitmap bitmap) throws Exception {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // MultiFormatReader tries each format it supports, so one helper reads both the
        // one-dimensional images and the Data Matrix drawings; a failed read throws and fails the
        // test.
        hints.put(DecodeHintType.TRY_HARDER, true);
        return new MultiFormatReader().decode(BarcodeImages.withQuietZone(bitmap), hints).getText();
    }

    private static String decodeImage(View root, int id) throws Exception {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return decode(((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap());
    }

    /** Draws the only Data Matrix view that container holds. */
    private static String decodeMatrix(ViewGroup container) throws Exception {
        // Exactly one child is allowed, so a symbol left over from an earlier render would fail
        // the test.
        assertEquals(1, container.getChildCount());
        DatamatrixView view = (DatamatrixView) container.getChildAt(0);
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return decode(bitmap);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling after setSelection lets the spinner's selection callback run before the test
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachRowOpensItsScreenWithItsTitle() {
        Class<?>[] screens = {BluetoothScanTestFragment.class, BatchModeFragment.class, LinkModeFragment.class,
                DatamatrixSetupFragment.class, DeviceSettingsFragment.class, PairingBarcodeFragment.class, BarcodeOptionsFragment.class};
        for (int position = 0; position < screens.length; position++) {
            BluetoothSettingDetailActivity activity = open(position);
            // Row position n must match both the nth entry of SettingOptions.items and screens[n].
            assertEquals(SettingOptions.items.get(position).title, activity.getTitle().toString());
            assertSame(screens[position], screen(activity).getClass());
        }
    }

    @Test
    public void scanTestShowsItsCodesAndMenu() throws Exception {
        BluetoothSettingDetailActivity activity = open(0);
        View root = screen(activity).requireView();
        assertEquals("~3N017F0D", decodeMatrix(root.findViewById(R.id.layout_scan_test_barcode)));

        root.findViewById(R.id.rb_scan_test_code128).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_scan_test_info).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(R.id.layout_scan_test_barcode).getVisibility());
        // The Code 128 image carries the Data Matrix text without its first two characters.
        assertEquals("N017F0D", decodeImage(root, R.id.img_scan_test));

        // Switching back must show the Data Matrix container again with the same symbol.
        root.findViewById(R.id.rb_scan_test_datamatrix).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_scan_test_barcode).getVisibility());
        assertEquals("~3N017F0D", decodeMatrix(root.findViewById(R.id.layout_scan_test_barcode)));

        // Each menu item is clicked and checked in turn, since getNextStartedActivity removes the
        // intent it returns.
        shadowOf(activity).clickMenuItem(R.id.action_bluetooth_settings);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.action_spp_scan_test);
        assertEquals(BluetoothSppScanTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_ssi_scan_test);
        assertEquals(BluetoothSSiScanTestActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_ssi_sdk_scan_test);
        assertEquals(BluetoothSSiScanTestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void modeScreensShowTheirCodes() throws Exception {
        BatchModeFragment batch = (BatchModeFragment) screen(open(1));
        String[] titles = {"*Normal (default)", "Out of Range Batch Mode", "Standard Batch Mode", "Cradle Contact Batch Mode", "Batch Only Mode"};
        // Counting down, each step after the first differs from the previous position, so the
        // spinner callback fires; the image text ends with the position, position 3 giving
        // N022003.
        for (int position = 4; position >= 0; position--) {
            select(batch.modeSpinner, position);
            assertEquals(titles[position], batch.titleText.getText().toString());
            assertEquals("N02200" + position, decodeImage(batch.requireView(), R.id.img_primary));
        }
        // Position 2 is the one asserted to show the secondary layout with its extra codes.
        select(batch.modeSpinner, 2);
        assertEquals(View.VISIBLE, batch.secondaryLayout.getVisibility());
        assertEquals("EnterBatchMode", decodeImage(batch.requireView(), R.id.img_secondary_one));
        assertEquals("SendBatchData", decodeImage(batch.requireView(), R.id.img_secondary_three));

        LinkModeFragment link = (LinkModeFragment) screen(open(2));
        // The link screen opens on the Multipoint title; selecting position 1 changes title and
        // code together.
        assertEquals("Multipoint-to-Point Mode", link.titleText.getText().toString());
        assertEquals("N021A1", decodeImage(link.requireView(), R.id.img_link_mode));
        select(link.modeSpinner, 1);
        assertEquals("*Point-to-Point Mode", link.titleText.getText().toString());
        assertEquals("N021A0", decodeImage(link.requireView(), R.id.img_link_mode));

        DatamatrixSetupFragment setup = (DatamatrixSetupFragment) screen(open(3));
        assertEquals("~3N017F11", decodeMatrix(setup.codeContainer));
        // The first option shows the help container with a one-dimensional image of the same text
        // minus its prefix; the second brings the Data Matrix back after the looper runs.
        setup.firstOption.performClick();
        assertEquals(View.VISIBLE, setup.helpContainer.getVisibility());
        assertEquals("N017F11", decodeImage(setup.requireView(), R.id.img_secondary));
        setup.secondOption.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("~3N017F11", decodeMatrix(setup.codeContainer));
    }

    @Test
    public void pairingBarcodeCarriesTheMacAndRefusesAMalformedOne() throws Exception {
        DeviceSettingsFragment settings = (DeviceSettingsFragment) screen(open(4));
        LinearLayout container = settings.requireView().findViewById(R.id.layout_pairing_barcode);
        select(settings.connectionSpinner, 0);
        select(settings.defaultsSpinner, 1);
        select(settings.osSpinner, 1);
        // A colon-separated address of 12 hex digits; the digits, without the colons, end the
        // decoded pairing text.
        settings.nameInput.setText("00:11:22:33:44:55");
        settings.requireView().findViewById(R.id.btn_write).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("~3PDFH0CO0A001122334455", decodeMatrix(container));

        // Cleared first, so an empty container afterwards proves the short address added no
        // symbol.
        container.removeAllViews();
        // Only ten digits, so the write is refused with a custom-view toast whose tv_message text
        // is checked.
        settings.nameInput.setText("00:11:22:33:44");
        settings.requireView().findViewById(R.id.btn_write).performClick();
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message);
        assertEquals("12자리 Bluetooth Mac 주소만 입력해 주세요", message.getText().toString());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void helpButtonsOpenTheirLinks() {
        // Each row gives the screen position, the button id and the link that button must open.
        Object[][] buttons = {{0, R.id.btn_scan_test_guide, "https://blog.example/posts/1002"},
                {0, R.id.btn_scan_test_video, "https://video.example/watch/1003"},
                {1, R.id.btn_update, "https://blog.example/posts/1001"},
                {2, R.id.btn_link_update, "https://blog.example/posts/1002"},
                {3, R.id.btn_help, "https://blog.example/posts/1001"}};
        for (Object[] button : buttons) {
            BluetoothSettingDetailActivity activity = open((Integer) button[0]);
            screen(activity).requireView().findViewById((Integer) button[1]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // ACTION_VIEW with the link as data, so the system chooses the app that shows it.
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(button[2], intent.getDataString());
        }
    }
}
