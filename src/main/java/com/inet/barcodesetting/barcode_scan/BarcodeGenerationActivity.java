package com.inet.barcodesetting.barcode_scan;

import app.compat.SortComparator;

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

import core.EncodeException;

import datamatrix.ByteUtils;

import host.AppContext;

import aztec.AztecUtils;
import aztec.HighLevelEncoder;
import aztec.State;
import aztec.Token;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import common.BitArray;
import common.BitMatrix;

import listeners.ClickActionListener;
import listeners.SpinnerSelectionListener;

import linear.BarcodeWriter;
import linear.CodabarWriter;
import linear.EanUpcWriter;
import linear.SymbolWriter;

import pdf417.Pdf417Encoder;

import qrcode.EmojiCallback;

/**
 * Screen that encodes the typed text as the barcode type chosen in typeSpinner, at the size chosen
 * in sizeSpinner, and shows the image in qr_image.
 */
public class BarcodeGenerationActivity extends AppContext {

    public EditText inputField = null;
    public Spinner typeSpinner;
    public Spinner sizeSpinner; // Spinner to select the size of the barcode
    public TextView barcodeText; // TextView showing the generated barcode text

    /**
     * Draws barcodeData as the given type and updates barcodeText. An unmatched type does nothing.
     * Input errors show a toast, except for the Aztec size limit, which throws.
     */
    public final void generateBarcode(String type, String barcodeData) {
        // Get the selected size from the spinner
        String selectedSize = (String) sizeSpinner.getSelectedItem();

        // Extract width and height from the selected size
        int width = Integer.parseInt(selectedSize.substring(0, 3));
        int height = Integer.parseInt(selectedSize.substring(6, 9));

        // Only the exact tag "ko-KR" selects Korean messages. "ko" alone or another Korean region
        // gets English.
        Locale languageCode = getResources().getConfiguration().getLocales().get(0);
        switch (type) {
            //  Data Matrix Barcode Generation
            case "Data Matrix": {
                // Every exception is caught here, so any Data Matrix failure shows the toast.
                try {
                    BitMatrix bitMatrix = ByteUtils.encode(width, height, barcodeData);
                    Bitmap dmBitmap = toBitmap(bitMatrix);

                    ImageView imageView = findViewById(R.id.qr_image);
                    imageView.setImageBitmap(dmBitmap);

                    barcodeText.setText(barcodeData);

                }catch (Exception e3){
                    e3.printStackTrace();

                    if (languageCode.toLanguageTag().equals("ko-KR")) {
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
                    BitMatrix qrMatrix = EmojiCallback.encode(width, height, barcodeData);
                    Bitmap qrBitmap = toBitmap(qrMatrix);

                    ImageView imageView = findViewById(R.id.qr_image);
                    imageView.setImageBitmap(qrBitmap);

                    barcodeText.setText(barcodeData);

                } catch (EncodeException e2) {
                    e2.printStackTrace();
                }
                break;
            }
            //  QR Code Generation.

            //  PDF417 Barcode Generation.
            case "PDF417": {
                try {
                    BitMatrix bitMatrix = Pdf417Encoder.encode(width, height, barcodeData);
                    Bitmap pdf417Bitmap = toBitmap(bitMatrix);

                    ImageView imageView = findViewById(R.id.qr_image);
                    imageView.setImageBitmap(pdf417Bitmap);

                    barcodeText.setText(barcodeData);

                }  catch (EncodeException e3){
                    e3.printStackTrace();

                    if (languageCode.toLanguageTag().equals("ko-KR")) {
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
                    BarcodeWriter codeWriter = new EanUpcWriter(1);
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(width, height, barcodeData);
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        // The check digit is only displayed; the writer receives the digits
                        // without it. Example: "1234567" is shown as "12345670".
                        int checksum = checkDigit(barcodeData);
                        String checksumString = Integer.toString(checksum);

                        barcodeText.setText(barcodeData + checksumString);

                    } catch (EncodeException e4) {
                        e4.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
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
                    BarcodeWriter codeWriter = new EanUpcWriter(0);
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(width, height, barcodeData);
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        int checksum = checkDigit(barcodeData);
                        String checksumString = Integer.toString(checksum);

                        barcodeText.setText(barcodeData + checksumString);

                    } catch (EncodeException e5) {
                        e5.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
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
                    BarcodeWriter codeWriter = new EanUpcWriter(0);
                    try {
                        // The leading zero makes 12 digits for the EAN-13 writer. The check digit
                        // taken over the 11 digits is the same, because the leading zero adds
                        // nothing. Example: 81120401234 gives 4.
                        BitMatrix bitMatrix = codeWriter.encode(width, height, "0".concat(barcodeData));
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        int checksum = checkDigit(barcodeData);
                        String checksumString = Integer.toString(checksum);

                        barcodeText.setText(barcodeData + checksumString);

                    } catch (EncodeException e6) {
                        e6.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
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
                    BarcodeWriter codeWriter = new EanUpcWriter(2);
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(width, height, barcodeData);
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        int checksum = checkDigit(barcodeData);
                        String checksumString = Integer.toString(checksum);

                        barcodeText.setText(barcodeData + checksumString);

                    } catch (EncodeException e7) {
                        e7.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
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
                    BarcodeWriter codeWriter = new SymbolWriter(1);
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(width, height, barcodeData);
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        barcodeText.setText(barcodeData);

                    } catch (EncodeException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
                        showToast("ASCII Code 128자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 128 characters of ASCII code.");
                    }
                }
                break;
            }

            case "Code 39": {
                // Check if the barcodeData contains only ASCII characters.
                if (isAscii(barcodeData)) {
                    // Generate the barcode
                    BarcodeWriter codeWriter = new SymbolWriter(2);
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(width, height, barcodeData);
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        barcodeText.setText(barcodeData);

                    } catch (EncodeException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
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
                    BarcodeWriter codeWriter = new SymbolWriter(3);
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(width, height, barcodeData);
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        barcodeText.setText(barcodeData);

                    } catch (EncodeException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
                        showToast("ASCII Code 128자만 입력해 주세요");
                    } else {
                        showToast("Please enter only 128 characters of ASCII code.");
                    }
                }
                break;
            }

            case "Codabar": {
                // The pattern ends with *, so an empty string also passes to the writer.
                if (barcodeData != null && barcodeData.matches("[0-9|@$\\-\\/\\.\\+]*")) {
                    BarcodeWriter writer = new CodabarWriter();
                    try {
                        BitMatrix bitMatrix = writer.encode(width, height, barcodeData);
                        Bitmap codabarBitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(codabarBitmap);

                        barcodeText.setText(barcodeData);

                    } catch (EncodeException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
                        showToast("숫자와 -,$,/,./+ 만 입력해 주세요");
                    } else {
                        showToast("Please enter only numbers and -,$,/,/+");
                    }
                }
                break;
            }

            case "Interleaved 2 of 5": {
                // An empty string passes isDigits.
                if (isDigits(barcodeData)) {
                    // Generate the barcode
                    BarcodeWriter codeWriter = new SymbolWriter(0);
                    try {
                        BitMatrix bitMatrix = codeWriter.encode(width, height, barcodeData);
                        Bitmap code128Bitmap = toBitmap(bitMatrix);

                        ImageView imageView = findViewById(R.id.qr_image);
                        imageView.setImageBitmap(code128Bitmap);

                        barcodeText.setText(barcodeData);

                    } catch (EncodeException e8) {
                        e8.printStackTrace();
                    }
                } else {
                    // Show an alert for invalid input
                    if (languageCode.toLanguageTag().equals("ko-KR")) {
                        showToast("숫자만 입력해 주세요");
                    } else {
                        showToast("Please enter a number only.");
                    }
                }
                break;
            }
            case "Aztec": {
                // getBytes replaces characters outside ISO-8859-1 with '?', so the symbol can
                // differ from the text shown below it.
                byte[] data = barcodeData.getBytes(StandardCharsets.ISO_8859_1);
                HighLevelEncoder encoder = new HighLevelEncoder(data);
                byte[] text = encoder.text;

                // Each step replaces states with a new list, so this immutable start list is never
                // modified.
                List<State> states = Collections.singletonList(State.INITIAL);
                for (int index = 0; index < text.length; index++) {
                    int pairCode;
                    // Past the end nextChar is 0, so a pair can never match beyond the last
                    // character.
                    int nextChar = index + 1 < text.length ? text[index + 1] : 0;
                    switch (text[index]) {
                        case '\r':
                            // Pair codes 2–5 cover CR LF, ". ", ", " and ": ". A matched pair
                            // becomes one value that consumes both characters.
                            pairCode = nextChar == '\n' ? 2 : 0;
                            break;
                        case '.':
                            pairCode = nextChar == ' ' ? 3 : 0;
                            break;
                        case ',':
                            pairCode = nextChar == ' ' ? 4 : 0;
                            break;
                        case ':':
                            pairCode = nextChar == ' ' ? 5 : 0;
                            break;
                        default:
                            pairCode = 0;
                    }
                    if (pairCode > 0) {
                        // We have one of the four special character pairs.  Treat them specially.
                        // Get a new set of states for the two new characters.
                        LinkedList<State> result = new LinkedList<>();
                        for (State state : states) {
                            State stateNoBinary = state.endShift(index);
                            result.add(stateNoBinary.latchAndAppend(4, pairCode));
                            if (state.mode != 4) {
                                result.add(stateNoBinary.shiftAndAppend(4, pairCode));
                            }
                            if (pairCode == 3 || pairCode == 4) {
                                result.add(stateNoBinary.latchAndAppend(2, 16 - pairCode).latchAndAppend(2, 1));
                            }
                            // While a binary shift is open, the pair can also stay inside it as
                            // two raw bytes.
                            if (state.shiftByteCount > 0) {
                                result.add(state.addBinaryShiftChar(index).addBinaryShiftChar(index + 1));
                            }
                        }
                        states = HighLevelEncoder.simplifyStates(result);
                        // The second character of the pair is already encoded, so skip it.
                        index++;
                    } else {
                        // Get a new set of states for the new character.
                        LinkedList<State> result = new LinkedList<>();
                        for (State state : states) {
                            // Java bytes are signed, so masking with 0xff gives 0–255 for indexing
                            // charMap.
                            char ch = (char) (text[index] & 0xff);
                            boolean charInCurrentTable = HighLevelEncoder.charMap[state.mode][ch] > 0;
                            State stateNoBinary = null;
                            for (int mode = 0; mode <= 4; mode++) {
                                int charInMode = HighLevelEncoder.charMap[mode][ch];
                                if (charInMode > 0) {
                                    if (stateNoBinary == null) {
                                        stateNoBinary = state.endShift(index);
                                    }
                                    if (!charInCurrentTable || mode == state.mode || mode == 2) {
                                        result.add(stateNoBinary.latchAndAppend(mode, charInMode));
                                    }
                                    if (!charInCurrentTable && HighLevelEncoder.shiftTable[state.mode][mode] >= 0) {
                                        result.add(stateNoBinary.shiftAndAppend(mode, charInMode));
                                    }
                                }
                            }
                            // Keep a binary-shift candidate when a shift is already open or when
                            // the current mode cannot encode the character.
                            if (state.shiftByteCount > 0 || HighLevelEncoder.charMap[state.mode][ch] == 0) {
                                result.add(state.addBinaryShiftChar(index));
                            }
                        }
                        states = HighLevelEncoder.simplifyStates(result);
                    }
                }
                // We are left with a set of states.  Find the shortest one.
                State minState = (State) Collections.min(states, new SortComparator(2));

                // Convert it to a bit array.
                LinkedList<Token> tokenList = new LinkedList<>();
                // endShift closes any open binary shift at the end of the text. Tokens link
                // backwards, so addFirst restores forward order.
                for (Token token = minState.endShift(text.length).token; token != null; token = token.prev) {
                    tokenList.addFirst(token);
                }

                BitArray bits = new BitArray();
                for (Token token : tokenList){
                    token.appendTo(bits, text);
                }

                // Error correction bits and the total size needed
                int minECCBits = bits.size * 33 / 100 + 11;
                int totalSizeBits = bits.size + minECCBits;

                int[] wordSizes = AztecUtils.wordSizes;
                int wordSize = 0;
                BitArray stuffedBits = null;
                // Find the smallest symbol (compact for the first four sizes) that holds the data
                for (int i = 0; i <= 32; i++) {
                    boolean compact = i <= 3;
                    int layers = compact ? i + 1 : i;
                    // Capacity in bits is (88 + 16·L)·L for compact symbols and (112 + 16·L)·L for
                    // full ones. Indexes 0–3 try compact symbols with 1–4 layers. Indexes 4–32 try
                    // full symbols with that many layers, so a full 4-layer symbol comes right
                    // after the largest compact one. Example: compact with 2 layers gives (88 +
                    // 32)·2 = 240 bits.
                    int totalBitsInLayer = ((compact ? 88 : 112) + (layers << 4)) * layers;
                    if (totalSizeBits <= totalBitsInLayer) {
                        // Stuffing depends only on the word size. The stuffed bits are rebuilt
                        // only when the next layer count uses a different word size than the last
                        // one.
                        if (stuffedBits == null || wordSize != wordSizes[layers]) {
                            wordSize = wordSizes[layers];
                            stuffedBits = new BitArray();

                            // Split the data into words, avoiding words of all zeros or all ones
                            int bitSize = bits.size;
                            // The mask covers every bit of a word except the lowest one. For 6-bit
                            // words it is 62 (111110). A word whose upper bits are all ones gets a
                            // 0 as its last bit, and a word whose upper bits are all zeros gets a
                            // 1, so no data word is all ones or all zeros.
                            int mask = (1 << wordSize) - 2;
                            for (int j = 0; j < bitSize; j += wordSize) {
                                int word = 0;
                                for (int k = 0; k < wordSize; k++) {
                                    // Bits past the end of the data count as ones, so the last
                                    // word is padded with ones before the stuffing rule is
                                    // applied.
                                    if (j + k >= bitSize || bits.get(j + k)) {
                                        word |= 1 << (wordSize - 1 - k);
                                    }
                                }
                                if ((word & mask) == mask) {
                                    stuffedBits.appendBits(word & mask, wordSize);
                                    // Only wordSize - 1 data bits went into this word, so step
                                    // back one bit. The bit that the stuffed bit displaced becomes
                                    // the first bit of the next word.
                                    j--;
                                } else if ((word & mask) == 0) {
                                    stuffedBits.appendBits(word | 1, wordSize);
                                    j--;
                                } else {
                                    stuffedBits.appendBits(word, wordSize);
                                }
                            }
                        }

                        // Capacity is rounded down to whole words. Example: with 6-bit words, 240
                        // stays 240 and 104 becomes 102.
                        int usableBitCount = totalBitsInLayer - totalBitsInLayer % wordSize;
                        // Compact symbols store the word count minus one in 6 bits, so they hold
                        // at most 64 words (wordSize << 6 bits). Both kinds must also fit the
                        // error-correction reserve within the whole words.
                        if ((!compact || stuffedBits.size <= wordSize << 6) && stuffedBits.size + minECCBits <= usableBitCount) {
                            BitArray messageBits = AztecUtils.generateCheckWords(totalBitsInLayer, wordSize, stuffedBits);
                            int messageSizeInWords = stuffedBits.size / wordSize;

                            // Mode message: number of layers and data words
                            BitArray modeMessage = new BitArray();
                            BitArray modeBits;
                            if (compact) {
                                // Compact mode message: layers - 1 in 2 bits (1–4 layers) and
                                // words - 1 in 6 bits. These 8 bits are extended with check words
                                // to 28 bits, which is seven 4-bit words.
                                modeMessage.appendBits(layers - 1, 2);
                                modeMessage.appendBits(messageSizeInWords - 1, 6);
                                modeBits = AztecUtils.generateCheckWords(28, 4, modeMessage);
                            } else {
                                // Full mode message: layers - 1 in 5 bits (1–32 layers) and words
                                // - 1 in 11 bits (up to 2048 words), extended to 40 bits, which is
                                // ten 4-bit words.
                                modeMessage.appendBits(layers - 1, 5);
                                modeMessage.appendBits(messageSizeInWords - 1, 11);
                                modeBits = AztecUtils.generateCheckWords(40, 4, modeMessage);
                            }

                            // Side length before any grid lines: 11 + 4·L for compact and 14 + 4·L
                            // for full. Example: compact with 1 layer is 15, and full with 4
                            // layers is 30.
                            int baseMatrixSize = (compact ? 11 : 14) + (layers << 2);
                            int[] alignmentMap = new int[baseMatrixSize];
                            int matrixSize;
                            if (compact) {
                                for (int j = 0; j < baseMatrixSize; j++) {
                                    alignmentMap[j] = j;
                                }
                                matrixSize = baseMatrixSize;
                            } else {
                                // Full symbols leave room for the reference grid lines
                                int origCenter = baseMatrixSize / 2;
                                // Add one row and column for the center line, plus one per side
                                // for each further 15 modules out from the center. Example: base
                                // 30 gives origCenter 15, (14 / 15)·2 = 0, so 31. Base 46 gives
                                // origCenter 23, (22 / 15)·2 = 2, so 49.
                                matrixSize = (origCenter - 1) / 15 * 2 + (baseMatrixSize + 1);
                                int center = matrixSize / 2;
                                for (int j = 0; j < origCenter; j++) {
                                    // j / 15 + j skips one cell every 15 steps out from the
                                    // center. Those rows and columns stay free for the reference
                                    // grid, and the mapping is mirrored on both sides of the
                                    // center.
                                    int newOffset = j / 15 + j;
                                    alignmentMap[origCenter - j - 1] = center - newOffset - 1;
                                    alignmentMap[origCenter + j] = newOffset + center + 1;
                                }
                            }
                            BitMatrix matrix = new BitMatrix(matrixSize, matrixSize);

                            // Place the message bits layer by layer, four sides each
                            int rowOffset = 0;
                            for (int layer = 0; layer < layers; layer++) {
                                // Layer 0 is the outermost ring and each layer is two modules
                                // thick. Each side takes rowSize·2 bits and the four sides take
                                // rowSize·8, which is why rowOffset advances by rowSize << 3.
                                int rowSize = ((layers - layer) << 2) + (compact ? 9 : 12);
                                for (int j = 0; j < rowSize; j++) {
                                    int columnOffset = j << 1;
                                    for (int k = 0; k < 2; k++) {
                                        // The four checks fill the four sides in turn, each
                                        // reading its own slice of rowSize·2 bits.
                                        if (messageBits.get(rowOffset + columnOffset + k)) {
                                            matrix.set(alignmentMap[layer * 2 + k], alignmentMap[layer * 2 + j]);
                                        }
                                        if (messageBits.get(rowOffset + rowSize * 2 + columnOffset + k)) {
                                            matrix.set(alignmentMap[layer * 2 + j], alignmentMap[baseMatrixSize - 1 - layer * 2 - k]);
                                        }
                                        if (messageBits.get(rowOffset + rowSize * 4 + columnOffset + k)) {
                                            matrix.set(alignmentMap[baseMatrixSize - 1 - layer * 2 - k], alignmentMap[baseMatrixSize - 1 - layer * 2 - j]);
                                        }
                                        if (messageBits.get(rowOffset + rowSize * 6 + columnOffset + k)) {
                                            matrix.set(alignmentMap[baseMatrixSize - 1 - layer * 2 - j], alignmentMap[layer * 2 + k]);
                                        }
                                    }
                                }
                                rowOffset += rowSize << 3;
                            }

                            // Place the mode message around the center
                            int center = matrixSize / 2;
                            if (compact) {
                                // Compact mode message: 7 bits on each of four sides, 28 bits in
                                // all, just outside the radius-5 bull's-eye. The third and fourth
                                // sides take their bits in reverse index order.
                                for (int j = 0; j < 7; j++) {
                                    int offset = center - 3 + j;
                                    if (modeBits.get(j)) {
                                        matrix.set(offset, center - 5);
                                    }
                                    if (modeBits.get(j + 7)) {
                                        matrix.set(center + 5, offset);
                                    }
                                    if (modeBits.get(20 - j)) {
                                        matrix.set(offset, center + 5);
                                    }
                                    if (modeBits.get(27 - j)) {
                                        matrix.set(center - 5, offset);
                                    }
                                }
                            } else {
                                for (int j = 0; j < 10; j++) {
                                    // j / 5 skips the middle position, where the center grid line
                                    // crosses, so each side spreads 10 bits over 11 positions.
                                    int offset = j / 5 + (center - 5 + j);
                                    if (modeBits.get(j)) {
                                        matrix.set(offset, center - 7);
                                    }
                                    if (modeBits.get(j + 10)) {
                                        matrix.set(center + 7, offset);
                                    }
                                    if (modeBits.get(29 - j)) {
                                        matrix.set(offset, center + 7);
                                    }
                                    if (modeBits.get(39 - j)) {
                                        matrix.set(center - 7, offset);
                                    }
                                }
                            }

                            if (compact) {
                                AztecUtils.drawBullsEye(matrix, center, 5);
                            } else {
                                AztecUtils.drawBullsEye(matrix, center, 7);
                                // Reference grid lines
                                for (int j = 0, k = 0; j < baseMatrixSize / 2 - 1; j += 15, k += 16) {
                                    for (int m = center & 1; m < matrixSize; m += 2) {
                                        matrix.set(center - k, m);
                                        matrix.set(center + k, m);
                                        matrix.set(m, center - k);
                                        matrix.set(m, center + k);
                                    }
                                }
                            }

                            // Scale the symbol up to the selected size
                            int inputWidth = matrix.width;
                            // If the chosen size is smaller than the symbol, the symbol's own size
                            // is used with a scale of 1. Example: a 15-module symbol at 200 x 200
                            // gets multiple 13, which is 195 pixels with 2 pixels of padding
                            // before it.
                            int outputWidth = Math.max(width, inputWidth);
                            int inputHeight = matrix.height;
                            int outputHeight = Math.max(height, inputHeight);
                            int multiple = Math.min(outputWidth / inputWidth, outputHeight / inputHeight);
                            int leftPadding = (outputWidth - inputWidth * multiple) / 2;
                            int topPadding = (outputHeight - inputHeight * multiple) / 2;
                            BitMatrix output = new BitMatrix(outputWidth, outputHeight);
                            for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
                                for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                                    if (matrix.get(inputX, inputY)) {
                                        output.setRegion(outputX, outputY, multiple, multiple);
                                    }
                                }
                            }
                            Bitmap azBitmap = toBitmap(output);

                            ImageView imageView = findViewById(R.id.qr_image);
                            imageView.setImageBitmap(azBitmap);

                            barcodeText.setText(barcodeData);
                            return;
                        }
                    }
                }
                // Reached only when no symbol up to 32 layers holds the data. Unlike the other
                // types, this throws out of generateBarcode instead of showing a toast.
                throw new IllegalArgumentException("Data too large for an Aztec code");
            }

            case "GS-128": {
                // GS1 data starts with the function character
                BarcodeWriter codeWriter = new SymbolWriter(1);
                try {
                    // The prefix goes into the symbol but not into the text shown.
                    BitMatrix bitMatrix = codeWriter.encode(width, height, "\u00f1" + barcodeData);
                    Bitmap gs128Bitmap = toBitmap(bitMatrix);

                    ImageView imageView = findViewById(R.id.qr_image);
                    imageView.setImageBitmap(gs128Bitmap);

                    barcodeText.setText(barcodeData);

                } catch (EncodeException e9) {
                    e9.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Weights alternate 3 and 1, starting with 3 at the rightmost digit, and the result is the
     * amount needed to reach the next multiple of 10. Example "1234567": 3·(7+5+3+1) = 48 plus
     * 6+4+2 = 12 gives 60, and (1000 - 60) % 10 = 0. Input must be digits '0'–'9' only.
     */
    public static int checkDigit(String input) {
        int sum = 0;
        int mul;
        int length = input.length();
        for (int i = length - 1; i >= 0; i -= 2) {
            mul = 3 * (input.charAt(i) - '0');
            sum += mul;
        }
        for (int i = length - 2; i >= 0; i -= 2) {
            mul = input.charAt(i) - '0';
            sum += mul;
        }
        // 1000 keeps the dividend positive: 12 digits sum to at most 6·27 + 6·9 = 216.
        return (1000 - sum) % 10;
    }

    public static boolean isAscii(String str) {
        for (int i = 0; i < str.length(); i++) {
            // Control characters pass this check, and an empty string returns true.
            if (str.charAt(i) > 127) {
                return false;
            }
        }
        return true;
    }

    public static boolean isDigits(String str) {
        for (int i = 0; i < str.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only '0'–'9'. An empty
            // string returns true.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static Bitmap toBitmap(BitMatrix matrix) {
        // RGB_565 has no alpha channel. Each module becomes one pixel, black when set and white
        // when clear, so matrices must already be at display size.
        Bitmap.Config matrixConfig = Bitmap.Config.RGB_565;
        int matrixWidth = matrix.width;
        int matrixHeight = matrix.height;
        Bitmap bmpbarcode = Bitmap.createBitmap(matrixWidth, matrixHeight, matrixConfig);
        for (int x = 0; x < matrixWidth; x++) {
            for (int y = 0; y < matrixHeight; y++) {
                bmpbarcode.setPixel(x, y, matrix.get(x,y)? Color.BLACK: Color.WHITE);
            }
        }
        return bmpbarcode;
    }

    public final void populateSizeOptions(String selectedBarcodeType, Spinner sizeSpinner) {
        // Every option keeps 3-digit numbers at the same positions, because generateBarcode reads
        // them by substring.
        String[] sizeOptions1D = {"400 x 150", "500 x 150", "600 x 150", "700 x 150", "800 x 150"};
        String[] sizeOptions2D = {"100 x 100", "150 x 150", "200 x 200", "250 x 250", "300 x 300", "350 x 350", "400 x 400"};

        // Types not listed here, such as GS-128, leave the current adapter and selection
        // unchanged.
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
                ArrayAdapter<String> adapter1D = new ArrayAdapter<>(this, R.layout.custom_spinner_item, sizeOptions1D);
                adapter1D.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sizeSpinner.setAdapter(adapter1D);
                sizeSpinner.setSelection(1); // 1D - Set the second item as the default selection
                break;
            case "QR Code":
            case "Data Matrix":
            case "Aztec":
                ArrayAdapter<String> adapter2D = new ArrayAdapter<>(this, R.layout.custom_spinner_item, sizeOptions2D);
                adapter2D.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sizeSpinner.setAdapter(adapter2D);
                sizeSpinner.setSelection(2); // 2D - Set the third item as the default selection
                break;
        }
    }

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

    public final void showToast(String message) {
        Toast toast = new Toast(this);
        View toastView = LayoutInflater.from(this).inflate(R.layout.custom_toast_layout, null);

        TextView toastTextView = toastView.findViewById(R.id.toast_text);
        toastTextView.setText(message);

        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0); // You can adjust the gravity as needed
        toast.setDuration(Toast.LENGTH_LONG); // You can adjust the duration as needed
        toast.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_barcode_generation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        inputField = findViewById(R.id.barcode_data);
        barcodeText = findViewById(R.id.barcode_text);
        typeSpinner = findViewById(R.id.type_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.barcode_types, R.layout.custom_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        // Item 1 of barcode_types is the starting type. The sample text and the size list below
        // both follow this choice.
        typeSpinner.setSelection(1);
        setSampleText((String) typeSpinner.getSelectedItem());

        // Add logic for type spinner item selection
        typeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));

        // Initialize size spinner and add options based on the selected barcode type
        sizeSpinner = findViewById(R.id.size_spinner);
        // The size spinner needs an adapter before generateBarcode runs, because it reads the
        // selected item.
        populateSizeOptions((String) typeSpinner.getSelectedItem(), sizeSpinner);

        // Add logic for size spinner item selection
        sizeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));

        View generateButton = findViewById(R.id.generate_button);
        generateButton.setOnClickListener(new ClickActionListener(0, this));

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The up arrow behaves like the back button.
                onBackPressed();
                return true;
            default: return super.onOptionsItemSelected(item);

        }
    }
}
