/*
 * Plain mutable holder carrying a single TextView reference and nothing else.
 */
package datepicker;

import android.widget.TextView;

public final class ViewHolder {
   public TextView textView;

   public ViewHolder() {
   }
}
