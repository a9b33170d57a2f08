/*
 * Relays text changes to a settings screen. afterTextChanged casts target according to type and
 * calls its rebuild method, and the other TextWatcher callbacks do nothing.
 */
package app.datamatrix;

import android.text.Editable;
import android.text.TextWatcher;



/**
 * One TextWatcher shared by different owners, where type decides the target's class. 0 is
 * OcrSettingsFragment.
 */
public final class SettingsTextWatcher implements TextWatcher {
    public final int type;
    /**
     * Held as Object and cast in afterTextChanged, so a target whose class does not match its type
     * throws ClassCastException.
     */
    public final Object target;

    public SettingsTextWatcher(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void onBeforeText(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onCountChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onEditableChanged(Editable editable) {
    }

    private final void onSequenceChanged(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onTextChangedAt(int start, int count, int after, CharSequence charSequence) {
    }

    private final void onTextChangedDetail(int start, int count, int after, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only type 0 has a target class, and any other type ignores the change. For type 0, every
        // edit, including a setText call, rebuilds the code.
        switch (this.type) {
            case 0:
                ((OcrSettingsFragment) this.target).updateBarcode();
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Type 0 acts only after the change, in afterTextChanged.
        switch (this.type) {
            case 0:
                return;
        }
    }
}
