/*
 * A plain holder pairing a byte payload with an int label type.
 */
package bluetooth2;

public final class PacketBuffer {
    public byte[] data;
    public int labelType;
}
