/*
 * Builds the view for one ChoiceItem's row, and may reuse convertView.
 */
package lists;

import android.view.View;

import app.lansaro.ChoiceItem;

/** Draws a WidgetList01 row in place of ItemAdapter's own text row. */
public interface ItemRenderer {
    View render(ChoiceItem item, View convertView);
}
