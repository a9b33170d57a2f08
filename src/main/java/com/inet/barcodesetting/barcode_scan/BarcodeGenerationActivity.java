/*
 * Turns text typed by the user into a barcode image of the chosen type with ZXing, and shows it in
 * the screen's image view. The text shown below the image is the input, or for EAN-8, EAN-13,
 * UPC-A and UPC-E the input plus a check digit. onCreate binds the four view fields, fills the
 * type spinner, puts sample text in place and fills the size spinner; the spinner and button
 * listeners are given this activity. generateBarcode reads the size spinner on every call, so the
 * size spinner must have an adapter with a selected "NNN x NNN" item before any barcode is made.
 * The static helpers checkDigit, isAscii, isDigits and toBitmap hold no state and serve the input
 * checks and the drawing.
 */
package com.inet.barcodesetting.barcode_scan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.inet.barcodesetting.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCEReader;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import host.AppContext;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import listeners.ClickActionListener;
import listeners.SpinnerSelectionListener;


/**
 * Activity that owns the input field, the two spinners and the result text. Every public method
 * here reads or writes those fields, so all of them depend on onCreate having run first.
 */
public class BarcodeGenerationActivity extends AppContext {

    /**
     * Assigned in onCreate. setSampleText writes into it, so calling that method before onCreate
     * would fail on null.
     */
    public EditText inputField = null;
    public Spinner typeSpinner;
    public Spinner sizeSpinner; // Spinner to select the size of the barcode
    public TextView barcodeText; // TextView showing the generated barcode text

    /**
     * Picks one branch by exact, case-sensitive match on the type label. Each branch encodes with
     * a ZXing writer at the selected pixel size, turns the matrix into a Bitmap through toBitmap,
     * puts it in the qr_image view and updates barcodeText. A label with no matching case changes
     * nothing on screen, but the size is still parsed first, so an empty size spinner fails even
     * then.
     */
    public final void generateBarcode(String type, String barcodeData) {
        // Get the selected size from the spinner
        String selectedSize = (String) sizeSpinner.getSelectedItem();

        // Extract width and height from the selected size
        int width = Integer.parseInt(selectedSize.substring(0, 3));
        // The labels are fixed-width "NNN x NNN", so for "400 x 150" characters 0–2 give 400 and
        // characters 6–8 give 150. A size with any other digit count would parse wrongly or throw
        // NumberFormatException.
        int height = Integer.parseInt(selectedSize.substring(6, 9));

        // Only the first locale in the user's list counts, and only the exact tag "ko-KR" gets
        // Korean messages. Plain "ko" or "ko-KP" get English.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        switch (type) {
            //  Data Matrix Barcode Generation
            case "Data Matrix": {
                // This branch catches any Exception, not only WriterException, so every encoder
                // failure for Data Matrix ends in the toast and leaves the old image in place.
                try {
                    BitMatrix bitMatrix = new DataMatrixWriter().encode(barcodeData, BarcodeFormat.DATA_MATRIX, width, height);
                    Bitmap dmBitmap = toBitmap(bitMatrix);

                    ImageView imageView = findViewById(R.id.qr_image);
                    imageView.setImageBitmap(dmBitmap);

                    barcodeText.setText(barcodeData);

                }catch (Exception e3){
                    e3.printStackTrace();

                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("Data Matrix Barcode를 생성할 수 없습니다.\n입력된 문자를 확인해 주세요");
                    } else {
                        showToast("Unable to create Data Matrix Barcode.\nPlease check the entered data.");
                    }
                }
                break;
            }
            //  Data Matrix Barcode Generation.

