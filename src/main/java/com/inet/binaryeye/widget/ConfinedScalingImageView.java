/*
 * Scales its drawable uniformly to fit inside the view, but never below the scale that makes it
 * minWidth wide, and centers it. The transform is applied through an image matrix. fitImage runs
 * again whenever the view size or minWidth changes.
 */
package com.inet.binaryeye.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows its image fitted into the view, never narrower than the minimum width.
 */
public class ConfinedScalingImageView extends ImageView {
    private final Matrix imageMatrix = new Matrix();
    private float minWidth;

    public ConfinedScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public float getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no minimum set, the first measured width becomes the minimum, so by default the
        // image fills the view's width.
        if (minWidth == 0f) {
            minWidth = w;
        }
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // There is nothing to fit before a drawable is set or before layout gives the view a
        // width.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // Example: a 400x200 image in a 1000x300 view gets min(2.5, 1.5) = 1.5. With minWidth
        // 1000, this rises to 2.5, giving 1000x500, shifted up 100 to stay centered.
        float scale = Math.min(getWidth() / width, getHeight() / height);
        scale = Math.max(scale, minWidth / width);
        imageMatrix.setScale(scale, scale);
        RectF bounds = new RectF(0, 0, width * scale, height * scale);
        imageMatrix.postTranslate((getWidth() - bounds.width()) / 2f,
                (getHeight() - bounds.height()) / 2f);
        setImageMatrix(imageMatrix);
    }
}
