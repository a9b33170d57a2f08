/*
 * Click handler for DatePickerPopup whose kind chooses between toggling the calendar panel and
 * closing it. Kind 0 flips the panel between shown and gone; any other kind reads the year
 * dropdown's committed name, hides the panel, and posts a DispatchRunnable carrying that name to
 * the main thread 250 ms later.
 */
package datepicker;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.camera.listeners.DispatchRunnable;

import app.lansaro.XmlTag;

import core.FragmentHost;

public final class DatePickerClickListener implements View.OnClickListener {
   public final int kind;
   public final DatePickerPopup owner;

   public DatePickerClickListener(DatePickerPopup owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
      case 0:
         // The chevron glyph is kept in step with the panel's state.
         if(this.owner.calendarPanel.getVisibility() == View.GONE) {
            this.owner.chevron.updateGlyph("fs-chevron-up");
            this.owner.calendarPanel.setVisibility(View.VISIBLE);
         } else {
            this.owner.chevron.updateGlyph("fs-chevron-down");
            this.owner.calendarPanel.setVisibility(View.GONE);
         }
         break;
      default:
         this.owner.dateEdit.isEditable();
         String name = this.owner.yearDropdown.committed.name;
         // name may be null; the numeric check is then skipped, but the panel is still hidden and
         // the runnable still posted.
         if(name != null && name.equals("5")) {
            XmlTag current = this.owner.dateEdit.committed;
            String value = current.value;
            if(value != null && value.length() != 0) {
               try {
                  // only checks that the value is numeric; the result is not used
                  Integer.parseInt(current.value);
               } catch (Exception e) {
               }
            }
         }

         this.owner.calendarPanel.setVisibility(View.GONE);
         FragmentHost host = new FragmentHost(this, name);
         (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(16, host), 250L);
      }

   }
}
