/*
 * Maps the four corners of a ZxingCpp detection from camera frame to view coordinates with a
 * single Matrix call.
 */
package geometry;

import android.graphics.Matrix;
import android.graphics.Point;

import de.markusfisch.android.zxingcpp.ZxingCpp;

public final class CoordinateMapper {
    private CoordinateMapper() {
    }

    /**
     * Writes the corners of position, in drawing order, into coords and maps them from frame to
     * view coordinates. Returns the number of values written.
     */
    public static int mapPosition(Matrix matrix, ZxingCpp.Position position, float[] coords) {
        int i = 0;
        for (Point point : new Point[]{position.topLeft, position.topRight,
                position.bottomRight, position.bottomLeft}) {
            coords[i++] = point.x;
            coords[i++] = point.y;
        }
        // coords must hold at least 8 floats. The loop leaves i at 8, so 4 x,y pairs are mapped in
        // place and 8 is returned.
        matrix.mapPoints(coords, 0, coords, 0, i / 2);
        return i;
    }
}
