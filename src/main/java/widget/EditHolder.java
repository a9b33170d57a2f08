package widget;

import app.lansaro.StarRatingView;

/** The column whose date field was touched, handed to DispatchRunnable kind 16. */
public final class EditHolder {
    public final StarRatingView column;

    public EditHolder(StarRatingView column) {
        this.column = column;
    }
}
