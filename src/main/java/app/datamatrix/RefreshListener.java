/*
 * Forwards a dropdown change to its ScannerOptionsFragment by calling updateDatamatrix, so the
 * drawn Data Matrix is rebuilt from the current selections.
 */
package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

public final class RefreshListener implements ChangeListener {
    /**
     * Position tag given by the fragment, 0 to 7; it is read only to pick a switch branch.
     */
    public final int index;
    public final ScannerOptionsFragment fragment;

    public RefreshListener(ScannerOptionsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(ColumnWidget dropdownList) {
        // Every branch makes the same call, including default for index 7 or any other value, so
        // index never changes the outcome and dropdownList is not read.
        switch (index) {
            default:
                fragment.updateDatamatrix();
                break;
            case 0:
                fragment.updateDatamatrix();
                break;
            case 1:
                fragment.updateDatamatrix();
                break;
            case 2:
                fragment.updateDatamatrix();
                break;
            case 3:
                fragment.updateDatamatrix();
                break;
            case 4:
                fragment.updateDatamatrix();
                break;
            case 5:
                fragment.updateDatamatrix();
                break;
            case 6:
                fragment.updateDatamatrix();
                break;
        }
    }
}
