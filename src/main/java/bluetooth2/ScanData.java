/*
 * Plain holder of a count, a text label and a double value.
 */
package bluetooth2;

public final class ScanData
{
  public int count;
  public String label;
  public double value;
}
