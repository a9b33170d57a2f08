/*
 * Extends the base flags with a ColumnEdit's input and text settings. loadAttributes reads the
 * base attributes first, then the ColumnEdit ones, and finishes with applyDefaults. Fields the XML
 * doesn't set keep Java's defaults of 0, false or null.
 */
package app.lansaro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.inet.wsdf.R;

import ui.theme.DimenConstants;

/**
 * Settings of a ColumnEdit: kind (1 text, 2 number, 3 decimal, 4 date, 5 upper-case code,
 * 6 password, 7 phone, 8 email), maxLength (length, or integer digits), fractionDigits,
 * numberFormat (1 whole numbers only), showSteps (+/- buttons), allowNegative (negative numbers),
 * placeholder (hint text), multiLine, textColor and textSize (in px). 9999999 marks a padding
 * that is not set yet.
 */
public class LayoutSettings extends BaseSettings {
    public int fractionDigits;
    public int leftPadding;
    public int rightPadding;
    public boolean selectAllOnFocus;
    public boolean bold;
    public int textColor;
    public int textSize;
    public int kind;
    public boolean multiLine;
    public boolean stretch;
    public boolean showSteps;
    public boolean compact;
    public int numberFormat;
    public boolean allowNegative;
    public String hint;
    public String title;
    public boolean visible;
    public String placeholder;
    public int maxLength;
    public int mode;
    public boolean editable;

    public LayoutSettings(Context context) {
        super(context);
    }

    /** Gives the paddings that are not set their default. */
    public final void applyDefaults() {
        // The paddings start at 0, so they change only if something set them to 9999999
        // beforehand; for example, 9999999 becomes 6dp in px, while 0 stays 0.
        if (leftPadding == 9999999) {
            leftPadding = DimenConstants.dpToPx(6);
        }
        if (rightPadding == 9999999) {
            rightPadding = DimenConstants.dpToPx(6);
        }
    }

    @Override
    public void loadAttributes(AttributeSet attrs) {
        super.loadAttributes(attrs);
        // Every read falls back to the current value, so a missing attribute leaves the field as
        // it was.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnEdit);
        kind = a.getInt(R.styleable.ColumnEdit_ceKind, kind);
        maxLength = a.getInt(R.styleable.ColumnEdit_ceMaxLength, maxLength);
        fractionDigits = a.getInt(R.styleable.ColumnEdit_ceFractionDigits, fractionDigits);
        numberFormat = a.getInt(R.styleable.ColumnEdit_ceFormat, numberFormat);
        showSteps = a.getBoolean(R.styleable.ColumnEdit_ceSteps, showSteps);
        allowNegative = a.getBoolean(R.styleable.ColumnEdit_ceNegative, allowNegative);
        String hintText = a.getString(R.styleable.ColumnEdit_ceHint);
        // An absent hint keeps the current placeholder instead of clearing it.
        placeholder = hintText == null ? placeholder : hintText;
        multiLine = a.getBoolean(R.styleable.ColumnEdit_ceMultiLine, multiLine);
        textColor = a.getColor(R.styleable.ColumnEdit_ceTextColor, textColor);
        // Resolved to whole pixels for the current display.
        textSize = a.getDimensionPixelSize(R.styleable.ColumnEdit_ceTextSize, textSize);
        a.recycle();
        // Runs after the reads, so every call to loadAttributes also settles any unset padding.
        applyDefaults();
    }
}
