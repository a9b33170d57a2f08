/*
 * Sends a tapped icon button back to its ColumnEdit, where the IconType stored on the control
 * picks what handleButton does.
 */
package input;

import com.inet.wsdf.widget.ColumnEdit;

import app.lansaro.ActionListener;
import app.lansaro.BaseControl;
import app.lansaro.IconType;

/**
 * Acts for a ColumnEdit's icon buttons (the IconType is the button's tag -90000), and is the
 * date picker's link back to the editor that opened it.
 */
public final class ColumnEditListener implements ActionListener {
    public final ColumnEdit editor;

    public ColumnEditListener(ColumnEdit editor) {
        this.editor = editor;
    }

    @Override
    public void onAction(BaseControl view) {
        // This assumes every control it is set on carries an IconType under that tag key. A
        // missing tag is passed on as null.
        ColumnEdit.handleButton(editor, (IconType) view.getTag(-90000));
    }
}
