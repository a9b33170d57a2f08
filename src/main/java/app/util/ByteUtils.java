/*
 * Static helpers that convert between typed hex text and bytes; TerminalFragment uses appendBytes
 * to show received data as hex.
 */
package app.util;

import java.io.ByteArrayOutputStream;

/**
 * Hex text of the serial terminal: typed hex digits to bytes, bytes to "0D 0A"-style text.
 */
public abstract class ByteUtils {

    /** Reads the hex digits of text two by two; other characters are skipped, an odd last digit is a byte of its own. */
    public static byte[] hexToBytes(CharSequence text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int value = 0, digits = 0;
        for (int i = 0; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), 16);
            // Character.digit gives -1 for any non-hex character, so "0D 0A" yields 0x0D, 0x0A and
            // "ABC" yields 0xAB, 0x0C.
            if (digit < 0)
                continue;
            value = value * 16 + digit;
            if (++digits == 2) {
                out.write(value);
                value = digits = 0;
            }
        }
        if (digits > 0)
            out.write(value);
        return out.toByteArray();
    }

    /** Appends the first length bytes as upper-case hex pairs, separated by spaces. */
    public static void appendBytes(StringBuilder builder, byte[] bytes, int length) {
        for (int i = 0; i < length; i++) {
            // A space goes before every pair once the builder holds any text, and the 0xff mask
            // keeps bytes unsigned, so -1 prints as "FF".
            if (builder.length() > 0)
                builder.append(' ');
            builder.append(String.format("%02X", bytes[i] & 0xff));
        }
    }
}
