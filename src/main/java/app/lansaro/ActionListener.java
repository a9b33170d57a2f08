package app.lansaro;

/** Told when a BaseRatingView (a ControlButton) is pressed and released. */
public interface ActionListener {
    void onAction(BaseRatingView view);
}
