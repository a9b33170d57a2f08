/*
 * Adds a cropCallback and two deferred tasks to the scaling view: DispatchTask kind 3 after each
 * new bitmap, and ActionRunnable kind 22 after each size change.
 */
package com.inet.binaryeye.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import app.scan.tasks.DispatchTask;
import crop.CropCallback;

/**
 * Shows the image to pick a code from; cropCallback hears when the shown part changed.
 */
public class CropImageView extends ConfinedScalingImageView {
    public CropCallback cropCallback;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Lets a small image be zoomed out to its own size once the view has its minimum.
        post(new DispatchTask(this, 3, bitmap));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The post queues behind this call, so the task runs after the superclass has refitted the
        // image for the new size.
        post(new app.tasks.ActionRunnable(22, this));
    }
}
