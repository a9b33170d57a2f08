package protocol.rsm;

import androidx.lifecycle.LifecycleOwner;

import androidx.savedstate.SavedStateRegistry;

public interface StateStore extends LifecycleOwner {
    SavedStateRegistry getStore();
}
