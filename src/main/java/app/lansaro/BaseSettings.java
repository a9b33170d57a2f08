/*
 * Holds the enabled and required flags that every column widget shares. loadAttributes reads them
 * from XML, and subclasses read their own attributes after calling it.
 */
package app.lansaro;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.inet.wsdf.R;

/**
 * Settings every column widget reads from its XML: whether it is enabled and whether a value is
 * required (showStar, marked with a star). copyTo hands them on to a widget's own settings.
 */
public class BaseSettings {
    public final Context context;
    public boolean enabled = true;
    public boolean showStar;

    public BaseSettings(Context context) {
        this.context = context;
    }

    public void loadAttributes(AttributeSet attrs) {
        // With no attributes both flags keep their defaults: enabled true, showStar false.
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColumnWidget);
        // Each read falls back to the current value, so a missing attribute keeps the default.
        enabled = a.getBoolean(R.styleable.ColumnWidget_cwEnabled, enabled);
        showStar = a.getBoolean(R.styleable.ColumnWidget_cwRequired, showStar);
        a.recycle();
    }

    /**
     * Copies only the two base flags; a subclass's own settings are not copied.
     */
    public final void copyTo(BaseSettings target) {
        target.enabled = enabled;
        target.showStar = showStar;
    }
}
