package com.inet.wsdf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.inet.wsdf.R;

import app.lansaro.BaseControl;
import app.lansaro.ChoiceItem;
import app.lansaro.IconSettings;
import app.lansaro.ColumnWidget;
import app.lansaro.TextSettings;
import app.lansaro.XmlTag;
import app.ui.ColumnSelectListener;
import lists.ListConfig;
import app.util.DismissHandler;
import ui.theme.ColorUtils;
import ui.theme.DimenConstants;

/**
 * Dropdown list component with item selection and change listener.
 * Uses a ControlButton as the trigger and a popup list for item selection.
 */
public class ColumnDropdownList extends ColumnWidget {
    public final ControlButton button;
    public final PopupWindow popup;
    public final WidgetList01 list;

    /**
     * -1 means nothing is selected. selectItem relies on it to ignore a repeat selection and to
     * know whether a list highlight must be cleared.
     */
    public int selectedIndex = -1;
    public TextSettings config;

    public ColumnDropdownList(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.root = this;

        // Default settings
        if (config == null) {
            // Defaults are set first so that XML attributes loaded below can override them.
            config = new TextSettings(this.context);
            // Set default values
            config.pressedColor = 0xfff0f0f0;
            config.hint = "";
            config.popupWidthPercent = 100;
            config.iconPosition = 2;
            config.rows = 6;
            config.bold = false;
            config.textColor = 0xff000000;
            config.useItemColor = true;
            config.textSize = DimenConstants.SIZE_14_DP;
        }

        // Load attributes if available
        if (attrs != null) {
            config.loadAttributes(attrs);
        }

        this.settings.copyTo(this.config);

        // Create the trigger button
        IconSettings buttonSettings = new IconSettings(this.context);
        buttonSettings.fillColor = Color.WHITE;
        buttonSettings.pressedColor = this.config.pressedColor;
        buttonSettings.contentGravity = 6;
        buttonSettings.radius = 0;
        // labelColor and pressedLabelColor are always set together, so the label keeps the same
        // colour whether pressed or idle. refresh() and setButtonText follow the same rule.
        buttonSettings.pressedLabelColor = buttonSettings.labelColor = this.config.textColor;
        buttonSettings.labelSize = this.config.textSize;
        buttonSettings.labelBold = this.config.bold;
        buttonSettings.showArrow = true;
        buttonSettings.iconName = "fr-angle-down";
        buttonSettings.arrowSize = DimenConstants.SIZE_18_DP;
        buttonSettings.arrowColor = 0xff5f5f60;
        buttonSettings.pressedArrowColor = 0xff5f5f60;
        buttonSettings.iconPosition = this.config.iconPosition;
        this.button = new ControlButton(this.context, buttonSettings);
        this.button.setPadding(BaseControl.defaultSpacing, 0, BaseControl.defaultSpacing, 0);
        addChild(this.middleRow, this.button, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0f, 0);

        this.button.selectListener = new ColumnSelectListener(this);

        // Create the popup window
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.listselection, null);

        View content = popupView.findViewById(R.id.scrollData);
        content.setBackgroundColor(ColorUtils.baseColor);

        this.list = popupView.findViewById(R.id.table);

        // Configure the list with default settings
        ListConfig config = this.list.config;
        config.paddingDp = 4;
        config.textSize = 10;
        // The divider uses the popup background's RGB at alpha 80 of 255, which is about 31%
        // opacity.
        config.dividerColor = Color.argb(80, Color.red(ColorUtils.baseColor),
                                         Color.green(ColorUtils.baseColor),
                                         Color.blue(ColorUtils.baseColor));
        this.list.setVerticalScrollBarEnabled(false);

        // Selection listener for the list
        this.list.selectListener = new ColumnSelectListener(this);

        this.popup = new PopupWindow(this.context);
        this.popup.setContentView(popupView);
        this.popup.setOutsideTouchable(true);
        this.popup.setFocusable(true);
        this.popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        this.popup.setOnDismissListener(new DismissHandler(1, this));

