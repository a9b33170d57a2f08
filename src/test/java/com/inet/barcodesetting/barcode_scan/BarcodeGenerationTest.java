/*
 * Drives the barcode creation screen as a user would, reaching it through the home page's create
 * button, and checks every symbology by reading the drawn bitmap back with ZXing. chooseType picks
 * a spinner entry by its label and drains the main looper, so the selection listener fills in the
 * sample text and the size list. generate types text, clears the image, clicks generate and drains
 * again, so image() returns null exactly when nothing new was drawn. decode reads that bitmap back
 * and shownText reads the caption under it. JUnit builds a new instance for each test method, so
 * every test starts on a freshly opened screen.
 */
package com.inet.barcodesetting.barcode_scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;
import com.google.zxing.oned.Code39Reader;
import com.inet.barcodesetting.BarcodeImages;
import com.inet.barcodesetting.R;
import com.inet.barcodesetting.home.MainActivity;

import java.util.Collections;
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
public class BarcodeGenerationTest {

    private final BarcodeGenerationActivity activity = open();

    /** Starts the screen from the home page's create button. */
    private static BarcodeGenerationActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null view is enough here, since only the Intent this click starts is used; it is
        // replayed below to build the generation screen.
        main.createBarcodeClicked(null);
        return Robolectric.buildActivity(BarcodeGenerationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void chooseType(String type) {
        for (int i = 0; i < activity.typeSpinner.getCount(); i++) {
            // Every matching position is selected, so with duplicate labels the last one wins, and
            // an unknown label leaves the current selection as it was.
            if (type.equals(activity.typeSpinner.getItemAtPosition(i))) {
                activity.typeSpinner.setSelection(i);
            }
        }
        // Spinner selection callbacks are posted to the main looper, so they only run once it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void generate(String data) {
        activity.inputField.setText(data);
        ((ImageView) activity.findViewById(R.id.qr_image)).setImageDrawable(null);
        // The image was cleared just above, so a rejected input leaves image() returning null
        // instead of the previous barcode.
        activity.findViewById(R.id.generate_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap image() {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_image)).getDrawable();
        return drawable == null ? null : drawable.getBitmap();
    }

    private String decode(BarcodeFormat format) throws Exception {
        Bitmap bitmap = image();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, true);
        // POSSIBLE_FORMATS holds just the expected format, so a bitmap only counts if it decodes
        // as that symbology.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(format));
        // Code 39 carries lower case and '_' in its extended (full ASCII) form.
        Reader reader = format == BarcodeFormat.CODE_39 ? new Code39Reader(false, true) : new MultiFormatReader();
        // The bitmap gets a quiet zone before decoding; decode throws when no code is found, which
        // fails the test.
        return reader.decode(BarcodeImages.withQuietZone(bitmap), hints).getText();
    }

    private String shownText() {
        return ((TextView) activity.findViewById(R.id.barcode_text)).getText().toString();
    }

    @Test
    public void eachTypeDrawsTheTypedText() throws Exception {
        // Each row holds the spinner label, the ZXing format to decode with, and the text the
        // screen adds to the typed sample; for the EAN and UPC rows this is the appended check
        // digit, which must also appear in the caption.
        Object[][] types = {{"Data Matrix", BarcodeFormat.DATA_MATRIX, ""}, {"QR Code", BarcodeFormat.QR_CODE, ""},
                {"PDF417", BarcodeFormat.PDF_417, ""}, {"EAN-8", BarcodeFormat.EAN_8, "0"},
                {"EAN-13", BarcodeFormat.EAN_13, "3"}, {"UPC-A", BarcodeFormat.UPC_A, "4"},
                {"UPC-E", BarcodeFormat.UPC_E, "0"}, {"Code 128", BarcodeFormat.CODE_128, ""},
                {"Code 39", BarcodeFormat.CODE_39, ""}, {"Code 93", BarcodeFormat.CODE_93, ""},
                {"Codabar", BarcodeFormat.CODABAR, ""}, {"Interleaved 2 of 5", BarcodeFormat.ITF, ""},
                {"Aztec", BarcodeFormat.AZTEC, ""}};
        for (Object[] type : types) {
            chooseType((String) type[0]);
            String sample = activity.inputField.getText().toString();
            generate(sample);
            // The label is the assertion message, so a failure names the symbology.
            assertEquals(type[0].toString(), sample + type[2], decode((BarcodeFormat) type[1]));
            assertEquals(sample + type[2], shownText());
        }
        // UPC-E's check digit is that of the expanded UPC-A number.
        chooseType("UPC-E");
        // Seven digits go in and the screen appends 5, so both the decoded text and the caption
        // read 01234505.
        generate("0123450");
        assertEquals("01234505", decode(BarcodeFormat.UPC_E));
        assertEquals("01234505", shownText());
        // GS-128 is decoded as Code 128, and only the decoded text is compared, not the caption.
        chooseType("GS-128");
        generate("0112345678901231");
        assertEquals("0112345678901231", decode(BarcodeFormat.CODE_128));
    }

    @Test
    public void typeSetsSampleAndSizesAndSizeRegenerates() {
        chooseType("Code 39");
        // Choosing a type replaces the input with that type's sample and reloads the size list;
        // Code 39 has five sizes with 500 x 150 preselected.
        assertEquals("CODE39_12345", activity.inputField.getText().toString());
        assertEquals(5, activity.sizeSpinner.getCount());
        assertEquals("500 x 150", activity.sizeSpinner.getSelectedItem());
        // Changing only the size regenerates the barcode: after idling, the fifth Code 39 size
        // draws an image 800 pixels wide.
        activity.sizeSpinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(800, image().getWidth());

        chooseType("Aztec");
        assertEquals("Example-Co_1234567890_Sample_!@#$%^_Aztec", activity.inputField.getText().toString());
        assertEquals(7, activity.sizeSpinner.getCount());
        // The same index gives a 300-pixel width for Aztec, because each type has its own size
        // list, here with seven entries.
        activity.sizeSpinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(300, image().getWidth());

        chooseType("GS-128");
        assertEquals(5, activity.sizeSpinner.getCount());
    }

    @Test
    public void wrongInputShowsTheToastAndNoImage() {
        // Empty input gets a plain toast, while wrong digits use a custom layout that has to be
        // read through R.id.toast_text; that is why the two lookups differ.
        chooseType("EAN-8");
        generate("");
        assertEquals("문자를 입력해주세요", ShadowToast.getTextOfLatestToast());
        assertNull(image());

        generate("12a4567");
        assertEquals("Please enter only 7 digits.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertNull(image());

        chooseType("EAN-13");
        // Too few digits are rejected just like a letter among the digits: the 12-digit message
        // appears and nothing is drawn.
        generate("123");
        assertEquals("Please enter only 12 digits.", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        assertNull(image());
    }
}
