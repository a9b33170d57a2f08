package datepicker;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.inet.wsdf.widget.ControlButton;
import com.inet.wsdf.widget.WidgetList;

import core.FragmentHost;

/**
 * Month-selection popup; year and month are the values it opens on, and monthButtons holds the
 * twelve month buttons.
 */
public final class DatePickerSheet extends PopupWindow {
   public FragmentHost callback;
   public Integer month;
   public Integer range;
   public Integer year;
   public ControlButton[] monthButtons;
   public WidgetList yearWheel;
   public TextView titleView;

   public DatePickerSheet() {
   }
}
