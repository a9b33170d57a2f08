/*
 * Commits a ColumnEdit's value when Enter is released in any input kind except 5.
 */
package input;

import android.view.KeyEvent;
import android.view.View;

import com.inet.wsdf.widget.ColumnEdit;

/**
 * Key listener of a ColumnEdit's text, by input kind (0 password, 1 phone, 2 email, 3 number,
 * 4 text, 5 multi-line text, 6 decimal, 7 date, 8 code): Enter commits the value, except in
 * multi-line text, where it starts a new line.
 */
public final class ColumnKeyListener implements View.OnKeyListener {
    public final int kind;
    public final ColumnEdit owner;

    public ColumnKeyListener(int kind, ColumnEdit owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_UP commits, so one press commits once. Returning false in every case leaves
        // the key to the view's own handling as well.
        if (kind != 5 && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            owner.commit();
        }
        return false;
    }
}
