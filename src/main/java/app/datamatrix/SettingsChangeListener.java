/*
 * Forwards a change in one of ScanInterfaceFragment's widgets to its updateDatamatrix method.
 * Modes 0 to 10 and any other value all take the same path, so the mode given at construction does
 * not change what happens.
 */
package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

public final class SettingsChangeListener implements ChangeListener {
    public final int mode;
    /**
     * The fragment whose Data Matrix is rebuilt on each change.
     */
    public final ScanInterfaceFragment fragment;

    public SettingsChangeListener(ScanInterfaceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(ColumnWidget widget) {
        // Every branch makes the same single call, so a new mode needs its own case only if it
        // must behave differently.
        switch (this.mode) {
            case 0: {
                fragment.updateDatamatrix();
                return;
            }
            case 1: {
                fragment.updateDatamatrix();
                return;
            }
            case 2: {
                fragment.updateDatamatrix();
                return;
            }
            case 3: {
                fragment.updateDatamatrix();
                return;
            }
            case 4: {
                fragment.updateDatamatrix();
                return;
            }
            case 5: {
                fragment.updateDatamatrix();
                return;
            }
            case 6: {
                fragment.updateDatamatrix();
                return;
            }
            case 7: {
                fragment.updateDatamatrix();
                return;
            }
            case 8: {
                fragment.updateDatamatrix();
                return;
            }
            case 9: {
                fragment.updateDatamatrix();
                return;
            }
            case 10: {
                fragment.updateDatamatrix();
                return;
            }
            default: {
                fragment.updateDatamatrix();
                return;
            }
        }
    }
}
