/*
 * Robolectric tests of the basic setting screens. openTile hosts the tile grid in a bare
 * FragmentActivity, taps a tile and starts the detail activity from the captured intent. Each test
 * then changes a control, and decode lays the screen out, draws its DatamatrixView onto white and
 * reads the symbol with ZXing's Data Matrix reader. The expected texts are the commands the
 * screens show, so a change to any command builder shows up here.
 */
package app.datamatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import barcode.DatamatrixView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.inet.barcodesetting.basic_setting.SettingsDetailActivity;
import com.inet.wsdf.widget.ColumnDropdownList;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import settings.Prefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasicSettingsTest {

    /** Shows the grid as page 1 does, taps tile index and starts the activity the tap asks for. */
    private static ActivityController<SettingsDetailActivity> openTile(int index) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BarcodeItemListFragment grid = new BarcodeItemListFragment();
        // commitNow attaches the fragment at once, so its ListView exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        ListView list = grid.getListView();
        // The first child is passed as the view whatever the index; the id equals the index.
        list.performItemClick(list.getChildAt(0), index, index);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ActivityController<SettingsDetailActivity> c = Robolectric.buildActivity(SettingsDetailActivity.class, intent).setup();
        // A fixed 1080-wide measure, at most 4000 tall, before the test runs.
        c.get().getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        return c;
    }

    private static Fragment screen(SettingsDetailActivity a) {
        return a.getSupportFragmentManager().findFragmentByTag("ContentFragment");
    }

    /** Lays the activity out, finds the only DatamatrixView under container and decodes its drawing. */
    private static String decode(SettingsDetailActivity a, int containerId) throws Exception {
        ShadowLooper.idleMainLooper();
        View decor = a.getWindow().getDecorView();
        // Measured up to 20000 tall so even long screens lay out fully and the container gets a
        // real size.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        ViewGroup container = a.findViewById(containerId);
        assertEquals(1, container.getChildCount());
        DatamatrixView view = (DatamatrixView) container.getChildAt(0);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // White first, so areas the view leaves transparent read as light rather than dark.
        bitmap.eraseColor(0xFFFFFFFF);
        view.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // RGBLuminanceSource takes packed ARGB ints, which getPixels supplies row by row.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE lets the reader assume an upright symbol with nothing else in the image; a
        // failed read throws and fails the test.
        return new DataMatrixReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    @Test
    public void eachTileOpensItsScreenWithItsTitle() {
        Class<?>[] screens = {DatamatrixFragment.class, DataMatrixFragment.class, VersionInfoFragment.class,
                DatamatrixSettingFragment.class, OcrSettingsFragment.class, ScanInterfaceFragment.class,
                DropdownFragment.class, BarcodeTypesFragment.class, DecodeSettingsFragment.class,
                ScannerOptionsFragment.class, SerialSettingsFragment.class, DatamatrixConfigFragment.class,
                BarcodeSettingFragment.class};
        for (int i = 0; i < screens.length; i++) {
            SettingsDetailActivity a = openTile(i).get();
            assertEquals(screens[i], screen(a).getClass());
            // Tile 0 takes its title from a string resource; every other tile takes it from
            // Prefs.titles at the same index.
            String expected = i == 0 ? a.getString(0x7f120183) : (String) Prefs.titles.get(i);
            assertEquals(expected, a.getTitle().toString());
        }
    }

    @Test
    public void choicesGiveTheCommandTheDrawnSymbolHolds() throws Exception {
        SettingsDetailActivity a = openTile(6).get();
        DropdownFragment beeper = (DropdownFragment) screen(a);
        assertEquals("~3N6F0381B08C00B09101B27401", decode(a, 2131297335));
        // selectItem alone doesn't notify, so the change listener is called by hand; the two
        // expected texts differ only where the chosen item is written.
        beeper.toneList.selectItem(3);
        beeper.toneList.listener.onChanged(beeper.toneList);
        assertEquals("~3N6F0381B08C00B09103B27401", decode(a, 2131297335));
    }

    @Test
    public void triggerModeStartsOnItsStarredAutoAim() throws Exception {
        SettingsDetailActivity a = openTile(3).get();
        // Only the leading part of the command is fixed by this test.
        assertTrue(decode(a, R.id.main_view_package).startsWith("~3N6B08A09B13202"));
    }

    @Test
    public void ocrQuietZonePickerOffersTheStated22To99() {
        OcrSettingsFragment ocr = (OcrSettingsFragment) screen(openTile(4).get());
        // Tapping the field opens a NumberPickerDialog whose picker must allow exactly 22 to 99.
        ocr.quietZoneEdit.performClick();
        NumberPicker picker = ((dialog.NumberPickerDialog) ShadowDialog.getLatestDialog()).numberPicker;
        assertEquals(22, picker.getMinValue());
        assertEquals(99, picker.getMaxValue());
    }

    @Test
    public void barcodeSizePickerChangesTheDrawnSize() throws Exception {
        ActivityController<SettingsDetailActivity> c = openTile(12);
        SettingsDetailActivity a = c.get();
        BarcodeSettingFragment fragment = (BarcodeSettingFragment) screen(a);
        // The check box enables the preview before it is decoded.
        fragment.enableCheckBox.performClick();
        assertEquals("~3N592", decode(a, R.id.preview_view));
        // The size dialog opens from the first menu item; confirming 7 must store it in
        // Prefs.barcodeSize.
        Shadows.shadowOf(a).clickMenuItem(R.id.action_menu1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((dialog.NumberPickerDialog) dialog).numberPicker.setValue(7);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(7, Prefs.barcodeSize);
        // The text stays the same; only the module size of the drawn symbol follows the new value.
        assertEquals("~3N592", decode(a, R.id.preview_view));
        DatamatrixView view = (DatamatrixView) ((ViewGroup) a.findViewById(R.id.preview_view)).getChildAt(0);
        assertEquals(7, view.moduleSize);
    }

    @Test
    public void masterTickSelectsAndClearsAllRows() throws Exception {
        SettingsDetailActivity a = openTile(11).get();
        DatamatrixConfigFragment config = (DatamatrixConfigFragment) screen(a);
        // One tap of the master box must tick every row; the expected text is ~3N6 followed by
        // each row's selected value in this order.
        config.masterCheck.performClick();
        ColumnDropdownList[] rows = {config.zoneDropdown, config.zoneLevelDropdown, config.rangeDropdown,
                config.enableDropdown, config.illuminationDropdown, config.statusDropdown, config.delayDropdown,
                config.detectDropdown};
        StringBuilder expected = new StringBuilder("~3N6");
        for (ColumnDropdownList row : rows) {
            expected.append(row.getSelectedValue());
        }
        assertTrue(config.detectCheck.isChecked());
        assertEquals(expected.toString(), decode(a, R.id.barcode_view));
        // A second tap must clear the rows again, checked on the first and last boxes.
        config.masterCheck.performClick();
        assertFalse(config.zoneCheck.isChecked() || config.detectCheck.isChecked());
    }

    @Test
    public void barcodeTypePresetsGiveTheirFixedCommands() throws Exception {
        SettingsDetailActivity a = openTile(7).get();
        BarcodeTypesFragment types = (BarcodeTypesFragment) screen(a);
        String[] expected = {"~3N71", "~3N70"};
        for (int i = 0; i < 2; i++) {
            // Presets 0 and 1 give fixed short commands; preset 2 gives a longer one, so only its
            // start is compared.
            types.presetList.selectItem(i);
            types.presetList.listener.onChanged(types.presetList);
            assertEquals(expected[i], decode(a, R.id.datamatrix_pv));
        }
        types.presetList.selectItem(2);
        types.presetList.listener.onChanged(types.presetList);
        assertTrue(decode(a, R.id.datamatrix_pv).startsWith("~3N6F0071F00A0F0081"));
    }

    @Test
    public void versionReportsGiveTheirCommands() throws Exception {
        SettingsDetailActivity a = openTile(2).get();
        VersionInfoFragment info = (VersionInfoFragment) screen(a);
        String[] expected = {"~3STIREV", "~3STISERIAL", "~3STIMFGINFO"};
        for (int i = 0; i < 3; i++) {
            // Each report choice must redraw the symbol with its own command after the looper
            // runs.
            info.spinner.setSelection(i);
            ShadowLooper.idleMainLooper();
            assertEquals(expected[i], decode(a, R.id.LLMatrix2));
        }
    }

    @Test
    public void backFromAScreenFinishesIt() {
        SettingsDetailActivity a = openTile(6).get();
        // Back on a screen must finish its activity; tile 12 is checked after idling, so a finish
        // posted to the looper also counts.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        SettingsDetailActivity b = openTile(12).get();
        b.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(b.isFinishing());
    }
}
