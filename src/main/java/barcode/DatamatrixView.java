/*
 * A View that sizes and paints itself from its DataMatrixEncoder's matrix. setDatamatrix triggers
 * a new measure and draw, and both onMeasure and onDraw encode again. A change to the encoder's
 * content or quietZone therefore shows only after the next layout or invalidate.
 */
package barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.google.zxing.common.BitMatrix;

/**
 * Draws the symbol of its encoder, moduleSize pixels a module, margin pixels from the top left.
 */
public class DatamatrixView extends View {
    public int moduleSize;
    public int margin;
    private DataMatrixEncoder datamatrix;
    private final Paint paint = new Paint();

    public DatamatrixView(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
    }

    public void setDatamatrix(DataMatrixEncoder datamatrix) {
        // requestLayout is needed because the measured size depends on the symbol, not only what
        // is painted.
        this.datamatrix = datamatrix;
        requestLayout();
        invalidate();
    }

    public DataMatrixEncoder getDatamatrix() {
        return datamatrix;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getSuggestedMinimumWidth();
        int height = getSuggestedMinimumHeight();
        BitMatrix matrix = datamatrix == null ? null : datamatrix.encode();
        if (matrix != null) {
            // A 14-module matrix with moduleSize 4 and margin 8 asks for 14 * 4 + 2 * 8 = 72
            // pixels; the suggested minimum wins when it is larger.
            width = Math.max(width, matrix.getWidth() * moduleSize + 2 * margin);
            height = Math.max(height, matrix.getHeight() * moduleSize + 2 * margin);
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        BitMatrix matrix = datamatrix == null ? null : datamatrix.encode();
        if (matrix == null) {
            // Without a symbol nothing is painted, not even the white background.
            return;
        }
        // The whole canvas is filled white, margins included, before the dark modules are drawn
        // over it.
        canvas.drawColor(Color.WHITE);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    int left = margin + x * moduleSize;
                    int top = margin + y * moduleSize;
                    canvas.drawRect(left, top, left + moduleSize, top + moduleSize, paint);
                }
            }
        }
    }
}
