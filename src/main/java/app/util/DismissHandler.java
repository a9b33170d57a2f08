/*
 * Links a dropdown's popup to its button: when the popup is dismissed, onDismiss casts the owner
 * to ColumnDropdownList whatever kind holds, and only an enabled one gets its button released.
 */
package app.util;

import android.widget.PopupWindow;

import com.inet.wsdf.widget.ColumnDropdownList;

/** Kind 1: when a ColumnDropdownList's popup closes, its button shows idle again. */
public final class DismissHandler implements PopupWindow.OnDismissListener {
    public final int kind;
    public final Object owner;

    public DismissHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        ColumnDropdownList dropdown = (ColumnDropdownList) owner;
        if (dropdown.config.enabled) {
            dropdown.button.onPressRelease();
        }
    }
}
