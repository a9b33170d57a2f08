package com.inet.wsdf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.BarcodeStrings;
import app.lansaro.BaseControl;
import app.lansaro.IconSettings;
import app.lansaro.RoundPaint;
import app.ui.GlyphView;
import ui.theme.DimenConstants;

/**
 * Button widget with a label, optional icon and arrow indicator.
 * Supports customizable appearance through IconSettings with separate press/release states.
 */
public class ControlButton extends BaseControl {
    // Layout containers
    public FrameLayout rootFrame;
    public LinearLayout contentLayout;
    public FrameLayout iconContainer;

    // Content views
    public TextView label;
    public GlyphView arrowView;
    public GlyphView iconView;

    // Paint objects for drawing
    public final RoundPaint fillPaint;
    public final RoundPaint strokePaint;
    public final RoundPaint shadowPaint;

    // Appearance settings
    public IconSettings iconSettings;

    /**
     * Inflate a ControlButton from XML layout.
     */
	public ControlButton(Context ctx, AttributeSet attrs) {
        // The paints must exist before initViews, because it ends with refresh(), which sets their
        // colours.
        super(ctx, attrs);
        this.fillPaint = new RoundPaint();
        this.strokePaint = new RoundPaint();
        this.shadowPaint = new RoundPaint();
        this.initViews(attrs);
    }

    /**
     * Create a ControlButton with programmatic settings.
     */
    public ControlButton(Context ctx, IconSettings settings) {
        super(ctx);
        this.style = settings;
        this.initialize(ctx, null);

        // Initialize paints
        this.fillPaint = new RoundPaint();
        this.strokePaint = new RoundPaint();
        this.shadowPaint = new RoundPaint();

        // Set active icon to regular icon if not specified
        if (settings.activeIconName == null) {
            // Press visuals switch the arrow to activeIconName. Defaulting it to iconName keeps
            // the arrow glyph unchanged on press.
            settings.activeIconName = settings.iconName;
        }
        // Must be set before initViews, which otherwise replaces it with a new IconSettings.
        this.iconSettings = settings;

        this.initViews(null);
    }

    /**
     * Applies the current settings to the paints and child views.
     */
    @Override
    public final void refresh() {
        // Update draw paints from iconSettings
        this.fillPaint.setColor(this.iconSettings.fillColor);
        this.strokePaint.setColor(this.iconSettings.strokeColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(1.0F);

        int fillColor = this.iconSettings.fillColor;
        // A fillColor of 0 leaves the shadow paint's previous colour in place.
        if (fillColor != 0) {
            this.shadowPaint.setColor(fillColor);
        }

        this.fillPaint.radius = this.strokePaint.radius = this.shadowPaint.radius = this.iconSettings.radius;

        // Update shadow layer if showShadow
        if (this.iconSettings.showShadow) {
            // Shape shadows from setShadowLayer need a software layer on hardware-accelerated
            // views. The blur is 1 dp, the offset is 2 px and the alpha is 0x32 (50 of 255).
            this.shadowPaint.setShadowLayer(DimenConstants.dpToPx(1.0F), 2.0F, 2.0F, Color.parseColor("#321E1E1E"));
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.shadowPaint);
        } else {
            this.setLayerType(View.LAYER_TYPE_NONE, this.shadowPaint);
        }

        // Update label
        this.label.setText(this.iconSettings.label);
        this.label.setTextColor(this.iconSettings.labelColor);
        // labelSize is applied as raw pixels, not sp.
        this.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.iconSettings.labelSize);
        this.label.setGravity(Gravity.CENTER);

        // Bold is only ever added here. Clearing labelBold later does not restore the normal
        // typeface.
        if (this.iconSettings.labelBold) {
            this.label.setTypeface(null, Typeface.BOLD);
        }

