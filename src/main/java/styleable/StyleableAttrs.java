/*
 * Gives the styleable arrays shorter static names. Each field is the same array object as its
 * R.styleable source, not a copy.
 */
package styleable;

import com.inet.wsdf.R;

/** The attribute arrays the wsdf widgets read by index (res/values/widgets.xml lists them in that order). */
public final class StyleableAttrs {
    public static final int[] scrollAttrs = R.styleable.WidgetScroll;
    public static final int[] textAttrs = R.styleable.WidgetText;
    public static final int[] widgetButton = R.styleable.WidgetButton;
    public static final int[] dragListAttrs = R.styleable.WidgetList;
    public static final int[] dividerAttrs = R.styleable.WidgetListDivider;

    private StyleableAttrs() {
    }
}
