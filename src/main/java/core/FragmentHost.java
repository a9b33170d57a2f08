/*
 * A mutable carrier: mode is fixed at construction, while owner, payload, view, name and response
 * are public and set as needed. The constructors cover a bare mode, a mode with its owner, and
 * mode 2 with a payload and name.
 */
package core;

/**
 * Carries a kind with the object it belongs to, for the runnables that switch on it, and holds
 * the reply bytes a scanner command hands back to the caller of executeCommand.
 */
public final class FragmentHost {
    public final int mode;
    public Object owner;
    public Object payload;
    public Object view;
    public String name;
    public byte[] response;

    public FragmentHost(int mode) {
        this.mode = mode;
    }

    public FragmentHost(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Kind 2: the payload is the date picker's click listener, posted with the chosen name.
     */
    public FragmentHost(Object payload, String name) {
        this.mode = 2;
        this.payload = payload;
        this.name = name;
    }

    /**
     * The array is kept by reference, so later changes to it show through getResponse. It is null
     * until set.
     */
    public void setResponse(byte[] data) {
        this.response = data;
    }

    public byte[] getResponse() {
        return response;
    }
}
