/*
 * Frame-reading state: checksums, length, status, opcode, position and a fixed 253-char buffer.
 */
package bluetooth2;

public final class ReadBuffer
{
  public int checksum;
  public int frameLength;
  public char status;
  public int receivedChecksum;
  public int opcode;
  public int position;
  public final char[] buffer = new char[253];
}
