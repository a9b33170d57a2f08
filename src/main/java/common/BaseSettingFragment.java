/*
 * Ties back navigation to saving: handleBack calls the subclass's applySettings, so each screen
 * only defines how its values apply.
 */
package common;

import androidx.fragment.app.Fragment;

import navigation.BackHandler;

/**
 * A setting screen that applies its settings when the user goes back.
 */
public abstract class BaseSettingFragment extends Fragment implements BackHandler {

    public abstract void applySettings();

    @Override
    public void handleBack() {
        applySettings();
    }
}
