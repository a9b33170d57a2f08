/*
 * Listener for the month sheet: kind 0 turns a month-button tap into a full date for the owning
 * popup, and any other kind just closes the sheet. The year comes from the wheel's marked row, the
 * month from the tapped button's tag, and the day from the popup's current slot.
 */
package datepicker;

import app.lansaro.ActionListener;
import app.lansaro.BaseControl;

import core.FragmentHost;

import util.BarcodeStrings;

public final class DatePickerCallback implements ActionListener {
   public final int kind;
   public final DatePickerSheet target;

   public DatePickerCallback(DatePickerSheet target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void onAction(BaseControl view) {
      switch(this.kind) {
      case 0:
         DatePickerSheet sheet = this.target;
         FragmentHost callback = sheet.callback;
         // Without a callback the tap does nothing and the sheet stays open.
         if(callback != null) {
            // The wheel lists the years from sheet.year - range; its tapped row gives the year.
            sheet.year = sheet.year - sheet.range + sheet.yearWheel.selectedRow;
            String year = sheet.year.toString();
            String month = view.getTag().toString();
            DatePickerActions actions = (DatePickerActions)callback.owner;
            DatePickerPopup popup = actions.owner;
            StringBuilder builder = BarcodeStrings.join(year, month);
            popup.applyDate(builder.append(popup.days[popup.index]).toString(), popup.index);
            sheet.dismiss();
         }
         break;
      default:
         this.target.dismiss();
      }

   }
}
