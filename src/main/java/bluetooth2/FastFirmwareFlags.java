/*
 * Holds only static state; both flags start false and nothing in this class changes them.
 */
package bluetooth2;

/**
 * Shared state of the faster firmware transfer (ConnectThread mode 1) and the log tag of the RSM
 * helpers that serve it.
 */
public final class FastFirmwareFlags {
    public static final String LOG_TAG = "FastFirmwareUpdate";
    public static boolean fasterFirmwareEnabled;
    public static boolean fasterFirmwareStarted;
}
