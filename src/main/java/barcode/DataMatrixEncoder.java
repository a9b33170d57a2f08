/*
 * encode runs ZXing's DataMatrixWriter on content each time it is called and copies the dark
 * modules into a larger matrix; DatamatrixView calls it on every measure and every draw.
 */
package barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;

/**
 * Makes the Data Matrix symbol of content with ZXing, with quietZone light modules on each side.
 */
public class DataMatrixEncoder {
    public String content;
    public int quietZone;

    /** One bit per module; null while there is no text to encode. */
    public BitMatrix encode() {
        if (content == null || content.isEmpty()) {
            return null;
        }
        // Width and height 0 leave the symbol at the smallest size ZXing picks for the content.
        BitMatrix symbol = new DataMatrixWriter().encode(content, BarcodeFormat.DATA_MATRIX, 0, 0);
        BitMatrix matrix = new BitMatrix(symbol.getWidth() + 2 * quietZone, symbol.getHeight() + 2 * quietZone);
        for (int y = 0; y < symbol.getHeight(); y++) {
            for (int x = 0; x < symbol.getWidth(); x++) {
                if (symbol.get(x, y)) {
                    // Each dark module moves by quietZone: with quietZone 2, a 10 by 10 symbol
                    // becomes 14 by 14 and module (0,0) lands at (2,2).
                    matrix.set(x + quietZone, y + quietZone);
                }
            }
        }
        return matrix;
    }
}
