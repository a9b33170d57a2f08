/*
 * Forwards a dropdown change to updateBarcode so the code is rebuilt. DecodeSettingsFragment
 * attaches types 0, 1 and 2 to enableList, pdfList and sizeList, and every type makes the same
 * call.
 */
package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

public final class DecodeDropdownListener implements ChangeListener {
    public final int type;
    public final DecodeSettingsFragment fragment;

    public DecodeDropdownListener(DecodeSettingsFragment decodeSettingsFragment, int type) {
        this.type = type;
        this.fragment = decodeSettingsFragment;
    }

    @Override
    public final void onChanged(ColumnWidget widget) {
        switch (this.type) {
            case 0:
                this.fragment.updateBarcode();
                return;
            case 1:
                this.fragment.updateBarcode();
                return;
            default:
                this.fragment.updateBarcode();
                return;
        }
    }
}
