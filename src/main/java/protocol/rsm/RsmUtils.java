/*
 * Static helpers that slice RSM tag byte arrays into a context length, context address and
 * payload, count bounded compositions with binomial coefficients, and wrap Android calls for
 * saved-state bundles, trace checks and layout suppression. The tag readers share one layout: a
 * big-endian length in bytes 3 and 4, the context from byte 7, and the payload from length+8.
 * getContextAddress and getPayload both call getContextLength. On bad input the tag readers log
 * and return an empty or one-byte result instead of throwing. isTraceEnabled and
 * setSuppressLayoutCompat keep static state that decides which path later calls take.
 */
package protocol.rsm;

import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.util.Log;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import bluetooth2.FastFirmwareFlags;
import bluetooth2.ReadBuffer;
import layout.LayoutCompat;

public abstract class RsmUtils {

    // Binomial coefficient "n choose k", dividing as it multiplies to keep the values small
    public static int binomial(int n, int k) {
        // Swaps so that n2 holds the smaller of k and n-k; binomial(5,2) runs with n2=2 and k=3.
        int n2 = n - k;
        if (n2 > k) {
            int larger = n2;
            n2 = k;
            k = larger;
        }
        int value = 1;
        int i = 1;
        // Multiplies n down to k+1 and divides by 1..n2 along the way, and each division is exact
        // because i consecutive integers have been multiplied in by then; for (5,2): 5/1=5, then
        // 20/2=10.
        for (; n > k; n--) {
            value *= n;
            if (i <= n2) {
                value /= i;
                i++;
            }
        }
        for (; i <= n2; i++) {
            value /= i;
        }
        return value;
    }

    /**
     * Decodes bytes 7 through 6+length as a String in the platform default charset; arrays of 7
     * bytes or fewer, and any exception such as a null array, give an empty string.
     */
    public static String getContextAddress(byte[] tagData) {
        try {
            if (tagData.length > 7) {
                return new String(Arrays.copyOfRange(tagData, 7, getContextLength(tagData) + 7));
            }
            Log.i(FastFirmwareFlags.LOG_TAG, "Invalid RSM Tag Data, cannot retrieve context address.");
            return "";
        } catch (Exception e) {
            Log.i(FastFirmwareFlags.LOG_TAG, "Invalid RSM Tag Data, cannot retrieve context address. Err = " + e.getMessage());
            return "";
        }
    }

    /**
     * Reads bytes 3 and 4 as a big-endian value, so 0x01,0x02 gives 258; the short cast turns
     * values from 0x8000 upward negative, and arrays of 4 bytes or fewer give 0.
     */
    public static short getContextLength(byte[] tagData) {
        try {
            if (tagData.length > 4) {
                return (short) (((tagData[3] & 0xff) << 8) | (tagData[4] & 0xff));
            }
            Log.i(FastFirmwareFlags.LOG_TAG, "Invalid RSM Event Data, cannot calculate the Context length.");
            return 0;
        } catch (Exception e) {
            Log.i(FastFirmwareFlags.LOG_TAG, "Invalid RSM Event Data, cannot calculate the Context length. Err = " + e.getMessage());
            return 0;
        }
    }

    public static byte[] getPayload(byte[] tagData) {
        try {
            // The payload starts 8 bytes past the context length, so length 5 gives index 13 and
            // an array of exactly 13 bytes yields an empty payload; shorter arrays or exceptions
            // yield one zero byte.
            int startIndex = getContextLength(tagData) + 8;
            if (tagData.length >= startIndex) {
                return Arrays.copyOfRange(tagData, startIndex, tagData.length);
            }
            Log.i(FastFirmwareFlags.LOG_TAG, "Invalid RSM Event Data, cannot retrieve the payload.");
            return new byte[1];
        } catch (Exception e) {
            Log.i(FastFirmwareFlags.LOG_TAG, "Invalid RSM Event Data, cannot retrieve the payload. Err = " + e.getMessage());
            return new byte[1];
        }
    }

