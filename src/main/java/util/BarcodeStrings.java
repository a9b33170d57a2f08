/*
 * Static helpers with no state. The builder methods return a new StringBuilder on each call,
 * holding text alone or text followed by code. The number methods convert one-based numbers to
 * zero-based indices.
 */
package util;

/**
 * Builders that the setting screens append their codes to, and the zero-based ordinal of the
 * one-based state and event numbers.
 */
public abstract class BarcodeStrings {

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }

    /**
     * Same result as builderOf.
     */
    public static StringBuilder builderFrom(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builderJoining(String text, String code) {
        return new StringBuilder(text).append(code);
    }

    public static StringBuilder joinedBuilder(String text, String code) {
        return new StringBuilder(text).append(code);
    }

    public static StringBuilder join(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** 1 gives 0, 2 gives 1, and so on. */
    public static int ordinal(int value) {
        return value - 1;
    }

    /**
     * Same as ordinal: 0 gives -1, so callers must pass numbers from 1.
     */
    public static int indexOf(int value) {
        return value - 1;
    }

    /** The one-based numbers 1..count of a kind with count values. */
    public static int[] values(int count) {
        // count 3 gives {1, 2, 3} and 0 an empty array; a negative count makes new int[] throw
        // NegativeArraySizeException.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