        // Update arrow view
        this.arrowView.setIcon(this.iconSettings.iconName);
        this.arrowView.setColor(this.iconSettings.arrowColor);
        GlyphView arrow = this.arrowView;
        // arrowSize is used as the arrow glyph size in pixels.
        float arrowTextSize = this.iconSettings.arrowSize;
        arrow.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrowTextSize);
        arrow.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrowTextSize);

        if (this.iconSettings.showArrow) {
            this.arrowView.setVisibility(View.VISIBLE);
        } else {
            this.arrowView.setVisibility(View.GONE);
        }

        // Update icon view
        this.iconView.setIcon(this.iconSettings.iconName);
        this.iconView.setColor(this.iconSettings.iconColor);
        GlyphView icon = this.iconView;
        float iconTextSize = this.iconSettings.iconSize;
        icon.primaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);
        icon.secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);

        if (this.iconSettings.showIcon) {
            this.iconView.setVisibility(View.VISIBLE);
            this.iconContainer.setVisibility(View.VISIBLE);
        } else {
            this.iconView.setVisibility(View.GONE);
            this.iconContainer.setVisibility(View.GONE);
        }

        // The arrow lives inside iconContainer, so the container must stay visible for the arrow
        // to show even when the icon is hidden.
        if (this.iconSettings.showArrow) {
            this.iconContainer.setVisibility(View.VISIBLE);
        }

        int padding = this.iconSettings.padding;
        if (this.iconSettings.showLabel) {
            this.label.setVisibility(View.VISIBLE);

            // Layout params are only adjusted when the label has text. An empty label keeps
            // whatever params it had.
            if (this.label.length() > 0) { // Label not empty
                FrameLayout.LayoutParams contentParams = (FrameLayout.LayoutParams) this
                        .contentLayout.getLayoutParams();
                LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) this.iconContainer.getLayoutParams();

                // Set gravity based on contentGravity
                int gravity = BarcodeStrings.ordinal(this.iconSettings.contentGravity);
                switch (gravity) {
                    case 0:
                        contentParams.gravity = Gravity.CENTER;
                        this.contentLayout.setLayoutParams(contentParams);
                        break;
                    case 1:
                        contentParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        this.contentLayout.setLayoutParams(contentParams);
                        break;
                    case 2:
                        contentParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        this.contentLayout.setLayoutParams(contentParams);
                        break;
                    case 3:
                        contentParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                        this.contentLayout.setLayoutParams(contentParams);
                        break;
                    case 4:
                        contentParams.gravity = Gravity.CENTER;
                        this.contentLayout.setLayoutParams(contentParams);
                        break;
                }
                // iconPosition selects the layout: 1 left, 2 right, 3 top, 4 bottom. Child order was
                // fixed once in initViews, so changing it afterwards only changes margins and
                // orientation, not order.
                int layoutMode = this.iconSettings.iconPosition;
                if (layoutMode == 1) { // Icon left
                    this.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                    iconParams.setMargins(0, 0, padding, 0);

                    // Shape 6 stretches the content and label to the full width, with the label
                    // text aligned to the start.
                    if (this.iconSettings.contentGravity == 6) { // Icon left - full width
                        contentParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        this.contentLayout.setLayoutParams(contentParams);
                        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) this.label.getLayoutParams();
                        labelParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        this.label.setLayoutParams(labelParams);
                        this.label.setGravity(Gravity.START);
                    }
                } else if (layoutMode == 2) { // Icon right
                    this.contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                    iconParams.setMargins(padding, 0, 0, 0);

                    if (this.iconSettings.contentGravity == 6) { // Icon right - full width
                        contentParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        this.contentLayout.setLayoutParams(contentParams);
                        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) this.label.getLayoutParams();
                        labelParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        this.label.setLayoutParams(labelParams);
                        this.label.setGravity(Gravity.START);
                    }
                } else if (layoutMode == 3) { // Icon top
                    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
                    iconParams.setMargins(0, 0, 0, padding);

                    if (this.iconSettings.contentGravity == 6) { // Icon top - full height
                        contentParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        this.contentLayout.setLayoutParams(contentParams);
                        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) this.label.getLayoutParams();
                        labelParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        this.label.setLayoutParams(labelParams);
                        this.label.setGravity(Gravity.BOTTOM);
                    }
                } else if (layoutMode == 4) { // Icon bottom
                    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
                    iconParams.setMargins(0, padding, 0, 0);

                    if (this.iconSettings.contentGravity == 6) { // Icon bottom - full height
                        // In full-height mode the icon's top margin set just above is cleared
                        // again.
                        iconParams.setMargins(0, 0, 0, 0);
                        contentParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        this.contentLayout.setLayoutParams(contentParams);
                        LinearLayout.LayoutParams labelParams = (LinearLayout.LayoutParams) this.label.getLayoutParams();
                        labelParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                        this.label.setLayoutParams(labelParams);
                        this.label.setGravity(Gravity.TOP);
                    }
                } else {
                    // Default: icon with bottom margin
                    iconParams.setMargins(0, 0, 0, 10);
                }

                this.iconContainer.setLayoutParams(iconParams);
                // Re-applies the enabled, idle colours after every layout pass, overriding any
                // disabled colouring.
                this.setSelectedState(true);
            }
        } else {
            this.label.setVisibility(View.GONE);
        }
    }

    /**
     * Handle touch-down: apply pressed-state visuals and signal acceptance.
     */
    @Override
    public final boolean acceptsTouch(float x, float y) {
        // This always accepts the touch. The pressed fill comes from pressedColor, while idle
        // states use fillColor.
        this.requestFocus();
        int pressedColor = this.iconSettings.pressedColor;
        this.fillPaint.setColor(pressedColor);
        this.label.setTextColor(this.iconSettings.pressedLabelColor);
        this.arrowView.setColor(this.iconSettings.pressedArrowColor);
        this.arrowView.setIcon(this.iconSettings.activeIconName);
        this.invalidate();
        return true;
    }

    /**
     * Restore idle (unpressed) visuals.
     */
    @Override
    public final void onPressCancel() {
        int fillColor = this.iconSettings.fillColor;
        this.fillPaint.setColor(fillColor);
        this.label.setTextColor(this.iconSettings.labelColor);
        this.arrowView.setColor(this.iconSettings.arrowColor);
        this.arrowView.setIcon(this.iconSettings.iconName);
        this.invalidate();
    }

    /**
     * Restore idle (unpressed) visuals.
     */
    @Override
    public final void onPressRelease() {
        int fillColor = this.iconSettings.fillColor;
        this.fillPaint.setColor(fillColor);
        this.label.setTextColor(this.iconSettings.labelColor);
        this.arrowView.setColor(this.iconSettings.arrowColor);
        this.arrowView.setIcon(this.iconSettings.iconName);
        this.invalidate();
    }

    /**
     * Initialize the view structure:
     * - Root FrameLayout as main container
     * - Content LinearLayout for layout (label + icons)
     * - Label, arrow, and icon views
     */
    public final void initViews(AttributeSet attrs) {
        if (this.iconSettings == null) {
            this.iconSettings = new IconSettings(this.context);
        }
        this.iconSettings.loadAttributes(attrs);
        // In the programmatic constructor style and iconSettings are the same object, so there this
        // assigns a flag to itself.
        this.iconSettings.enabled = this.style.enabled;

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setFocusable(true);
        this.setClickable(true);
        this.setFocusableInTouchMode(true);
        this.setWillNotDraw(false);

        this.rootFrame = new FrameLayout(this.context);
        // The root frame fills the button, and the views below wrap their
        // content.
        addChild(this, rootFrame, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0f, 0);

        this.contentLayout = new LinearLayout(this.context);
        rootFrame.addView(this.contentLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        this.iconContainer = new FrameLayout(this.context);
        this.label = new TextView(this.context);
        // The label is capped at 4 lines.
        this.label.setMaxLines(4);

        this.arrowView = new GlyphView(this.context);
        this.iconView = new GlyphView(this.context);

        // Build container hierarchy
        this.iconContainer.addView(this.iconView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The icon and the arrow share one container, stacked and centred on top of each other.
        this.iconContainer.addView(this.arrowView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Arrange content based on layout mode
        int layoutMode = this.iconSettings.iconPosition;
        if (layoutMode == 1) { // Icon left
            addChild(this.contentLayout, iconContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f, Gravity.CENTER);
            addChild(this.contentLayout, this.label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f, Gravity.CENTER);
        } else if (layoutMode == 2) { // Icon right
            // Weight 1 lets the label take the remaining space, which pushes the icon to the far
            // end.
            addChild(this.contentLayout, this.label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f, Gravity.CENTER);
            addChild(this.contentLayout, iconContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f, Gravity.CENTER);
        } else if (layoutMode == 3) { // Icon top
            addChild(this.contentLayout, iconContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f, Gravity.CENTER);
            addChild(this.contentLayout, this.label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f, Gravity.CENTER);
        } else if (layoutMode == 4) { // Icon bottom
            addChild(this.contentLayout, this.label, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f, Gravity.CENTER);
            addChild(this.contentLayout, iconContainer, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0f, Gravity.CENTER);
        }
        // Must come last, because refresh() touches every child view created above.
        this.refresh();
    }

    /**
     * Restore the enabled, idle appearance.
     */
    public final void setSelectedState(boolean highlight) {
        // Forces both enabled flags true and restores idle label, fill and arrow colours.
        this.style.enabled = true;
        this.iconSettings.enabled = true;
        this.label.setTextColor(this.iconSettings.labelColor);

        int color = this.iconSettings.fillColor;
        this.fillPaint.setColor(color);
        this.arrowView.setColor(this.iconSettings.arrowColor);
    }

    /**
     * Render the button background with fill, stroke, and optional shadow effects.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // Layers are drawn back to front: shadow, then stroke, then fill.
        super.onDraw(canvas);

        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();
        int offset = 0;

        // Draw shadow layer if showShadow
        if (this.iconSettings.showShadow) {
            // For example, with width 100 and both shadow and stroke on, the shadow spans 0–97,
            // the stroke 0–96 and the fill 1–96.
            offset = 3;
            this.shadowPaint.bounds.set(0.0F, 0.0F, width - offset, height - offset);
            this.shadowPaint.drawShape(this.iconSettings.shape, canvas);
        }

        // Draw stroke layer if showStroke
        int strokeOffset = 0;
        if (this.iconSettings.showStroke) {
            strokeOffset = 1;
            this.strokePaint.bounds.set(0.0F, 0.0F, width - (strokeOffset + offset), height - (strokeOffset + offset));
            this.strokePaint.drawShape(this.iconSettings.shape, canvas);
        }

        // Draw fill layer (always)
        int fillOffset = strokeOffset + offset;
        // The fill is inset by the stroke offset on the left and top so the 1 px outline stays
        // visible.
        this.fillPaint.bounds.set(strokeOffset, strokeOffset, width - fillOffset,
                height - fillOffset);
        this.fillPaint.drawShape(this.iconSettings.shape, canvas);
    }
}
