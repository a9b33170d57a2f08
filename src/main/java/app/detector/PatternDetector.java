/*
 * Locates a start and an end bar pattern in a binary BitMatrix by matching run lengths along rows.
 * findPatterns looks for the start pattern from the top-left, then looks for the end pattern from
 * the start pattern's top-right point, and packs both sets of corners into one eight-point array.
 * scanPatternRuns finds the first matching row, walks up to the pattern's top, then follows the
 * match downward. matchRunPattern tests a single row and uses patternError as its score. One run
 * counter array is passed through these calls and cleared for each row tested.
 */
package app.detector;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class PatternDetector {

    /**
     * Run widths in modules, alternating set and unset pixels and starting with set; startPattern
     * totals 17 modules and endPattern 18.
     */
    public static final int[] startPattern = new int[]{8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] endPattern = new int[]{7, 1, 1, 3, 1, 1, 1, 2, 1};
    /**
     * scanPatternRuns returns {top-left, top-right, bottom-left, bottom-right}. These maps place
     * the start corners in slots 0, 4, 1, 5 and the end corners in slots 6, 2, 7, 3 of the
     * eight-point result.
     */
    public static final int[] firstIndexMap = new int[]{0, 4, 1, 5};
    public static final int[] secondIndexMap = new int[]{6, 2, 7, 3};

    /**
     * Returns a list with at most one eight-point array. The list is empty for a matrix with no
     * rows, or when neither slot 0 nor slot 3 is filled.
     */
    public static ArrayList<ResultPoint[]> findPatterns(BitMatrix bitMatrix) {

        ArrayList<ResultPoint[]> resultPoints = new ArrayList<>();

        int height = bitMatrix.getHeight();
        if (height <= 0) {
            return resultPoints;
        }

        ResultPoint[] resultPoint = new ResultPoint[8];

        int width = bitMatrix.getWidth();
        ResultPoint[] startRange = scanPatternRuns(bitMatrix, height, width, 0, 0, startPattern);
        for (int i = 0; i < 4; i++) {
            resultPoint[firstIndexMap[i]] = startRange[i];
        }
        // Slot 4 is the start pattern's top-right; without it, the end search starts from row 0
        // and column 0.
        ResultPoint point = resultPoint[4];
        int scanFromX = 0;
        int scanFromY = 0;
        if (point != null) {
            scanFromX = (int) point.getX();
            scanFromY = (int) point.getY();
        }
        ResultPoint[] endRange = scanPatternRuns(bitMatrix, height, width, scanFromY, scanFromX, endPattern);
        for (int i = 0; i < 4; i++) {
            resultPoint[secondIndexMap[i]] = endRange[i];
        }
        // The array is kept when either the start's top-left or the end's bottom-right exists, so
        // it may hold nulls for the pattern that was not found.
        if (resultPoint[0] != null || resultPoint[3] != null) {
            resultPoints.add(resultPoint);
        }

        return resultPoints;

    }

    /**
     * Tests every fifth row from scanFromY and takes the first match, then refines it to the
     * topmost matching row and follows the pattern down. Returns {top-left, top-right,
     * bottom-left, bottom-right}, or all nulls when nothing matches or the match spans fewer than
     * 10 rows.
     */
    public static ResultPoint[] scanPatternRuns(BitMatrix bitMatrix, int scanAreaHeight, int scanAreaWidth, int scanFromY, int scanFromX, int[] patternReference) {

        ResultPoint[] res = new ResultPoint[4];

        int[] runCounts = new int[patternReference.length];
        int rowIndex = scanFromY;
        boolean found = false;
        while (rowIndex < scanAreaHeight) {

            int[] foundRange = matchRunPattern(bitMatrix, scanFromX, rowIndex, scanAreaWidth, patternReference, runCounts);
            if (foundRange != null) {
                // Walk upwards to the first row that still matches the pattern
                int predictIndex = rowIndex;
                // Rows above are matched from scanFromX, not from the range just found.
                while (predictIndex > 0) {
                    int expectedRow = predictIndex - 1;
                    int[] predictedRange = matchRunPattern(
                            bitMatrix, scanFromX, expectedRow, scanAreaWidth, patternReference, runCounts);
                    if (predictedRange == null) {
                        break;
                    }
                    foundRange = predictedRange;
                    predictIndex = expectedRow;
                }
                res[0] = new ResultPoint(
                        foundRange[0],
                        predictIndex);
                res[1] = new ResultPoint(
                        foundRange[1],
                        predictIndex);

                rowIndex = predictIndex;
                found = true;

                break;
            }

            rowIndex += 5;
        }

        int startRow = rowIndex;
        rowIndex++;

        if (found) {
            int noMatchCount = 0;
            int lastRange[] = {(int) res[0].getX(), (int) res[1].getX()};

            // Each lower row is matched from the last accepted left edge and counts only if both
            // ends stay within 4 pixels of the previous match. Up to 26 consecutive misses are
            // tolerated, and the 27th ends the walk.
            while (rowIndex < scanAreaHeight) {

                int[] range =
                        matchRunPattern(
                                bitMatrix,
                                lastRange[0],
                                rowIndex,
                                scanAreaWidth,
                                patternReference,
                                runCounts);
                if (range != null &&
                        Math.abs(lastRange[0] - range[0]) < 5 &&
                        Math.abs(lastRange[1] - range[1]) < 5) {
                    noMatchCount = 0;
                    lastRange = range;
                } else {
                    if (noMatchCount > 25) {
                        break;
                    }
                    ++noMatchCount;
                }

                ++rowIndex;
            }

            // Steps back over the trailing misses to the last matching row. With the last match at
            // row r, misses at r+1 to r+26 bring noMatchCount to 26, the miss at r+27 breaks, and
            // r+27 minus 27 is r. Running off the bottom also lands on r.
            rowIndex -= noMatchCount + 1;

            res[2] = new ResultPoint(
                    lastRange[0],
                    rowIndex);
            res[3] = new ResultPoint(
                    lastRange[1],
                    rowIndex);
        }

        // When nothing matched, rowIndex - startRow is 1, so the result stays all null. A found
        // pattern must span at least 10 rows.
        if ((rowIndex - startRow) < 10) {
            Arrays.fill(res, null);
        }

        return res;
    }

    /**
     * Returns {start column, end column} of the first run window on the row that fits the pattern,
     * or null. counters is cleared here and must be at least as long as patternReference.
     */
    public static int[] matchRunPattern(BitMatrix bitMatrix, int scanFromX, int scanFromY, int width, int[] patternReference, int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);

        int x = scanFromX;

        // If the start pixel is set, the scan backs up at most 3 columns while pixels stay set, so
        // the first run begins nearer the bar's left edge.
        int pixelDrift = 0;
        while (bitMatrix.get(x, scanFromY) && x > 0 && pixelDrift++ < 3) {
            x--;
        }

        int counter = 0;
        int patternLength = patternReference.length;
        // A pixel extends counters[counter] while it differs from isWhite. isWhite starts false,
        // so the first run counted is of set pixels.
        boolean isWhite = false;
        int i;
        for (i = x; i < width; i++) {
            if (bitMatrix.get(i, scanFromY) != isWhite) {
                counters[counter]++;
            } else {
                // Once every run is filled, the next colour change ends the window. The window is
                // scored and, if it fails, shifted by one bar and one space, so x stays at the
                // start of a set run. For the 8-run start pattern, runs 2 to 7 move to slots 0 to
                // 5 and the new run starts in slot 6.
                if (counter == patternLength - 1) {
                    if (PatternDetector.patternError(counters, patternReference) < 0.42f) {
                        return new int[]{x, i};
                    }
                    x += counters[0] + counters[1];

                    System.arraycopy(counters, 2, counters, 0, counter - 1);
                    counters[counter - 1] = 0;
                    counters[counter] = 0;
                    counter--;
                } else {
                    counter++;
                }
                counters[counter] = 1;
                isWhite = !isWhite;
            }
        }
        if (counter == patternLength - 1 && PatternDetector.patternError(counters, patternReference) < 0.42f) {
            // At the row's end, the second value is the last scanned column (width - 1). Inside the
            // loop it is the first column past the pattern.
            return new int[]{x, i - 1};
        }

        return null;
    }

    /**
     * counters holds observed run lengths and pattern reference widths, at least as many as
     * counters. Returns the summed deviation per pixel. The result is infinite if there are
     * fewer pixels than modules, or if any run is off by more than 0.8 module. For example,
     * {16,3,2,2,2,2,2,6} against startPattern gives 35/17 ≈ 2.06 pixels per module and an error of
     * about 1.88/35 ≈ 0.054, well under the 0.42 limit.
     */
    public static float patternError(int[] counters, int[] pattern) {

        float totalVariance;

        int counterTotal = 0;
        int patternTotal = 0;

        int len = counters.length;
        for (int i = 0; i < len; i++) {
            counterTotal += counters[i];
            patternTotal += pattern[i];
        }

        if (counterTotal < patternTotal) {
            return Float.POSITIVE_INFINITY;
        } else {

            float total = counterTotal;
            float unitBarWidth = total / patternTotal;
            float maxIndividualVariance = 0.8f * unitBarWidth;

            totalVariance = 0.0f;
            for (int x = 0; x < len; x++) {
                int counter = counters[x];
                float scaledPattern = pattern[x] * unitBarWidth;
                float variance = (counter > scaledPattern) ? (counter - scaledPattern) : (scaledPattern - counter);

                if (variance > maxIndividualVariance) {
                    return Float.POSITIVE_INFINITY;
                }
                totalVariance += variance;
            }

            // Dividing by the pixel total makes the score a per-pixel deviation, so the same 0.42
            // limit applies at any module size.
            return totalVariance / total;
        }
    }
}
