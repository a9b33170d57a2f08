/*
 * One stateless helper; each call gives a fresh builder, so of("ab", "c") holds abc.
 */
package util;

/**
 * A builder holding text followed by code, for the next code to be appended to.
 */
public abstract class StringConcat {

    public static StringBuilder of(String text, String code) {
        return new StringBuilder(text).append(code);
    }
}
