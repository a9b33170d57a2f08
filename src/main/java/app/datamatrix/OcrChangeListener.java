package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

/**
 * Every type calls updateBarcode in the same way. The type only marks which of the eight dropdowns
 * the listener belongs to, numbered 0 to 7 in the order onViewCreated attaches them, from enableList to
 * redundancyList.
 */
public final class OcrChangeListener implements ChangeListener {
    public final int type;
    public final OcrSettingsFragment fragment;

    public OcrChangeListener(OcrSettingsFragment ocrSettingsFragment, int type) {
        this.type = type;
        this.fragment = ocrSettingsFragment;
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
            case 2:
                this.fragment.updateBarcode();
                return;
            case 3:
                this.fragment.updateBarcode();
                return;
            case 4:
                this.fragment.updateBarcode();
                return;
            case 5:
                this.fragment.updateBarcode();
                return;
            case 6:
                this.fragment.updateBarcode();
                return;
            default:
                this.fragment.updateBarcode();
                return;
        }
    }
}
