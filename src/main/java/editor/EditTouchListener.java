/*
 * On a finger lift in a kind-4 field holding exactly ten characters, it wraps the owner and an
 * EditHolder in a FragmentHost of mode 1. It then posts DispatchRunnable kind 16 with it; all
 * other touches pass through untouched.
 */
package editor;

import android.view.MotionEvent;
import android.view.View;

import com.inet.wsdf.widget.ColumnEdit;

import app.camera.listeners.DispatchRunnable;

import core.FragmentHost;

import widget.EditHolder;

/**
 * Touch listener of a ColumnEdit's text (kind 1): after a tap in a date field that holds a whole
 * date, once the cursor has moved, the date part under it is selected (DispatchRunnable kind 16).
 */
public final class EditTouchListener implements View.OnTouchListener {
    public final int kind;
    public final ColumnEdit owner;

    public EditTouchListener(int kind, ColumnEdit owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && owner.fieldSettings.kind == 4 && owner.editText.length() == 10) {
            FragmentHost host = new FragmentHost(1, owner);
            host.payload = new EditHolder(owner);
            // Posting lets the EditText handle this touch first, so the cursor position is final
            // when the runnable runs.
            view.post(new DispatchRunnable(16, host));
        }
        // Returning false never consumes the touch, so the EditText still handles it as usual.
        return false;
    }
}
