/*
 * Drives a ColumnEdit's clear button and value commit from focus changes, calling the owner's
 * setButtonVisible and commit.
 */
package editor;

import android.view.View;

import com.inet.wsdf.widget.ColumnEdit;

import app.lansaro.IconType;

/**
 * Focus listener of a ColumnEdit's text (kind 1): gaining focus shows the clear button when there
 * is text; losing it commits the value and hides the button.
 */
public final class EditFocusListener implements View.OnFocusChangeListener {
    public final ColumnEdit owner;
    public final int kind;

    public EditFocusListener(ColumnEdit owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The clear button shows only when the field has text at the moment focus arrives.
            owner.setButtonVisible(IconType.clear, owner.editText.length() > 0);
        } else {
            // The value is committed before the button is hidden, so leaving the field in any way
            // saves what was typed.
            owner.commit();
            owner.setButtonVisible(IconType.clear, false);
        }
    }
}
