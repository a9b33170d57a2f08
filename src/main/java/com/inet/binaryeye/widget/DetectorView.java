/*
 * Outlines the detected code as a closed yellow stroke through the points in coordinates. Callers
 * fill coordinates and set markedCoordinates. A draw with markerAlpha 0 clears the mark and
 * restores full alpha, so the next mark starts fully visible.
 */
package com.inet.binaryeye.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import app.tasks.ActionRunnable;

/**
 * Draws over the camera preview where the last code was found.
 */
public class DetectorView extends View {
    /** How many values of the coordinates are marked; 0 for none. */
    public int markedCoordinates;
    /** The marker's alpha; the reset sets 0, which hides it until the next mark. */
    public int markerAlpha = 255;
    public final ActionRunnable resetRunnable = new ActionRunnable(23, this);
    /**
     * Room for four corners with x and y each, so markedCoordinates is at most 8.
     */
    private final float[] coordinates = new float[8];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public DetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is 6 dp, which is 18 px on a density-3 screen.
        paint.setStrokeWidth(6f * context.getResources().getDisplayMetrics().density);
    }

    /** The corners of the marked code in view coordinates, x and y in turn. */
    public float[] getCoordinates() {
        return coordinates;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero alpha draws nothing this time and resets state, so nothing shows until
        // coordinates are marked again.
        if (markerAlpha == 0) {
            markedCoordinates = 0;
            markerAlpha = 255;
            return;
        }
        // Fewer than four values is under two points, too few for a line.
        if (markedCoordinates < 4) {
            return;
        }
        // Rewinding reuses the path's storage instead of allocating a new one each frame.
        path.rewind();
        path.moveTo(coordinates[0], coordinates[1]);
        // Example: markedCoordinates 8 moves to point (0,1), draws lines to (2,3), (4,5) and
        // (6,7), and close adds the edge back.
        for (int i = 2; i < markedCoordinates; i += 2) {
            path.lineTo(coordinates[i], coordinates[i + 1]);
        }
        path.close();
        paint.setAlpha(markerAlpha);
        canvas.drawPath(path, paint);
    }
}
