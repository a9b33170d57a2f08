package app.scan.tasks;

import androidx.core.content.res.ResourcesCompat;

/**
 * Kind 0 passes the state to a FontCallback as the reason its font failed.
 */
public final class BehaviorTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int state;

    public BehaviorTask(int state, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ResourcesCompat.FontCallback) this.target).onFontRetrievalFailed(this.state);
                return;
        }
    }
}
