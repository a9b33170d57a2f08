/*
 * Forwards a change in any of DatamatrixSettingFragment's three dropdowns to updatePreview; every
 * mode does the same.
 */
package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

public final class OptionChangeListener implements ChangeListener {
    /**
     * 0, 1 or 2 per dropdown; the redraw does not depend on it.
     */
    public final int mode;
    public final DatamatrixSettingFragment fragment;

    public OptionChangeListener(DatamatrixSettingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(ColumnWidget widget) {
        switch (this.mode) {
            case 0: {
                fragment.updatePreview();
                return;
            }
            case 1: {
                fragment.updatePreview();
                return;
            }
            default: {
                fragment.updatePreview();
                return;
            }
        }
    }
}
