/*
 * Bundles an anti-aliased paint with the bounds and corner radius to draw: a control sets bounds
 * and radius, then picks the shape on each draw.
 */
package app.lansaro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Paint that fills or strokes its bounds as a shape: 0 a rectangle, 1 a rectangle with corners
 * of radius, 2 a circle centred in the bounds.
 */
public final class RoundPaint extends Paint {
    public final RectF bounds = new RectF();
    public int radius;

    public RoundPaint() {
        super(Paint.ANTI_ALIAS_FLAG);
    }

    public final void drawShape(int shape, Canvas canvas) {
        if (shape == 1) {
            canvas.drawRoundRect(bounds, radius, radius, this);
        } else if (shape == 2) {
            // The circle's radius is half the smaller side; for example, bounds of 100 by 60 give
            // a circle of radius 30 at the centre.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, this);
        } else {
            // Any shape other than 1 or 2 draws a plain rectangle.
            canvas.drawRect(bounds, this);
        }
    }
}
