/*
 * A plain mutable holder for one icon button's settings, with no logic of its own.
 */
package input;

import com.inet.wsdf.widget.ControlButton;

/** One icon button of a ColumnEdit: the button, its style (1 square, 2 framed, 3 flat) and whether it shows when enabled. */
public final class IconButtonEntry {
    public ControlButton button;
    public int type;
    public boolean visible;
}