            //  QR Code Generation.
            case "QR Code": {
                try {
                    // QRCodeWriter fits the symbol into width × height. Only WriterException is
                    // caught here, so any other exception from the encoder leaves this method.
                    BitMatrix qrMatrix = new QRCodeWriter().encode(barcodeData, BarcodeFormat.QR_CODE, width, height);
                    Bitmap qrBitmap = toBitmap(qrMatrix);

                    ImageView imageView = findViewById(R.id.qr_image);
                    imageView.setImageBitmap(qrBitmap);

                    barcodeText.setText(barcodeData);

                } catch (WriterException e2) {
                    e2.printStackTrace();

                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("QR Code를 생성할 수 없습니다.\n입력된 문자를 확인해 주세요");
                    } else {
                        showToast("Unable to create QR Code.\nPlease check the entered data.");
                    }
                }
                break;
            }
            //  QR Code Generation.

            //  PDF417 Barcode Generation.
            case "PDF417": {
                try {
                    // PDF417 uses the same width × height as the 1D types, because
                    // populateSizeOptions lists it with them.
                    BitMatrix bitMatrix = new PDF417Writer().encode(barcodeData, BarcodeFormat.PDF_417, width, height);
                    Bitmap pdf417Bitmap = toBitmap(bitMatrix);

                    ImageView imageView = findViewById(R.id.qr_image);
                    imageView.setImageBitmap(pdf417Bitmap);

                    barcodeText.setText(barcodeData);

                }  catch (WriterException e3){
                    e3.printStackTrace();

                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("PDF417 Barcode를 생성할 수 없습니다.\n입력된 문자를 확인해 주세요");
                    } else {
                        showToast("Unable to create Data PDF417 Barcode.\nPlease check the entered data.");
                    }
                }
                break;
            }
            //  PDF417 Barcode Generation.

            //  EAN-8 Barcode Generation.
            case "EAN-8": {
                // Check if the barcodeData contains only numeric digits and has 7 digits
                if (isDigits(barcodeData) && barcodeData.length() == 7) {
                    // Generate the barcode
                    Writer codeWriter = new EAN8Writer();
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(barcodeData, BarcodeFormat.EAN_8, width, height);
                        Bitmap barcodeBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(barcodeBitmap);

                        // checkDigit runs on the 7 input digits. For the sample "1234567" it
                        // returns 0, so the text reads "12345670".
                        int checksum = checkDigit(barcodeData);
                        String checksumString = Integer.toString(checksum);

                        barcodeText.setText(barcodeData + checksumString);

                    } catch (WriterException e4) {
                        // A WriterException here is only logged. No toast is shown, and the
                        // previous image and text stay on screen.
                        e4.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("7자리 숫자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 7 digits.");
                    }
                }
                break;
            }
            //  EAN-8 Barcode Generation.

            //  EAN-13 Barcode Generation.
            case "EAN-13": {
                // Check if the barcodeData contains only numeric digits and has 12 digits
                if (isDigits(barcodeData) && barcodeData.length() == 12) {
                    // Generate the barcode
                    Writer codeWriter = new EAN13Writer();
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(barcodeData, BarcodeFormat.EAN_13, width, height);
                        Bitmap barcodeBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(barcodeBitmap);

                        // For the sample "880123456789", the odd places from the right sum to 33 ×
                        // 3 = 99 and the others to 28, for a total of 127. (1000 − 127) % 10 = 3,
                        // so the text shows "8801234567893".
                        int checksum = checkDigit(barcodeData);
                        String checksumString = Integer.toString(checksum);

                        barcodeText.setText(barcodeData + checksumString);

                    } catch (WriterException e5) {
                        e5.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("12자리 숫자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 12 digits.");
                    }
                }
                break;
            }
            //  EAN-13 Barcode Generation.

            //   UPC-A Barcode Generation.
            case "UPC-A": {
                // Check if the barcodeData contains only numeric digits and has 11 digits
                if (isDigits(barcodeData) && barcodeData.length() == 11) {
                    // Generate the barcode as EAN-13 with a leading zero
                    Writer codeWriter = new EAN13Writer();
                    try {
                        // Prefixing "0" turns the 11 UPC-A digits into the 12 that EAN13Writer
                        // needs, and gives the same bars as UPC-A.
                        BitMatrix bitMatrix = codeWriter.encode("0".concat(barcodeData), BarcodeFormat.EAN_13, width, height);
                        Bitmap barcodeBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(barcodeBitmap);

                        // checkDigit weights from the rightmost digit and a leading zero adds
                        // nothing, so using the unprefixed 11 digits gives the same result. For
                        // "81120401234": 15 × 3 = 45 plus 11 is 56, and (1000 − 56) % 10 = 4, so
                        // the text shows "811204012344".
                        int checksum = checkDigit(barcodeData);
                        String checksumString = Integer.toString(checksum);

                        barcodeText.setText(barcodeData + checksumString);

                    } catch (WriterException e6) {
                        e6.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("11자리 숫자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 11 digits.");
                    }
                }
                break;
            }
            //   UPC-A Barcode Generation.

            //  UPC-E Barcode Generation.
            case "UPC-E": {
                // Check if the barcodeData contains only numeric digits and has 7 digits
                if (isDigits(barcodeData) && barcodeData.length() == 7) {
                    // Generate the barcode
                    Writer codeWriter = new UPCEWriter();
                    try {
                        // The 7 digits go to UPCEWriter unchanged, and only the displayed check
                        // digit is worked out separately.
                        BitMatrix bitMatrix = codeWriter.encode(barcodeData, BarcodeFormat.UPC_E, width, height);
                        Bitmap barcodeBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(barcodeBitmap);

                        // The writer takes the check digit of the expanded UPC-A number.
                        int checksum = checkDigit(UPCEReader.convertUPCEtoUPCA(barcodeData));
                        String checksumString = Integer.toString(checksum);

                        barcodeText.setText(barcodeData + checksumString);

                    } catch (WriterException e7) {
                        e7.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("7자리 숫자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 7 digits.");
                    }
                }
                break;
            }
            //  UPC-E Barcode Generation.

            case "Code 128": {
                // Check if the barcodeData contains only ASCII characters.
                if (isAscii(barcodeData)) {
                    // Generate the barcode
                    Writer codeWriter = new Code128Writer();
                    // isAscii passes any character up to code 127, including control characters
                    // and the empty string. Anything the writer still rejects raises
                    // WriterException, which is only logged.
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(barcodeData, BarcodeFormat.CODE_128, width, height);
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        barcodeText.setText(barcodeData);

                    } catch (WriterException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("ASCII Code 128자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 128 characters of ASCII code.");
                    }
                }
                break;
            }

            // Code 39 uses the same ASCII gate and the same messages as Code 128. Characters that
            // pass the gate but that Code39Writer refuses end in the logged WriterException, with
            // no toast.
            case "Code 39": {
                // Check if the barcodeData contains only ASCII characters.
                if (isAscii(barcodeData)) {
                    // Generate the barcode
                    Writer codeWriter = new Code39Writer();
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(barcodeData, BarcodeFormat.CODE_39, width, height);
                        Bitmap barcodeBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(barcodeBitmap);

                        barcodeText.setText(barcodeData);

                    } catch (WriterException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("ASCII Code 128자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 128 characters of ASCII code.");
                    }
                }
                break;
            }

            case "Code 93": {
                // Check if the barcodeData contains only ASCII characters.
                if (isAscii(barcodeData)) {
                    // Generate the barcode
                    Writer codeWriter = new Code93Writer();
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(barcodeData, BarcodeFormat.CODE_93, width, height);
                        Bitmap barcodeBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(barcodeBitmap);

                        barcodeText.setText(barcodeData);

                    } catch (WriterException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("ASCII Code 128자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 128 characters of ASCII code.");
                    }
                }
                break;
            }

            case "Codabar": {
                // The null test sends null to the error toast. Because the pattern uses `*`, the
                // empty string also passes and goes to CodaBarWriter. The accepted characters are
                // digits and $ - / . + .
                if (barcodeData != null && barcodeData.matches("[0-9$\\-\\/\\.\\+]*")) {
                    Writer writer = new CodaBarWriter();
                    try {
                        BitMatrix bitMatrix = writer.encode(barcodeData, BarcodeFormat.CODABAR, width, height);
                        Bitmap codabarBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(codabarBitmap);

                        barcodeText.setText(barcodeData);

                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("숫자와 -,$,/,./+ 만 입력해 주세요");
                    } else {
                        showToast("Please enter only numbers and -,$,/,/+");
                    }
                }
                break;
            }

            case "Interleaved 2 of 5": {
                // Only the digits are checked here, with no length check. An odd digit count or an
                // empty string reaches ITFWriter, and if it throws WriterException that is only
                // logged.
                if (isDigits(barcodeData)) {
                    // Generate the barcode
                    Writer codeWriter = new ITFWriter();
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(barcodeData, BarcodeFormat.ITF, width, height);
                        Bitmap barcodeBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(barcodeBitmap);

                        barcodeText.setText(barcodeData);

                    } catch (WriterException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (locale.toLanguageTag().equals("ko-KR")) {
                        showToast("숫자만 입력해 주세요");
                    } else {
                        showToast("Please enter a number only.");
                    }
                }
                break;
            }
            case "Aztec": {
                // ISO-8859-1 maps each character to one byte. Characters outside that set, such as
                // Korean text, become the charset's replacement byte, so the symbol may not decode
                // back to the typed text.
                byte[] data = barcodeData.getBytes(StandardCharsets.ISO_8859_1);
                // When no symbol up to 32 layers holds the data, ZXing throws. Unlike the other
                // types, this throws out of generateBarcode instead of showing a toast.
                BitMatrix matrix = Encoder.encode(data).getMatrix();

                // Scale the symbol up to the selected size
                int inputWidth = matrix.getWidth();
                int outputWidth = Math.max(width, inputWidth);
                int inputHeight = matrix.getHeight();
                int outputHeight = Math.max(height, inputHeight);
                // The scale is a whole number, the same on both axes, and at least 1 because each
                // output side is at least the symbol side. For example, a 15 × 15 symbol at 200 ×
                // 200 gives multiple 13, a drawn size of 195 and padding (200 − 195) / 2 = 2 on
                // the left and top.
                int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
                int leftPadding = (outputWidth - inputWidth * multiple) / 2;
                int topPadding = (outputHeight - inputHeight * multiple) / 2;
                // A new BitMatrix starts with every cell clear, so the padding and unset modules
                // come out white in toBitmap.
                BitMatrix output = new BitMatrix(outputWidth, outputHeight);
                for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
                    for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                        if (matrix.get(inputX, inputY)) {
                            // Each set module becomes a multiple × multiple block of black at its
                            // scaled position.
                            output.setRegion(outputX, outputY, multiple, multiple);
                        }
                    }
                }
                Bitmap azBitmap = toBitmap(output);

                ImageView imageView = findViewById(R.id.qr_image);
                imageView.setImageBitmap(azBitmap);

                barcodeText.setText(barcodeData);
                // Returning here has the same effect as the break in the other cases, because
                // nothing follows the switch.
                return;
            }

            case "GS-128": {
                // GS1 data starts with the function character
                Writer codeWriter = new Code128Writer();
                try {
                    BitMatrix bitMatrix = codeWriter.encode("\u00f1" + barcodeData, BarcodeFormat.CODE_128, width, height);
                    Bitmap gs128Bitmap = toBitmap(bitMatrix);

                    ImageView imageView = findViewById(R.id.qr_image);
                    imageView.setImageBitmap(gs128Bitmap);

                    barcodeText.setText(barcodeData);

                } catch (WriterException e9) {
                    e9.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Computes the EAN/UPC check digit without checking its input. Each character is taken as its
     * offset from '0', so non-digit input gives a meaningless result, which is why callers first
     * pass isDigits.
     */
    public static int checkDigit(String input) {
        int sum = 0;
        int mul;
        int length = input.length();
        // Counting from the rightmost character, the 1st, 3rd, 5th and later digits get weight 3,
        // and the second loop adds the rest with weight 1. For "1234567" the weighted part is (7 +
        // 5 + 3 + 1) × 3 = 48 and the plain part is 6 + 4 + 2 = 12.
        for (int i = length - 1; i >= 0; i -= 2) {
            mul = 3 * (input.charAt(i) - '0');
            sum += mul;
        }
        for (int i = length - 2; i >= 0; i -= 2) {
            mul = input.charAt(i) - '0';
            sum += mul;
        }
        // Adding 1000 keeps the value positive while the sum is at most 1000. Twelve digits reach
        // at most 216, so the result stays in 0–9. For the sum 60, (1000 − 60) % 10 = 0.
        return (1000 - sum) % 10;
    }

    /**
     * Checks each UTF-16 char against 127, so any character above that, including each half of a
     * surrogate pair, fails the test. An empty string returns true.
     */
    public static boolean isAscii(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            // Only '0'–'9' pass, as checkDigit needs. An empty string returns true.
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * Draws one pixel per matrix cell, so the bitmap has exactly the matrix's size, with black for
     * set cells and white for clear ones. Any scaling must happen in the BitMatrix first, as the
     * Aztec branch does.
     */
    public static Bitmap toBitmap(BitMatrix matrix) {
        Bitmap.Config matrixConfig = Bitmap.Config.RGB_565;
        int matrixWidth = matrix.getWidth();
        int matrixHeight = matrix.getHeight();
        // RGB_565 has no alpha channel, which is enough for pure black and white pixels.
        Bitmap bmpbarcode = Bitmap.createBitmap(matrixWidth, matrixHeight, matrixConfig);
        for (int x = 0; x < matrixWidth; x++) {
            for (int y = 0; y < matrixHeight; y++) {
                bmpbarcode.setPixel(x, y, matrix.get(x,y)? Color.BLACK: Color.WHITE);
            }
        }
        return bmpbarcode;
    }

    /**
     * Replaces the adapter of the given spinner with 1D or 2D size choices for the type. It works
     * on the parameter, not on the field of the same name, so the caller decides which spinner is
     * filled.
     */
    public final void populateSizeOptions(String selectedBarcodeType, Spinner sizeSpinner) {
        // Every label keeps the three-digits, " x ", three-digits form that generateBarcode's
        // fixed substrings rely on.
        String[] sizeOptions1D = {"400 x 150", "500 x 150", "600 x 150", "700 x 150", "800 x 150"};
        String[] sizeOptions2D = {"100 x 100", "150 x 150", "200 x 200", "250 x 250", "300 x 300", "350 x 350", "400 x 400"};

        // Types not listed here leave the current adapter and selection unchanged.
        switch (selectedBarcodeType) {
            case "Code 39":
            case "Code 93":
            case "Code 128":
            case "PDF417":
            case "Codabar":
            case "UPC-A":
            case "UPC-E":
            case "EAN-8":
            case "EAN-13":
            case "Interleaved 2 of 5":
            case "GS-128":
                ArrayAdapter<String> adapter1D = new ArrayAdapter<>(this, R.layout.custom_spinner_item, sizeOptions1D);
                adapter1D.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // Setting a new adapter drops the old selection, so the default picked next, "500
                // x 150", always applies after a type change to a 1D type.
                sizeSpinner.setAdapter(adapter1D);
                sizeSpinner.setSelection(1); // 1D - Set the second item as the default selection
                break;
            case "QR Code":
            case "Data Matrix":
            case "Aztec":
                ArrayAdapter<String> adapter2D = new ArrayAdapter<>(this, R.layout.custom_spinner_item, sizeOptions2D);
                adapter2D.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // The index 2 default that follows is "200 x 200".
                sizeSpinner.setAdapter(adapter2D);
                sizeSpinner.setSelection(2); // 2D - Set the third item as the default selection
                break;
        }
    }

    /**
     * Writes the same sample into both the input field and the result text. Each sample passes its
     * type's check in generateBarcode: seven digits for EAN-8 and UPC-E, twelve for EAN-13, eleven
     * for UPC-A, and only allowed characters for Codabar. The result text shows the sample without
     * a check digit until a barcode is generated. Labels with no case leave both views unchanged.
     */
    public final void setSampleText(String selectedBarcodeType) {
        switch (selectedBarcodeType) {
            case "Code 39":
                inputField.setText("CODE39_12345");
                barcodeText.setText("CODE39_12345");
                break;
            case "Code 93":
                inputField.setText("Code93_1234567890");
                barcodeText.setText("Code93_1234567890");
                break;
            case "Code 128":
                inputField.setText("Code128_1234567890");
                barcodeText.setText("Code128_1234567890");
                break;
            case "PDF417":
                inputField.setText("Example-Co_1234567890_Sample_!@#$%^_PDF417");
                barcodeText.setText("Example-Co_1234567890_Sample_!@#$%^_PDF417");
                break;
            case "Codabar":
                inputField.setText("1234567890-$/.+");
                barcodeText.setText("1234567890-$/.+");
                break;
            case "UPC-A":
                inputField.setText("81120401234");
                barcodeText.setText("81120401234");
                break;
            case "UPC-E":
                inputField.setText("1234567");
                barcodeText.setText("1234567");
                break;
            case "EAN-8":
                inputField.setText("1234567");
                barcodeText.setText("1234567");
                break;
            case "EAN-13":
                inputField.setText("880123456789");
                barcodeText.setText("880123456789");
                break;
            case "Interleaved 2 of 5":
                inputField.setText("1234567890");
                barcodeText.setText("1234567890");
                break;
            case "QR Code":
                inputField.setText("Example-Co_1234567890_Sample_!@#$%^_QR Code");
                barcodeText.setText("Example-Co_1234567890_Sample_!@#$%^_QR Code");
                break;
            case "Aztec":
                inputField.setText("Example-Co_1234567890_Sample_!@#$%^_Aztec");
                barcodeText.setText("Example-Co_1234567890_Sample_!@#$%^_Aztec");
                break;
            case "Data Matrix":
                inputField.setText("Example-Co_1234567890_Sample_!@#$%^_DataMatrix");
                barcodeText.setText("Example-Co_1234567890_Sample_!@#$%^_DataMatrix");
                break;
            default:
                break;
        }
    }

    /**
     * Shows message for a long time in the centre of the screen, using the custom_toast_layout
     * view in place of the standard toast look.
     */
    public final void showToast(String message) {
        Toast toast = new Toast(this);
        // The layout is inflated with no parent, so attributes on its root that need a parent's
        // layout params have no effect.
        View toastView = LayoutInflater.from(this).inflate(R.layout.custom_toast_layout, null);

        TextView toastTextView = toastView.findViewById(R.id.toast_text);
        toastTextView.setText(message);

        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0); // You can adjust the gravity as needed
        toast.setDuration(Toast.LENGTH_LONG); // You can adjust the duration as needed
        toast.show();
    }

    /**
     * The order matters: views are bound, then the type spinner is filled and selected, then the
     * sample text is set, and the size spinner is filled before the button is wired. This way the
     * first press of the button finds a size selected.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode_generation);

        // The up arrow shown here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputField = findViewById(R.id.barcode_data);
        barcodeText = findViewById(R.id.barcode_text);
        typeSpinner = findViewById(R.id.type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.barcode_types, R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setSelection(1);
        // The sample for the starting type is set directly here rather than through the selection
        // listener, which is only attached on the next line.
        setSampleText((String) typeSpinner.getSelectedItem());

        // Add logic for type spinner item selection
        typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        // Initialize size spinner and add options based on the selected barcode type
        sizeSpinner = findViewById(R.id.size_spinner);
        // This must come before the button listener can trigger anything, because generateBarcode
        // parses sizeSpinner's selected item.
        populateSizeOptions((String) typeSpinner.getSelectedItem(), sizeSpinner);

        // Add logic for size spinner item selection
        sizeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

        View generateButton = findViewById(R.id.generate_button);
        generateButton.setOnClickListener(new ClickActionListener(0, this));

    }

    /**
     * Treats the action bar's up arrow like the back button. Any other item goes to the
     * superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default: return super.onOptionsItemSelected(item);

        }
    }
}
