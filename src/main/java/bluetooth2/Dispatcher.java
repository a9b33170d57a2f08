/*
 * Holds only the kind given to its constructor and has no methods of its own.
 */
package bluetooth2;

/**
 * A listener slot tagged with its kind (16 the date wheel's drag listener, 21 the scanner
 * manager's). The callers only keep it; none of them calls back through it.
 */
public final class Dispatcher {
    public final int kind;

    public Dispatcher(int kind) {
        this.kind = kind;
    }
}
