/*
 * Extends the base flags with the full look of a ControlButton. Defaults are set in the field
 * initialisers, and loadAttributes overrides the subset that the ControlButton attributes carry.
 * Fields with no attribute, such as showArrow, the arrow colours, stroke, shadow, contentGravity,
 * iconPosition and padding, keep their defaults unless code sets them.
 */
package app.lansaro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.inet.wsdf.R;

import ui.theme.ColorUtils;
import ui.theme.DimenConstants;

/**
 * Look of a ControlButton: idle fill fillColor and pressed fill pressedColor, the label
 * (label, labelColor/pressedLabelColor, labelSize, labelBold), the arrow glyph (showArrow,
 * iconName/activeIconName, arrowColor/pressedArrowColor, arrowSize), the icon glyph (showIcon,
 * iconColor, iconSize), iconPosition = where the icon sits (1 left, 2 right, 3 top, 4 bottom),
 * contentGravity = where the content sits (6 stretches it) and shape = the RoundPaint shape.
 */
public class IconSettings extends BaseSettings {
    public String label = "";
    public boolean showLabel = true;
    public int labelColor = 0xFF000000;
    public int pressedLabelColor = 0xFF000000;
    /**
     * Pixel sizes from DimenConstants, fixed when the object is made.
     */
    public int labelSize = DimenConstants.SIZE_14_DP;
    public boolean labelBold;
    public boolean showArrow;
    public String iconName;
    public String activeIconName;
    public int arrowColor = 0xFF5F5F60;
    public int pressedArrowColor = 0xFF5F5F60;
    public int arrowSize = DimenConstants.SIZE_14_DP;
    public boolean showIcon;
    public int iconColor = 0xFF5F5F60;
    public int iconSize = DimenConstants.SIZE_17_DP;
    public int fillColor = 0xFFFFFFFF;
    public int pressedColor = 0xFFE6E6E6;
    public int strokeColor = 0xFFDCDCDC;
    public boolean showShadow;
    public boolean showStroke;
    public int radius = DimenConstants.dpToPx(4);
    public int shape = 1;
    public int contentGravity;
    public int iconPosition = 1;
    public int padding = DimenConstants.dpToPx(4);

    public IconSettings(Context context) {
        super(context);
    }

    @Override
    public void loadAttributes(AttributeSet attrs) {
        // Null attributes leave every default in place, including the base flags, since super is
        // not called.
        if (attrs == null) {
            return;
        }
        super.loadAttributes(attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ControlButton);
        String text = a.getString(R.styleable.ControlButton_cbLabel);
        // An absent label keeps the empty default instead of becoming null.
        label = text == null ? label : text;
        iconName = a.getString(R.styleable.ControlButton_cbIcon);
        // The active icon starts as the same glyph as the idle one; iconName is null when the
        // attribute is absent.
        activeIconName = iconName;
        showIcon = a.getBoolean(R.styleable.ControlButton_cbShowIcon, showIcon);
        iconColor = a.getColor(R.styleable.ControlButton_cbIconColor, iconColor);
        iconSize = a.getDimensionPixelSize(R.styleable.ControlButton_cbIconSize, iconSize);
        // One text-colour attribute sets both the idle and pressed label colours, so they start
        // equal.
        labelColor = pressedLabelColor = a.getColor(R.styleable.ControlButton_cbTextColor, labelColor);
        labelSize = a.getDimensionPixelSize(R.styleable.ControlButton_cbTextSize, labelSize);
        labelBold = a.getBoolean(R.styleable.ControlButton_cbTextBold, labelBold);
        fillColor = a.getColor(R.styleable.ControlButton_cbFillColor, fillColor);
        // The pressed fill defaults to a darkened fill, which is why fillColor is read on the line
        // before. Without a cbPressedColor, the pressed fill follows any fill given in XML.
        pressedColor = a.getColor(R.styleable.ControlButton_cbPressedColor, ColorUtils.darken(fillColor, 8));
        radius = a.getDimensionPixelSize(R.styleable.ControlButton_cbRadius, radius);
        // shape defaults to 1, so RoundPaint draws corners of radius unless XML picks 0 or 2.
        shape = a.getInt(R.styleable.ControlButton_cbShape, shape);
        a.recycle();
    }
}
