/*
 * Groups static helpers for checking and reformatting date strings, unwrapping framed byte
 * streams, reading fields out of RSM response packets and padding an AnimatorSet, plus instance
 * helpers for view alpha and view flags. The alpha and flag helpers share static state across
 * every instance and call. useAlphaApi is cleared for good after the first NoSuchMethodError. The
 * mViewFlags field is looked up once and cached, even when that lookup fails.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.view.ViewCompat;

import util.BarcodeStrings;

import bluetooth2.BaseCommandSender;

import datetime.DateFormatHelper;

public abstract class CompatUtils {
    
    /**
     * Set true after the first mViewFlags lookup, whether or not it succeeded, so the reflection
     * lookup runs at most once.
     */
    public static boolean viewFlagsFetched;
    public static boolean useAlphaApi = true;

    /**
     * Stays null when the lookup failed, and setViewFlagBits then does nothing.
     */
    public static Field viewFlagsField;

    public static String currentDateString() {
        return new DateFormatHelper(null, "yyyyMMdd").toDateString();
    }

    /**
     * Only the trimmed length is checked; input of any other length, or null, comes back as given,
     * and yyyyMMdd, trimmed, becomes yyyy-MM-dd.
     */
    public static String toDashedDate(String dateString) {
        if (dateString == null) {
            return null;
        } else if (dateString.trim().length() != 8) {
            return dateString;
        }
        dateString = dateString.trim();
        // Digits are not checked, so "12345678" becomes "1234-56-78".
        return dateString.substring(0, 4) + "-" + dateString.substring(4, 6) + "-" + dateString.substring(6, 8);
    }

    public static boolean isValidDate(String dateStr) {
        if (dateStr == null) {
            return false;
        }
        // Unlike toDashedDate, the length is taken untrimmed, so surrounding spaces make the
        // result false.
        int length = dateStr.length();
        DateFormatHelper helper;
        if (length == 8) {
            helper = new DateFormatHelper(dateStr, "yyyyMMdd");
        } else if (length != 10) {
            return false;
        } else {
            helper = new DateFormatHelper(dateStr, "yyyy-MM-dd");
        }
        SimpleDateFormat formatter = helper.formatter;
        // Without strict parsing an out-of-range month or day would roll over into a valid date
        // instead of throwing.
        formatter.setLenient(false);
        try {
            // A string that only begins with a date does not come back the same.
            return formatter.format(formatter.parse(dateStr)).equals(dateStr);
        } catch (ParseException ex) {
            return false;
        }
    }

    /**
     * Returns null for a null stream, and a plain copy unless the flags map to a nonzero ordinal
     * and isWrapped is set. Example: C0 00 01 00 02 AA BB 05 00 01 CC skips two bytes, keeps AA
     * BB, skips four bytes, and returns AA BB.
     */
    public static byte[] stripFrames(ByteArrayOutputStream outStream, boolean isWrapped, int frameTypeFlags) {
        byte[] result;
        if (outStream != null) {
            if (BarcodeStrings.ordinal(frameTypeFlags) != 0 && isWrapped) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    byte[] raw = outStream.toByteArray();
                    int idx = 0;
                    // 0xC0 entries take two bytes; the others carry a 16-bit big-endian length
                    // after the type byte, and only the payloads of type 1 are kept
                    while (idx < raw.length) {
                        byte prefix = raw[idx];
                        if (prefix != -64) {
                            if (prefix != 1) {
                                // The +3 covers the type byte and the two length bytes.
                                int skip = (((raw[idx + 2] & 255) | ((raw[idx + 1] & 255) << 8)) + 3);
                                idx += skip;
                            } else {
                                int len = ((raw[idx + 2] & 255) | ((raw[idx + 1] & 255) << 8)) + 3;
                                baos.write(Arrays.copyOfRange(raw, idx + 3, idx + len));
                                idx += len;
                            }
                        } else {
                            idx += 2;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = baos.toByteArray();
            } else {
                result = outStream.toByteArray();
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Picks index 2 when there are at least three bytes and index 0 otherwise. An empty array
     * throws and returns 0, and null does the same.
     */
    public static byte getRsmCommandByte(byte[] data) {
        try {
            return data.length > 2 ? data[2] : data[0];
        } catch (Exception ex) {
            Log.i(BaseCommandSender.TAG, "Invalid RSM response packet received, cannot calculate the RSM command length.");
            if (data != null && data.length > 0) {
                return data[0];
            }
            Log.i(BaseCommandSender.TAG, "Invalid RSM response packet received, null payload .");
            return 0;
        }
    }

    /**
     * Returns everything from index 4 on, or the one-byte array {0} when there are four bytes or
     * fewer or data is null.
     */
    public static byte[] getRsmPayload(byte[] data) {
        try {
            return data.length > 4 ? Arrays.copyOfRange(data, 4, data.length) : new byte[]{0};
        } catch (Exception ex) {
            Log.i(BaseCommandSender.TAG, "Invalid RSM response packet received, cannot calculate the RSM command length.");
            return new byte[]{0};
        }
    }

    /**
     * Same fallback as getRsmCommandByte, but with index 3 and a three-byte minimum.
     */
    public static byte getRsmStatusByte(byte[] data) {
        try {
            return data.length > 3 ? data[3] : data[0];
        } catch (Exception ex) {
            Log.i(BaseCommandSender.TAG, "Invalid RSM response packet received, cannot calculate the RSM command length.");
            if (data != null && data.length > 0) {
                return data[0];
            }
            Log.i(BaseCommandSender.TAG, "Invalid RSM response packet received, null payload .");
            return 0;
        }
    }

    /**
     * Adds a no-op animator as long as the latest end among the animators. Example: (delay 100,
     * duration 300) and (0, 250) give 400. The caller's list is changed, because the filler is
     * inserted at index 0.
     */
    public static void playTogetherWithDelay(AnimatorSet animatorSet, ArrayList<Animator> animators) {
        long longestDelay = 0;
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            longestDelay = Math.max(longestDelay, animator.getStartDelay() + animator.getDuration());
        }
        ValueAnimator delayAnim = ValueAnimator.ofInt(0, 0);
        delayAnim.setDuration(longestDelay);
        animators.add(0, delayAnim);
        animatorSet.playTogether(animators);
    }

    public float getViewAlpha(View v) {
        if (useAlphaApi) {
            try {
                return ViewCompat.getAlpha(v);
            } catch (NoSuchMethodError ex) {
                // Clearing the shared flag sends this call and all later get and set calls
                // straight to the View methods.
                useAlphaApi = false;
            }
        }
        return v.getAlpha();
    }

    public void setViewAlpha(View v, float alpha) {
        if (useAlphaApi) {
            try {
                ViewCompat.setAlpha(v, alpha);
                return;
            } catch (NoSuchMethodError ex) {
                useAlphaApi = false;
            }
        }
        v.setAlpha(alpha);
    }

    /**
     * Example: flags 0x0D with mask 0x4 gives (0x0D & ~0xC) | 0x4 = 0x05.
     */
    public void setViewFlagBits(View v, int mask) {
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException ex) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            viewFlagsFetched = true;
        }
        Field f = viewFlagsField;
        if (f != null) {
            try {
                int flags = f.getInt(v);
                // clears bits 0xC of mViewFlags before adding the given ones
                viewFlagsField.setInt(v, mask | (flags & ~0xc));
            } catch (IllegalAccessException e) { /* ignore */ }
        }
    }
}
