/*
 * Popup calendar that keeps one date per slot in the parallel years, months and days arrays, with
 * index naming the slot being edited. applyDate splits a yyyyMMdd string into those arrays,
 * updates the header and the slot's label, and lays the month out over the dateButtons grid,
 * marking the stored day. onClick takes a clicked view's tag as the day, builds the value from
 * slot 0 and hands it to the listener's editor after dismissing the editor's popup.
 */
package datepicker;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;

import com.inet.wsdf.widget.ColumnDropdownList;
import com.inet.wsdf.widget.ColumnEdit;
import com.inet.wsdf.widget.ControlButton;
import com.inet.wsdf.widget.WidgetButton;
import com.inet.wsdf.widget.WidgetTextDingbat;

import java.util.Calendar;

import app.datamatrix.FragmentUtils;

import app.core.CompatUtils;

import app.lansaro.IconSettings;
import app.lansaro.IconType;

import ui.theme.ColorUtils;

import datetime.DateFormatHelper;

import input.ColumnEditListener;

public final class DatePickerPopup extends PopupWindow implements View.OnClickListener {
   public CardView cardView;
   public Context context;
   /**
    * Day cells in row-major order, seven per row; applyDate sets visibility on cells 0 to 41.
    */
   public ControlButton[] dateButtons;
   public ColumnEdit dateEdit;
   public String[] days;
   public WidgetTextDingbat chevron;
   public String[] years;
   public String[] months;
   public int index;
   public ColumnDropdownList monthDropdown;
   public LinearLayout calendarPanel;
   public ColumnEdit editField;
   public LinearLayout container;
   public ColumnEditListener listener;
   public ColumnDropdownList yearDropdown;
   public WidgetButton selectButton;
   public WidgetButton[] labels;
   public ControlButton prevButton;
   public ControlButton todayButton;
   public ControlButton nextButton;
   public ControlButton closeButton;
   public ControlButton headerButton;

   public DatePickerPopup(Context context) {
      super(context);
   }

   public final void applyDate(String date, int slot) {
      // Any other input, including null, leaves all state untouched.
      if(date != null && date.length() == 8) {
         this.years[slot] = date.substring(0, 4);
         this.months[slot] = date.substring(4, 6);
         this.days[slot] = date.substring(6, 8);
         ControlButton header = this.headerButton;
         header.iconSettings.label = FragmentUtils.appendTwo(new StringBuilder().append(this.years[slot]).append("\ub144 "), this.months[slot], "\uc6d4");
         header.refreshView();
         this.labels[slot].setText(CompatUtils.toDashedDate(date));
         // Parses the first day of the stored month to find its weekday and its number of days.
         DateFormatHelper helper = new DateFormatHelper(FragmentUtils.appendTwo(new StringBuilder().append(this.years[slot]), this.months[slot], "01"), "yyyyMMdd");
         // DAY_OF_WEEK counts Sunday as 1, so a month starting on Sunday begins in cell 0.
         int firstCell = helper.calendar.get(Calendar.DAY_OF_WEEK) - 1;
         // Example: a 31-day month starting on Wednesday gives firstCell 3 and endCell 34, so days
         // 1 to 31 fill cells 3 to 33.
         int endCell = firstCell + helper.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

         int cell;
         for(cell = 0; cell < firstCell; ++cell) {
            // INVISIBLE, so blank cells keep their place in the grid.
            this.dateButtons[cell].setVisibility(View.INVISIBLE);
         }

         Integer day = Integer.valueOf(1);

         for(cell = firstCell; cell < endCell; ++cell) {
            // The tag holds the day number that onClick later turns into the two-digit day.
            this.dateButtons[cell].setTag(day);
            ControlButton button = this.dateButtons[cell];
            IconSettings buttonStyle = button.iconSettings;
            buttonStyle.label = String.valueOf(day);
            buttonStyle.enabled = true;
            button.setVisibility(View.VISIBLE);
            IconSettings style;
            // A stored day such as "07" parses to 7, so only the matching cell gets the
            // highlighted style.
            if(day.equals(Integer.valueOf(this.days[slot]))) {
               style = this.dateButtons[cell].iconSettings;
               style.fillColor = -45488;
               style.pressedColor = ColorUtils.darken(-45488, 8);
               style.labelColor = -1;
               style.pressedLabelColor = -1;
               style.shape = 2;
            } else {
               style = this.dateButtons[cell].iconSettings;
               style.fillColor = -1;
               style.pressedColor = -1644826;
               int textColor;
               // Column 0 is Sunday, whose labels get their own colour.
               if(cell % 7 == 0) {
                  textColor = -65536;
               } else {
                  textColor = -10197916;
               }

               style.labelColor = textColor;
               style.pressedLabelColor = textColor;
               style.shape = 2;
            }

            this.dateButtons[cell].refreshView();
            day = Integer.valueOf(day.intValue() + 1);
         }

         // The grid is six rows of seven, so dateButtons must hold at least 42 buttons.
         while(endCell < 42) {
            this.dateButtons[endCell].setVisibility(View.INVISIBLE);
            ++endCell;
         }
      }

   }

   @Override
   public final void onClick(View view) {
      if(this.listener != null) {
         int slot = this.index;
         // Day tags are Integers, so day 7 comes back as "7" and is padded to "07" below.
         this.days[slot] = view.getTag().toString();
         if(this.days[this.index].length() == 1) {
            this.days[this.index] = "0" + this.days[this.index];
         }

         ColumnEditListener listener = this.listener;
         // The value is built from slot 0's year, month and day.
         String startDate = this.years[0] + this.months[0] + this.days[0];
         ColumnEdit editor = listener.editor;
         editor.datePopup.dismiss();
         editor.draft.value = startDate;
         // draft.value is set either way; the value is applied only when the editor is editable.
         if(editor.isEditable()) {
            editor.applyValue(startDate);
         }

         if(!editor.fieldSettings.enabled) {
            editor.setButtonVisible(IconType.clear, true);
         }
      }

   }
}
