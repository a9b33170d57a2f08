/*
 * Declares one abstract hook that each page must implement. It keeps no state of its own.
 */
package fragments;

import androidx.fragment.app.Fragment;

/**
 * A page of MainActivity that takes the back press itself instead of going back to the home page.
 */
public abstract class BackHandlingFragment extends Fragment {
    public abstract void handleBackPress();
}
