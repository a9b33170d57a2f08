/*
 * A mutable settings holder. ItemAdapter reads normalStyle.textSize, itemHeight and paddingDp from
 * it. Fields are set directly, and nothing checks their ranges or modes.
 */
package lists;

import android.graphics.Paint;

import style.TextStyle;

/**
 * Look and selection mode of a WidgetList01: selectionMode 1 none, 2 and 4 single, 3 and 5
 * multiple; row colours idle, pressed and checked; itemHeight in px; the row text's
 * normalStyle (textSize in sp) and padding (paddingDp).
 */
public final class ListConfig {
    public TextStyle normalStyle;
    public TextStyle titleStyle;
    public TextStyle subtitleStyle;
    public TextStyle valueStyle;
    public TextStyle emptyStyle;
    public Paint.Align alignment;
    public String suffix;
    public int checkedColor;
    public int selectionMode;
    public int itemHeight;
    public int normalColor;
    public int pressedColor;
    public int paddingDp;
    public int textSize;
    public int dividerColor;
}
