/*
 * BaseControl.performClick calls onAction with the clicked control, and only while the control is
 * enabled.
 */
package app.lansaro;

/** Told when a BaseControl (a ControlButton) is pressed and released. */
public interface ActionListener {
    void onAction(BaseControl view);
}
