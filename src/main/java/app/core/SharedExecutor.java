/*
 * getInstance lazily creates one shared SharedExecutor, using double-checked locking on the class
 * with a volatile field so that other threads see the instance fully built. That instance is built
 * in mode 0, and its lock field holds a second instance built in mode 1.
 */
package app.core;

import java.util.concurrent.Executors;

public final class SharedExecutor extends CompatUtils {
    public static volatile SharedExecutor instance;
    // a plain lock object in mode 1, otherwise a delegate built in mode 1
    public final Object lock;

    public SharedExecutor(int mode) {
        super();
        switch (mode) {
            case 1:
                lock = new Object();
                Executors.newFixedThreadPool(4, Executors.defaultThreadFactory());
                return;
            default:
                lock = new SharedExecutor(1);
                return;
        }
    }

    public static SharedExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (SharedExecutor.class) {
            if (instance == null) {
                instance = new SharedExecutor(0);
            }
        }
        return instance;
    }
}
