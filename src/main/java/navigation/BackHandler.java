/*
 * A single-method callback for fragments that take back presses.
 */
package navigation;

/**
 * A fragment that takes the back presses of its activity.
 */
public interface BackHandler {
    void handleBack();
}
