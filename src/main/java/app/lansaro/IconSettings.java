package app.lansaro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.inet.wsdf.R;

import ui.theme.ColorUtils;
import ui.theme.DimenConstants;

/**
 * Look of a ControlButton: idle fill borderColor and pressed fill shadowColor, the label
 * (tooltip, badgeColor/activeBackground, badgeSize, animated = bold), the arrow glyph (hidden =
 * shown, iconName/activeIconName, activeColor/iconColor, rotation = size), the icon glyph (bold =
 * shown, textColor, strokeWidth = size), iconSize = where the icon sits (1 left, 2 right, 3 top,
 * 4 bottom) and gravity = the RoundPaint shape.
 */
public class IconSettings extends BaseSettings {
    public String tooltip = "";
    public boolean visible = true;
    public int badgeColor = 0xFF000000;
    public int activeBackground = 0xFF000000;
    public int badgeSize = DimenConstants.SIZE_14_DP;
    public boolean animated;
    public boolean hidden;
    public String iconName;
    public String activeIconName;
    public int activeColor = 0xFF5F5F60;
    public int iconColor = 0xFF5F5F60;
    public int rotation = DimenConstants.SIZE_14_DP;
    public boolean bold;
    public int textColor = 0xFF5F5F60;
    public int strokeWidth = DimenConstants.SIZE_17_DP;
    public int borderColor = 0xFFFFFFFF;
    public int shadowColor = 0xFFE6E6E6;
    public int fillColor = 0xFFDCDCDC;
    public boolean selectable;
    public boolean filled;
    public int radius = DimenConstants.dpToPx(4);
    public int gravity = 1;
    public int shape;
    public int iconSize = 1;
    public int padding = DimenConstants.dpToPx(4);

    public IconSettings(Context context) {
        super(context);
    }

    @Override
    public void loadAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        super.loadAttributes(attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ControlButton);
        String label = a.getString(R.styleable.ControlButton_cbLabel);
        tooltip = label == null ? tooltip : label;
        iconName = a.getString(R.styleable.ControlButton_cbIcon);
        activeIconName = iconName;
        bold = a.getBoolean(R.styleable.ControlButton_cbShowIcon, bold);
        textColor = a.getColor(R.styleable.ControlButton_cbIconColor, textColor);
        strokeWidth = a.getDimensionPixelSize(R.styleable.ControlButton_cbIconSize, strokeWidth);
        badgeColor = activeBackground = a.getColor(R.styleable.ControlButton_cbTextColor, badgeColor);
        badgeSize = a.getDimensionPixelSize(R.styleable.ControlButton_cbTextSize, badgeSize);
        animated = a.getBoolean(R.styleable.ControlButton_cbTextBold, animated);
        borderColor = a.getColor(R.styleable.ControlButton_cbFillColor, borderColor);
        shadowColor = a.getColor(R.styleable.ControlButton_cbPressedColor, ColorUtils.darken(borderColor, 8));
        radius = a.getDimensionPixelSize(R.styleable.ControlButton_cbRadius, radius);
        gravity = a.getInt(R.styleable.ControlButton_cbShape, gravity);
        a.recycle();
    }
}
