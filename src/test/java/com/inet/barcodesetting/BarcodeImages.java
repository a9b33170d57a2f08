/*
 * Pads a drawn Bitmap with a white border and converts its pixels into the binarized form that a
 * ZXing reader decodes.
 */
package com.inet.barcodesetting;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;

/** Test helper: a drawn barcode image as ZXing reads it. */
public final class BarcodeImages {
    private BarcodeImages() {
    }

    /** The bitmap on a white screen 40 pixels wider on each side, which gives it a quiet zone. */
    public static BinaryBitmap withQuietZone(Bitmap bitmap) {
        int width = bitmap.getWidth() + 80, height = bitmap.getHeight() + 80;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        // The offset 40 * width + 40 puts the bitmap's top-left corner at (40, 40), and stride
        // width keeps each row inside the padded image. For example, a 100 x 50 bitmap lands
        // centred in a 180 x 130 field.
        bitmap.getPixels(pixels, 40 * width + 40, width, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }
}
