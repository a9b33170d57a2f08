/*
 * Builds the shared frame of a column widget in its constructor. BaseControl loads the touch
 * style, then this class loads its own BaseSettings from the same attributes, adds the optional
 * star and the middle row, and keeps a draft and committed value pair that commit() brings into
 * line.
 */
package app.lansaro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the column widgets (ColumnEdit, ColumnDropdownList): a row (middleRow) that holds the
 * control, led by a red star when a value is required. draft is the value being edited,
 * committed the one taken by commit(); listener is told of each change, with root as the view.
 */
public class ColumnWidget extends BaseControl {
    public ColumnWidget root;
    public final BaseSettings settings;
    public final XmlTag draft = new XmlTag();
    public final XmlTag committed = new XmlTag();
    public final LinearLayout middleRow;
    public ChangeListener listener;

    public ColumnWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = this;
        settings = new BaseSettings(context);
        // style, read by touch handling, and settings, read by isEditable, both load cwEnabled
        // from the same attributes, so they start with the same enabled flag.
        settings.loadAttributes(attrs);
        setOrientation(HORIZONTAL);
        if (settings.showStar) {
            TextView star = new TextView(context);
            star.setText("*");
            star.setTextColor(0xFFFF0000);
            // The star is added before middleRow, so it sits on the left.
            addChild(this, star, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f, Gravity.TOP);
        }
        middleRow = new LinearLayout(context);
        middleRow.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets middleRow fill whatever width the star leaves.
        addChild(this, middleRow, 0, LayoutParams.MATCH_PARENT, 1f, 0);
    }

    /** Takes the draft as the committed value. */
    public boolean commit() {
        committed.name = draft.name;
        committed.value = draft.value;
        // Always succeeds here; both strings are copied by reference from draft.
        return true;
    }

    public final boolean isEditable() {
        return settings.enabled;
    }
}
