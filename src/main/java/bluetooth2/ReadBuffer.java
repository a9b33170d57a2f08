package bluetooth2;

public final class ReadBuffer
{
  public int count;
  public int start;
  public char delimiter;
  public int end;
  public int length;
  public int offset;
  /**
   * Fixed at 253 chars, so every index into it must stay below 253.
   */
  public final char[] buffer = new char[253];
}
