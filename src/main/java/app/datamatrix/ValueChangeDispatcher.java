/*
 * Applies a number picker change to the shared Prefs.barcodeSize and asks the owning fragment to
 * redraw. When the picker reports equal old and new values, defaultValue is stored instead; opened
 * at 8, a change from 8 to 9 stores 9, while an 8 to 8 event keeps 8.
 */
package app.datamatrix;

import android.widget.NumberPicker;

import app.barcode.ui.PairingBarcodeFragment;
import settings.Prefs;

/**
 * Stores the picked size in Prefs.barcodeSize, then refreshes the owner chosen by kind: 0 is
 * BarcodeTypesFragment, 1 is BarcodeSettingFragment, any other value is a PairingBarcodeFragment.
 */
public final class ValueChangeDispatcher implements NumberPicker.OnValueChangeListener {

    public final int kind;

    /**
     * Cast per kind in onValueChange, so it must match that kind's fragment class.
     */
    public final androidx.fragment.app.Fragment target;

    public final int defaultValue;

    public ValueChangeDispatcher(int defaultValue, int kind, androidx.fragment.app.Fragment target) {
        this.kind = kind;
        this.target = target;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        switch (kind) {

            // updateBarcode reads Prefs.barcodeSize itself, so the size must be stored before the
            // call.
            case 0: {
                Prefs.barcodeSize = (oldVal == newVal) ? defaultValue : newVal;

                ((BarcodeTypesFragment) target).updateBarcode();
                return;
            }

            case 1: {
                Prefs.barcodeSize = (oldVal == newVal) ? defaultValue : newVal;

                ((BarcodeSettingFragment) target).refreshPreview();
                return;
            }

            default: {
                int value = (oldVal == newVal) ? defaultValue : newVal;
                Prefs.barcodeSize = value;

                ((PairingBarcodeFragment) target).onSizeChanged(value);
                return;
            }
        }
    }
}
