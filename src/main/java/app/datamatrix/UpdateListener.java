/*
 * Redraws the DropdownFragment's barcode whenever one of its four dropdown lists reports a change.
 */
package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

public final class UpdateListener implements ChangeListener {
    final DropdownFragment fragment;
    private final int index;

    public UpdateListener(final DropdownFragment dropdownFragment, final int index) {
        this.index = index;
        fragment = dropdownFragment;
    }

    /**
     * The widget argument is not read.
     */
    @Override
    public void onChanged(final ColumnWidget widget) {
        // Every branch makes the same call, and updateBarcode reads all four selections again.
        // Which list changed therefore has no effect on the result.
        switch (index) {
            case 0:
                fragment.updateBarcode();
                return;
            case 1:
                fragment.updateBarcode();
                return;
            case 2:
                fragment.updateBarcode();
                return;
            default:
                fragment.updateBarcode();
        }
    }
}