    /**
     * For each index but the last, and each y from 1 below minimums[index], adds
     * binomial(n-1,k-2), where n is the remaining sum minus y and k is the count of indexes left,
     * then subtracts terms for parts above target. sum then drops by the y the loop stopped at,
     * which is minimums[index], or 1 when that minimum is below 1.
     */
    public static int countPartitions(int[] minimums, int target, boolean distinct) {
        int sum = 0;
        for (int min : minimums) {
            sum += min;
        }
        int count = minimums.length;
        int ways = 0;
        int mask = 0;
        for (int index = 0; index < count - 1; index++) {
            mask |= 1 << index;
            int y;
            for (y = 1; y < minimums[index]; y++) {
                int n = sum - y;
                int k = count - index;
                int p = binomial(n - 1, k - 2);
                // mask is zero only from an index's second y onward, and only if every earlier
                // index ran at least one y step and so cleared its bit.
                if (distinct && mask == 0) {
                    if (n - (k - 1) >= k - 1) {
                        p -= binomial(n - k, k - 2);
                    }
                }
                if (k - 1 > 1) {
                    int less = 0;
                    // With more than two parts left, sums binomial(n-m-1,k-3) for m from n-k+2
                    // down to target+1 and subtracts it once for each remaining index; with two
                    // parts it drops one when n exceeds target.
                    for (int m = n - (k - 2); m > target; m--) {
                        less += binomial(n - m - 1, k - 3);
                    }
                    p -= (count - 1 - index) * less;
                } else if (n > target) {
                    p--;
                }
                ways += p;
                mask &= ~(1 << index);
            }
            sum -= y;
        }
        return ways;
    }

    /**
     * Copies frameLength-5 values beginning at buffer[1], so a frameLength of 12 yields 7 bytes. A frameLength of 8
     * or less returns null.
     */
    public static byte[] extractPayload(ReadBuffer tagData) {
        byte[] payload = null;
        if (tagData.frameLength > 8) {
            payload = new byte[(tagData.frameLength - 5)];
            // buffer[0] is skipped, and the byte cast keeps the low 8 bits of each element.
            for (int x = 0; x < payload.length; x++) {
                payload[x] = (byte) tagData.buffer[x + 1];
            }
        }
        return payload;
    }

    /**
     * Returns the nested bundle under key and throws IllegalArgumentException when getBundle gives
     * null, so callers never get a null state.
     */
    public static final Bundle getRequiredBundle(String key, Bundle bundle) {
        Bundle saved = bundle.getBundle(key);
        if (saved != null) {
            return saved;
        }
        throw new IllegalArgumentException("No valid saved state was found for the key '" + key + "'. It may be missing, null, or not of the expected type. This can occur if the value was saved with a different type or if the saved state was modified unexpectedly.");
    }

    // Cached reflective access to Trace.isTagEnabled(long)
    public static long traceTagApp;
    /**
     * Stays null until the reflective lookup succeeds; once it is set, isTraceEnabled skips
     * Trace.isEnabled().
     */
    public static Method isTagEnabledMethod;

    /*
       Uses Trace.isEnabled() where it is available, otherwise calls
       Trace.isTagEnabled(TRACE_TAG_APP) through reflection.
    */
    public static boolean isTraceEnabled() {
        try {
            // Without a cached method this tries the public Trace.isEnabled(); linkage errors on
            // platforms that lack it fall through to reflection.
            if (isTagEnabledMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
        }
        boolean enabled;
        try {
            // Failed lookups leave the method null, so the lookup is retried on every call until
            // it succeeds.
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                isTagEnabledMethod = Trace.class.getMethod("isTagEnabled", new Class[]{Long.TYPE});
            }
            enabled = (Boolean) isTagEnabledMethod.invoke(null, traceTagApp);
        } catch (Exception e) {
            // Lookup and access failures are logged and count as disabled; an exception thrown
            // inside isTagEnabled is rethrown, unwrapped if it is a RuntimeException.
            if (!(e instanceof InvocationTargetException)) {
                Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
                enabled = false;
            } else {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw ((RuntimeException) cause);
                }
                throw new RuntimeException(cause);
            }
        }
        return enabled;
    }

    /**
     * Shared by all calls; it is cleared after the first NoSuchMethodError, and from then on pre-Q
     * suppression requests are ignored.
     */
    public static boolean useViewGroupCompat = true;
    /**
     * Suppresses or resumes layout on a view group
     * @param viewGroup The view group to suppress layout on
     * @param suppressLayout True to suppress, false to un-suppress
     */
    public static void setSuppressLayoutCompat(ViewGroup viewGroup, boolean suppressLayout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LayoutCompat.setSuppressLayout(viewGroup, suppressLayout);
            return;
        }
        if (useViewGroupCompat) {
            try {
                LayoutCompat.setSuppressLayout(viewGroup, suppressLayout);
            } catch (NoSuchMethodError e) {
                useViewGroupCompat = false;
            }
        }
    }
}
