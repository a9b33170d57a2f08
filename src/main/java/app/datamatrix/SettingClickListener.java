/*
 * Redraws BarcodeSettingFragment's preview after a click on its check box, a radio button or the
 * switch. Modes 0 to 3 only redraw. Any other mode first enables the three radio buttons when the
 * switch is on and disables them when it is off.
 */
package app.datamatrix;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    public final int mode;
    public final BarcodeSettingFragment fragment;

    public SettingClickListener(BarcodeSettingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                fragment.refreshPreview();
                return;
            }
            case 1: {
                fragment.refreshPreview();
                return;
            }
            case 2: {
                fragment.refreshPreview();
                return;
            }
            case 3: {
                fragment.refreshPreview();
                return;
            }
            default: {
                // The switch has already changed state when its click listener runs, so this reads
                // the new value before the redraw.
                if (fragment.enableSwitch.isChecked()) {
                    fragment.option1Button.setEnabled(true);
                    fragment.option2Button.setEnabled(true);
                    fragment.option3Button.setEnabled(true);
                } else {
                    fragment.option1Button.setEnabled(false);
                    fragment.option2Button.setEnabled(false);
                    fragment.option3Button.setEnabled(false);
                }
                fragment.refreshPreview();
                return;
            }
        }
    }
}
