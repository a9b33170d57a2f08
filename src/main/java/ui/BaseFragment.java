/*
 * getHostActivity forwards to requireActivity, so it throws IllegalStateException rather than
 * returning null while the fragment is detached.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment that looks its views up through its host activity.
 */
public abstract class BaseFragment extends Fragment {

    public FragmentActivity getHostActivity() {
        return requireActivity();
    }
}
