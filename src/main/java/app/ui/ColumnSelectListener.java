/*
 * Connects a ColumnDropdownList's button to its popup. owner.popup is read on each call, so the
 * popup must exist before the first press or selection.
 */
package app.ui;

import com.inet.wsdf.widget.ColumnDropdownList;

import app.lansaro.ActionListener;
import app.lansaro.BaseControl;

/**
 * Opens a ColumnDropdownList's popup below it when its button is pressed, and selects the row
 * tapped in the popup's list, closing the popup.
 */
public final class ColumnSelectListener implements ActionListener {
    public final ColumnDropdownList owner;

    public ColumnSelectListener(ColumnDropdownList owner) {
        this.owner = owner;
    }

    @Override
    public void onAction(BaseControl view) {
        owner.popup.showAsDropDown(owner);
    }

    public final void onItemSelected(int position) {
        owner.selectItem(position);
        // The item is selected before the popup is dismissed.
        owner.popup.dismiss();
    }
}
