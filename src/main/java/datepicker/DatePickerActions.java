/*
 * Action and change listener for DatePickerPopup whose behaviour is chosen by the kind fixed at
 * construction. Kinds 0, 2 and 3 produce a yyyyMMdd date for the popup's current slot (today, one
 * month back, one month forward) and pass it to DatePickerPopup.applyDate, which redraws the
 * calendar; kind 1 dismisses the popup. Any other kind builds and shows a DatePickerSheet for
 * picking year and month, whose DatePickerCallback listeners later write the choice back through
 * the same popup. onChanged shows or hides the popup's date edit and month dropdown according to
 * the changed column's draft name.
 */
package datepicker;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.inet.wsdf.widget.ControlButton;
import com.inet.wsdf.widget.WidgetList;

import java.util.Calendar;

import core.FragmentHost;

import app.lansaro.ActionListener;
import app.lansaro.BaseControl;
import app.lansaro.ChangeListener;
import app.lansaro.IconSettings;
import app.lansaro.ColumnWidget;

import app.core.CompatUtils;

import ui.theme.ColorUtils;

import datetime.DateFormatHelper;

import bluetooth2.Dispatcher;

public final class DatePickerActions implements ActionListener, ChangeListener {
   /**
    * Selects the branch of onAction; any value other than 0 to 3 falls to the default branch and
    * opens the month sheet.
    */
   public final int kind;
   public final DatePickerPopup owner;

