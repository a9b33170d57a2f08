/*
 * Defines UNSET as zero; initializing the class also reads CompatRegistry.holder.
 */
package ui.theme;

import bluetooth2.CompatHolder;
import registry.CompatRegistry;

public abstract class ThemeDefaults {

    public static final int UNSET;

    static {
        UNSET = 0;
        CompatHolder compatHolder = CompatRegistry.holder;
    }

}
