/*
 * Extends the base flags with a ColumnDropdownList's label and popup settings. Only text colour,
 * text size and rows come from XML, read after the base flags; every other field keeps its Java
 * default, or black for defaultItemColor.
 */
package app.lansaro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.inet.wsdf.R;

/**
 * Settings of a ColumnDropdownList: label colour and size (textColor, textSize), the pressed
 * fill (pressedColor), the popup's width in percent (popupWidthPercent) and rows, where the
 * arrow sits (iconPosition, as in IconSettings) and the default item colour (defaultItemColor).
 */
public class TextSettings extends BaseSettings {
    public int pressedColor;
    public String hint;
    public int popupWidthPercent;
    public int iconPosition;
    public int rows;
    public boolean bold;
    public int textColor;
    public boolean useItemColor;
    public int textSize;
    public int defaultItemColor = 0xFF000000;
    public boolean subtractPadding;
    public int paddingWidth;

    public TextSettings(Context context) {
        super(context);
    }

    @Override
    public void loadAttributes(AttributeSet attrs) {
        super.loadAttributes(attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnDropdownList);
        // Each read falls back to the current value, which is 0 for colour, size and rows unless
        // they were set before the call.
        textColor = a.getColor(R.styleable.ColumnDropdownList_cdTextColor, textColor);
        // Resolved to whole pixels.
        textSize = a.getDimensionPixelSize(R.styleable.ColumnDropdownList_cdTextSize, textSize);
        rows = a.getInt(R.styleable.ColumnDropdownList_cdRows, rows);
        a.recycle();
    }
}