   public DatePickerActions(DatePickerPopup owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public void onAction(BaseControl view) {
      switch(this.kind) {
      case 0: {
         String today = CompatUtils.currentDateString();
         DatePickerPopup popup = this.owner;
         // applyDate ignores any string that is not exactly eight characters, so the popup stays
         // unchanged if the today string has another length.
         popup.applyDate(today, popup.index);
         break;
      }
      case 1:
         this.owner.dismiss();
         break;
      case 2: {
         DatePickerPopup popup = this.owner;
         // Joining the slot's year, month and day gives the yyyyMMdd form that DateFormatHelper is
         // told to parse, e.g. 2024 + 03 + 15 gives 20240315.
         String date = popup.years[popup.index] + popup.months[popup.index] + popup.days[popup.index];
         DateFormatHelper helper = new DateFormatHelper(date, "yyyyMMdd");
         // Calendar.add keeps the day inside the target month, so 31 March minus one month gives
         // the last day of February rather than rolling into March.
         helper.calendar.add(Calendar.MONTH, -1);
         popup.applyDate(helper.toDateString(), popup.index);
         break;
      }
      case 3: {
         DatePickerPopup popup = this.owner;
         String date = popup.years[popup.index] + popup.months[popup.index] + popup.days[popup.index];
         DateFormatHelper helper = new DateFormatHelper(date, "yyyyMMdd");
         // Mirror of the previous-month branch; 31 January plus one month likewise lands on the
         // last day of February.
         helper.calendar.add(Calendar.MONTH, 1);
         popup.applyDate(helper.toDateString(), popup.index);
         break;
      }
      default: {
         Context context = this.owner.context;
         String year = this.owner.years[this.owner.index];
         String month = this.owner.months[this.owner.index];
         int width = this.owner.container.getWidth();
         int height = this.owner.container.getHeight();
         LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         DatePickerSheet sheet = new DatePickerSheet();
         sheet.monthButtons = new ControlButton[12];
         // Integer.valueOf accepts leading zeros, so month "03" becomes 3, which later selects
         // monthButtons[2].
         sheet.year = Integer.valueOf(year);
         sheet.month = Integer.valueOf(month);
         View content = inflater.inflate(2131492867, null);
         sheet.setContentView(content);
         sheet.setOutsideTouchable(true);
         sheet.setFocusable(true);
         sheet.setTouchable(true);
         // The sheet is sized to the container's current width and height.
         sheet.setWidth(width);
         sheet.setHeight(height);
         sheet.setAnimationStyle(0);
         sheet.yearWheel = (WidgetList)content.findViewById(2131296864);
         sheet.monthButtons[0] = (ControlButton)content.findViewById(2131296478);
         sheet.monthButtons[1] = (ControlButton)content.findViewById(2131296479);
         sheet.monthButtons[2] = (ControlButton)content.findViewById(2131296480);
         sheet.monthButtons[3] = (ControlButton)content.findViewById(2131296481);
         sheet.monthButtons[4] = (ControlButton)content.findViewById(2131296482);
         sheet.monthButtons[5] = (ControlButton)content.findViewById(2131296483);
         sheet.monthButtons[6] = (ControlButton)content.findViewById(2131296484);
         sheet.monthButtons[7] = (ControlButton)content.findViewById(2131296485);
         sheet.monthButtons[8] = (ControlButton)content.findViewById(2131296486);
         sheet.monthButtons[9] = (ControlButton)content.findViewById(2131296487);
         sheet.monthButtons[10] = (ControlButton)content.findViewById(2131296488);
         sheet.monthButtons[11] = (ControlButton)content.findViewById(2131296489);

         // Each month button's tag is its two-digit month, "01" to "12", which DatePickerCallback
         // reads back as the chosen month.
         for(int i = 0; i < 12; ++i) {
            ControlButton button = sheet.monthButtons[i];
            button.setTag(String.format("%02d", i + 1));
            sheet.monthButtons[i].selectListener = new DatePickerCallback(sheet, 0);
         }

         sheet.titleView = (TextView)content.findViewById(2131297259);
         // Title shows the year and zero-padded month, e.g. 2024-03.
         sheet.titleView.setText(sheet.year.toString() + "-" + String.format("%02d", sheet.month));
         WidgetList wheel = sheet.yearWheel;
         wheel.setVerticalScrollBarEnabled(false);
         wheel.setHorizontalScrollBarEnabled(false);
         wheel.dragListener = new Dispatcher(16);
         wheel.longPressListener = new DatePickerCallback(sheet, 1);
         wheel.swipeListener = new DatePickerCallback(sheet, 2);

         // years around the current one
         for(int itemYear = sheet.year - 30; itemYear < sheet.year + 30; ++itemYear) {
            DateItem item = new DateItem();
            item.text = String.valueOf(itemYear);
            WidgetList list = sheet.yearWheel;
            list.items.add(item);
            list.adapter.notifyDataSetChanged();
         }

         sheet.range = 30;
         // The opening year's row stands marked until another year is tapped.
         sheet.yearWheel.selectedRow = sheet.range;
         // Scrolls the wheel to row 26, four rows before the marked row.
         sheet.yearWheel.setSelection(26);
         // The opening month's button is restyled to stand out; month must be 1 to 12 or this
         // index falls outside the array.
         ControlButton monthButton = sheet.monthButtons[sheet.month - 1];
         IconSettings style = monthButton.iconSettings;
         style.fillColor = -45488;
         style.pressedColor = ColorUtils.darken(-45488, 8);
         style.labelColor = -1;
         monthButton.refreshView();
         ((ControlButton)content.findViewById(2131296424)).selectListener = new DatePickerCallback(sheet, 3);
         // DatePickerCallback applies a month tap only when this callback is set, and casts its
         // owner back to DatePickerActions to reach the popup.
         sheet.callback = new FragmentHost(1, this);
         // The offsets are relative to the centre of the window.
         sheet.showAtLocation(this.owner.editField, Gravity.CENTER, 0, 0);
      }
      }

   }

   @Override
   public void onChanged(ColumnWidget view) {
      String name = view.draft.name;
      // A null draft name counts as not selected; only the name "5" shows the extra fields.
      boolean selected = name == null ? false : name.equals("5");
      DatePickerPopup popup = this.owner;
      if(selected) {
         popup.dateEdit.setVisibility(View.VISIBLE);
         popup.monthDropdown.setVisibility(View.VISIBLE);
         String value = popup.dateEdit.committed.value;
         // Missing or empty values are seeded with "1" so the revealed fields do not start blank.
         if(value == null || value.length() < 1) {
            popup.dateEdit.applyValue("1");
         }

         String selectedValue = popup.monthDropdown.getSelectedValue();
         if(selectedValue == null || selectedValue.length() < 1) {
            popup.monthDropdown.selectByValue("1");
         }
      } else {
         // GONE, so hidden fields also give up their layout space.
         popup.dateEdit.setVisibility(View.GONE);
         popup.monthDropdown.setVisibility(View.GONE);
      }

   }
}
