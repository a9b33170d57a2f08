/*
 * Holds one queued serial event as a type code with its byte payload or its exception.
 */
package bluetooth;

public final class SerialMessage {
    /**
     * Type codes used when errors are queued. Both carry null data and a non-null error.
     */
    final static int SERIAL_CONNECT_ERROR = 2;
    final static int SERIAL_ERROR = 4;
    public final int type;
    public final byte[] data;
    public final Exception error;

    public SerialMessage(final int type, final byte[] data, final Exception error) {
        this.type = type;
        this.data = data;
        this.error = error;
    }
}
