/*
 * A single-method callback that a ColumnWidget keeps in its listener field.
 */
package app.lansaro;

/** Told when a column widget's value changes. */
public interface ChangeListener {
    void onChanged(ColumnWidget view);
}
