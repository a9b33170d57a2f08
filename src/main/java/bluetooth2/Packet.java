/*
 * Pairs a raw byte payload with a UsbSnapiReader header, with no behavior.
 */
package bluetooth2;

public final class Packet
{
  public byte[] data;
  public UsbSnapiReader header;
}
