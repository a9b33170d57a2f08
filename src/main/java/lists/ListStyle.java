/*
 * A mutable settings holder. WidgetAdapter inflates each new row from adapterResId, so that must
 * be a real layout whenever rows are built.
 */
package lists;

/**
 * Divider and border settings of a WidgetList: the border (borderEnabled, borderColor, paddingPx
 * wide), the dividers, the row layout of its adapter (adapterResId, -1 for none) and whether a
 * long press is reported.
 */
public final class ListStyle {
    public boolean longPressEnabled;
    public boolean borderEnabled;
    public int borderColor;
    public int paddingPx;
    public int dividerHeight;
    public int dividerColor;
    public int adapterResId;
}
