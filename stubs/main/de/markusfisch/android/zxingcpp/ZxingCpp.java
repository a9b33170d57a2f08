// Stand-in for the zxing-cpp Android wrapper (no registry serves it): reading is handed on to com.google.zxing:core.
package de.markusfisch.android.zxingcpp;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ZxingCpp {
    public enum BarcodeFormat {
        NONE, AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_BAR, DATA_BAR_EXPANDED,
        DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417, QR_CODE, UPC_A, UPC_E
    }

    /** The four corners of a code in frame coordinates. */
    public static final class Position {
        public final Point topLeft;
        public final Point topRight;
        public final Point bottomLeft;
        public final Point bottomRight;

        public Position(Point topLeft, Point topRight, Point bottomLeft, Point bottomRight) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomLeft = bottomLeft;
            this.bottomRight = bottomRight;
        }
    }

    public static final class Result {
        private final BarcodeFormat format;
        private final String text;
        private final Position position;
        private final int orientation;
        private final byte[] rawBytes;
        private final String ecLevel;

        public Result(BarcodeFormat format, String text, Position position, int orientation,
                byte[] rawBytes, String ecLevel) {
            this.format = format;
            this.text = text;
            this.position = position;
            this.orientation = orientation;
            this.rawBytes = rawBytes;
            this.ecLevel = ecLevel;
        }

        public BarcodeFormat getFormat() { return format; }
        public String getText() { return text; }
        public Position getPosition() { return position; }
        public int getOrientation() { return orientation; }
        public byte[] getRawBytes() { return rawBytes; }
        public String getEcLevel() { return ecLevel; }
    }

    private ZxingCpp() {
    }

    /**
     * Reads the codes in cropRect of a camera frame (NV21: its luminance plane comes first, one
     * byte per pixel, rowStride bytes a row). Returns null when there is none.
     */
    public static List<Result> readByteArray(byte[] yuvData, int rowStride, Rect cropRect) {
        int frameHeight = cropRect.bottom;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuvData, rowStride,
                frameHeight, cropRect.left, cropRect.top, cropRect.width(), cropRect.height(),
                false);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        com.google.zxing.Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    hints);
        } catch (ReaderException e) {
            return null;
        }
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        Object orientation = metadata == null ? null : metadata.get(ResultMetadataType.ORIENTATION);
        Object ecLevel = metadata == null ? null
                : metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL);
        byte[] rawBytes = result.getRawBytes();
        // At most one code is reported per call, found by ZXing's MultiFormatReader, whereas
        // zxing-cpp can report several codes from one frame.
        return Collections.singletonList(new Result(
                toFormat(result.getBarcodeFormat()),
                result.getText(),
                toPosition(result.getResultPoints(), cropRect),
                orientation == null ? 0 : (Integer) orientation,
                rawBytes == null ? new byte[0] : rawBytes,
                ecLevel == null ? "" : ecLevel.toString()));
    }

    private static BarcodeFormat toFormat(com.google.zxing.BarcodeFormat format) {
        switch (format) {
            case RSS_14:
                return BarcodeFormat.DATA_BAR;
            case RSS_EXPANDED:
                return BarcodeFormat.DATA_BAR_EXPANDED;
            case UPC_EAN_EXTENSION:
                return BarcodeFormat.NONE;
            default:
                return BarcodeFormat.valueOf(format.name());
        }
    }

    // ZXing gives finder points (QR) or the ends of a scan row (linear codes): their bounding box
    // stands for the corners.
    private static Position toPosition(ResultPoint[] points, Rect cropRect) {
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = 0, bottom = 0;
        for (ResultPoint point : points) {
            if (point == null) {
                continue;
            }
            left = Math.min(left, point.getX());
            top = Math.min(top, point.getY());
            right = Math.max(right, point.getX());
            bottom = Math.max(bottom, point.getY());
        }
        int l = cropRect.left + (int) left, t = cropRect.top + (int) top;
        int r = cropRect.left + (int) right, b = cropRect.top + (int) bottom;
        return new Position(new Point(l, t), new Point(r, t), new Point(l, b), new Point(r, b));
    }
}
