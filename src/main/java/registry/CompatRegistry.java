/*
 * Holds one app-wide CompatHolder, created when the class loads, around a new empty HashMap. The
 * private constructor prevents instances.
 */
package registry;

import java.util.HashMap;

import bluetooth2.CompatHolder;

/**
 * The app's global holder: a CompatHolder around a map of settings by number (ColumnEdit looks
 * up its number formats under 1001-1004).
 */
public final class CompatRegistry {
    public static final CompatHolder holder = new CompatHolder(12, new HashMap<Integer, Object>());

    private CompatRegistry() {
    }
}
