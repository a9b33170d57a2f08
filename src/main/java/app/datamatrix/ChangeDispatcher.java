package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

/**
 * Forwards change events from a ColumnWidget to the owning fragment's updateBarcode.
 */
public final class ChangeDispatcher implements ChangeListener {

    public final SerialSettingsFragment owner;
    public final int caseIndex;

    public ChangeDispatcher(SerialSettingsFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = fragment;
    }

    @Override
    public final void onChanged(ColumnWidget widget) {
        // Every case, including default, calls updateBarcode, so caseIndex never changes the
        // behaviour and the widget passed in is ignored.
        switch(this.caseIndex) {
            case 0:
                owner.updateBarcode();
                return;
            case 1:
                owner.updateBarcode();
                return;
            case 2:
                owner.updateBarcode();
                return;
            case 3:
                owner.updateBarcode();
                return;
            case 4:
                owner.updateBarcode();
                return;
            case 5:
                owner.updateBarcode();
                return;
            case 6:
                owner.updateBarcode();
                return;
            case 7:
                owner.updateBarcode();
                return;
            default:
                owner.updateBarcode();
                return;
        }
    }
}