        // This runs last because it touches the button and its arrow view, which must already
        // exist.
        this.setEnabledAppearance(this.config.enabled);
    }

    /**
     * Keeps the enabled flag on host, settings and config in step. Enabling again makes the arrow
     * visible again after the disabled branch hid it.
     */
    public final void setEnabledAppearance(boolean enabled) {
        this.style.enabled = enabled;
        this.settings.enabled = enabled;
        this.config.enabled = enabled;

        if (enabled) {
            this.button.setSelectedState(true);
            this.button.arrowView.setVisibility(View.VISIBLE);
        } else {
            // Apply disabled state
            ControlButton btn = this.button;
            // A result of 999999 from getSoftVariant falls back to the style's original colour.
            int baselineColor = ColorUtils.getSoftVariant(btn.iconSettings.labelColor);
            int iconColor = ColorUtils.getSoftVariant(this.button.iconSettings.arrowColor);

            btn.style.enabled = false;
            btn.iconSettings.enabled = false;

            btn.label.setTextColor((baselineColor == 999999) ? btn.iconSettings.labelColor : baselineColor);
            btn.fillPaint.setColor(0xfffafafa);  // Light gray background
            btn.arrowView.setColor((iconColor == 999999) ? btn.iconSettings.arrowColor : iconColor);

            this.button.arrowView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        if (this.button != null) {
            this.button.setFocusable(focusable);
        }
        super.setFocusable(focusable);
    }

    @Override
    public final void refresh() {
        // Pushes the current config onto the button style using the same field mapping as the
        // constructor. Call this after changing config, or the button keeps its old look.
        TextSettings config = this.config;
        IconSettings style = this.button.iconSettings;
        style.labelSize = config.textSize;
        style.labelBold = config.bold;
        style.pressedLabelColor = style.labelColor = config.textColor;
        style.iconPosition = config.iconPosition;
        style.pressedColor = config.pressedColor;
        this.button.refreshView();
    }

    /**
     * Refresh button text display with item text and color.
     */
    public final void setButtonText(String text, int color) {
        IconSettings style = this.button.iconSettings;
        style.label = text;

        // With useItemColor set, the label takes the chosen item's colour. Otherwise it always uses
        // the configured text colour.
        if (this.config.useItemColor) {
            style.pressedLabelColor = style.labelColor = color;
        } else {
            style.pressedLabelColor = style.labelColor = this.config.textColor;
        }

        this.button.refreshView();
    }

    /**
     * Add a single item to the list with specified color, text, and value.
     */
    public final void addItem(int color, String text, String value) {
        // The list shows "text  value" with two spaces when both are present. For example, text
        // "Red" and value "1" give "Red  1". With empty or null text, only the value is shown.
        if (text != null && text.length() != 0) {
            if (value != null && value.length() != 0) {
                // Item with both text and value
                this.list.addItem(color, text, value, text + "  " + value);
            } else {
                // Item with text but no value
                this.list.addItem(color, text, value, text);
            }
        } else {
            // Item with value but no text (show value)
            this.list.addItem(color, text, value, value);
        }
    }

    /**
     * Add a default item with text and value using the default color.
     */
    public final void addDefaultItem(String text, String value) {
        this.addItem(this.config.textColor, text, value);
    }

    public final void addItem(String text, String value) {
        this.addDefaultItem(text, value);
    }

    public final void selectByValue(String value) {
        int index = -1;
        // The first match wins. With no match the index stays -1, so selectItem clears the
        // selection, or does nothing if nothing was selected.
        for (ChoiceItem item : this.list.adapter.items) {
            if (java.util.Objects.equals(item.text, value)) {
                index = this.list.adapter.items.indexOf(item);
                break;
            }
        }
        this.selectItem(index);
    }

    public final String getSelectedValue() {
        ChoiceItem item = this.list.getItem(this.selectedIndex);
        // An empty string, not null, is returned when getItem yields no item.
        return item == null ? "" : item.text;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Calculate popup dimensions
        int measuredWidth = this.getMeasuredWidth();
        int paddingAdjust = this.config.subtractPadding ? this.config.paddingWidth : 0;
        float adjustedWidth = measuredWidth - paddingAdjust;
        // popupWidthPercent is a percentage of the width left after padding. For example, width 300,
        // padding 20 and popupWidthPercent 50 give (300 - 20) * 0.5 = 140 px.
        int popupWidth = (int) (this.config.popupWidthPercent / 100.0F * adjustedWidth);
        this.popup.setWidth(popupWidth);
        int itemCount = 0;
        for (int i = 0; i < this.list.adapter.items.size(); i++) {
            itemCount++;
        }
        // 40 dp per item, capped at config.rows rows. With the default of 6 the height is at most
        // 240 dp, and an empty list gives height 0.
        this.popup.setHeight(
                DimenConstants.dpToPx(40.0F) * Math.min(itemCount, this.config.rows));
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Selects an item by index.
     * @param index The index of the item to select
     */
    public final void setSelectedIndex(int index) {
        this.selectItem(index);
    }

    public final int selectItem(int index) {
        // Out-of-range or repeated indexes return -1 with no state change and no listener call.
        // Any negative index clears the selection and also returns -1.
        if (index >= this.list.adapter.items.size() || index == this.selectedIndex) {
            return -1;
        }
        ChoiceItem notifyItem = new ChoiceItem();  // Empty item used when nothing is selected
        XmlTag draft = this.draft;
        if (index >= 0) {
            ChoiceItem selectedItem = this.list.getItem(index);
            draft.value = selectedItem.value;
            draft.name = selectedItem.text;
            notifyItem = selectedItem;
        }
        // committed always takes draft's fields, including on a clear, where draft is left as it
        // was.
        this.committed.value = draft.value;
        this.committed.name = draft.name;
        if (index >= 0) {
            list.selectItem(index);
            this.selectedIndex = index;
        } else {
            if (this.selectedIndex >= 0) {
                // The old highlight is cleared before the index is forgotten, because afterwards
                // there is no way to find it.
                list.adapter.setItemChecked(this.selectedIndex, false);
            }
            this.selectedIndex = -1;
        }
        // The button prefers the item's value and falls back to its text. On a clear, the empty
        // item supplies both.
        if (notifyItem.value != null && notifyItem.value.length() != 0) {
            this.setButtonText(notifyItem.value, notifyItem.color);
        } else {
            this.setButtonText(notifyItem.text, notifyItem.color);
        }
        // Fires for every accepted change, including a clear.
        if (this.listener != null) {
            this.listener.onChanged(this.root);
        }
        return index;
    }
}
