/*
 * A static wrapper that forwards to ViewGroup.suppressLayout.
 */
package layout;

import android.view.ViewGroup;

public final class LayoutCompat {
    public static void setSuppressLayout(ViewGroup viewGroup, boolean suppress) {
        viewGroup.suppressLayout(suppress);
    }
}
