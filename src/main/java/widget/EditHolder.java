/*
 * Immutable wrapper: the column is fixed at construction and the class adds no behaviour of its
 * own.
 */
package widget;

import app.lansaro.ColumnWidget;

/** The column whose date field was touched, handed to DispatchRunnable kind 16. */
public final class EditHolder {
    public final ColumnWidget column;

    public EditHolder(ColumnWidget column) {
        this.column = column;
    }
}
