package app.lansaro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.inet.wsdf.R;

import ui.theme.DimenConstants;

/**
 * Settings of a ColumnEdit: kind (1 text, 2 number, 3 decimal, 4 date, 5 upper-case code,
 * 6 password, 7 phone, 8 email), count (length, or integer digits), size (fraction digits),
 * align (1 whole numbers only), fill (+/- buttons), reverse (negative numbers), tag (hint text),
 * wrap (multi-line), columns (text colour) and gutter (text size in px). 9999999 marks a padding
 * that is not set yet.
 */
public class LayoutSettings extends BaseSettings {
    public int size;
    public int horizontalPadding;
    public int verticalPadding;
    public boolean enabledSelect;
    public boolean bold;
    public int columns;
    public int gutter;
    public int kind;
    public boolean wrap;
    public boolean stretch;
    public boolean fill;
    public boolean compact;
    public int align;
    public boolean reverse;
    public String hint;
    public String title;
    public boolean visible;
    public String tag;
    public int count;
    public int mode;
    public boolean editable;

    public LayoutSettings(Context context) {
        super(context);
    }

    /** Gives the paddings that are not set their default. */
    public final void applyDefaults() {
        if (horizontalPadding == 9999999) {
            horizontalPadding = DimenConstants.dpToPx(6);
        }
        if (verticalPadding == 9999999) {
            verticalPadding = DimenConstants.dpToPx(6);
        }
    }

    @Override
    public void loadAttributes(AttributeSet attrs) {
        super.loadAttributes(attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnEdit);
        kind = a.getInt(R.styleable.ColumnEdit_ceKind, kind);
        count = a.getInt(R.styleable.ColumnEdit_ceMaxLength, count);
        size = a.getInt(R.styleable.ColumnEdit_ceFractionDigits, size);
        align = a.getInt(R.styleable.ColumnEdit_ceFormat, align);
        fill = a.getBoolean(R.styleable.ColumnEdit_ceSteps, fill);
        reverse = a.getBoolean(R.styleable.ColumnEdit_ceNegative, reverse);
        String hintText = a.getString(R.styleable.ColumnEdit_ceHint);
        tag = hintText == null ? tag : hintText;
        wrap = a.getBoolean(R.styleable.ColumnEdit_ceMultiLine, wrap);
        columns = a.getColor(R.styleable.ColumnEdit_ceTextColor, columns);
        gutter = a.getDimensionPixelSize(R.styleable.ColumnEdit_ceTextSize, gutter);
        a.recycle();
        applyDefaults();
    }
}
