/*
 * Forwards a column widget change to the fragment's updateDatamatrix. Types 0 and 1 and any other
 * value all make the same call, so type only tells instances apart and never changes what happens.
 */
package app.datamatrix;

import app.lansaro.ChangeListener;
import app.lansaro.ColumnWidget;

public final class ConfigChangeListener implements ChangeListener {
    public final int type;
    public final DatamatrixFragment fragment;

    public ConfigChangeListener(DatamatrixFragment datamatrixFragment, int type) {
        this.type = type;
        this.fragment = datamatrixFragment;
    }

    @Override
    public final void onChanged(ColumnWidget widget) {
        switch (this.type) {
            case 0:
                this.fragment.updateDatamatrix();
                return;
            case 1:
                this.fragment.updateDatamatrix();
                return;
            default:
                this.fragment.updateDatamatrix();
                return;
        }
    }
}
