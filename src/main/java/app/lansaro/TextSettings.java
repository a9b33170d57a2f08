package app.lansaro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.inet.wsdf.R;

/**
 * Settings of a ColumnDropdownList: label colour and size (textColor, alignment), the pressed
 * fill (hintColor), the popup's width in percent (lineSpacing) and rows (lineCount), where the
 * arrow sits (maxLines, as IconSettings.iconPosition) and the default item colour (gutter).
 */
public class TextSettings extends BaseSettings {
    public int hintColor;
    public String hint;
    public int lineSpacing;
    public int maxLines;
    public int lineCount;
    public boolean bold;
    public int textColor;
    public boolean underline;
    public int alignment;
    public int gutter = 0xFF000000;
    public boolean subtractPadding;
    public int paddingWidth;

    public TextSettings(Context context) {
        super(context);
    }

    @Override
    public void loadAttributes(AttributeSet attrs) {
        super.loadAttributes(attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnDropdownList);
        textColor = a.getColor(R.styleable.ColumnDropdownList_cdTextColor, textColor);
        alignment = a.getDimensionPixelSize(R.styleable.ColumnDropdownList_cdTextSize, alignment);
        lineCount = a.getInt(R.styleable.ColumnDropdownList_cdRows, lineCount);
        a.recycle();
    }
}
