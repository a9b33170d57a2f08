/*
 * Serializable value object holding a single text string, used for year-wheel rows.
 */
package datepicker;

import java.io.Serializable;

public final class DateItem implements Serializable, Cloneable {
   public String text;

   public DateItem() {
   }
}
