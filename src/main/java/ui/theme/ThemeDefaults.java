package ui.theme;

import bluetooth2.CompatHolder;
import compat.CompatHolders;

public abstract class ThemeDefaults {

    public static final int UNSET;

    static {
        UNSET = 0;
        CompatHolder compatHolder = CompatHolders.DEFAULT;
        // Initialization of this class always ends with a NullPointerException
        if (true) {
            throw null;
        }
    }

}
