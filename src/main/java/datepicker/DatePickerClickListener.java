package datepicker;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.camera.listeners.DispatchRunnable;

import app.lansaro.XmlTag;

import bluetooth2.CompatHolder;

import core.FragmentHost;

import registry.CompatRegistry;

/**
 * Click handler for the popup; kind 0 toggles the calendar panel, any other kind closes it and
 * dispatches the chosen option.
 */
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
         // 8 is View.GONE; the chevron glyph is kept in step with the panel's state.
         if(this.owner.calendarPanel.getVisibility() == 8) {
            this.owner.chevron.updateGlyph("fs-chevron-up");
            this.owner.calendarPanel.setVisibility(0);
         } else {
            this.owner.chevron.updateGlyph("fs-chevron-down");
            this.owner.calendarPanel.setVisibility(8);
         }
         break;
      default:
         this.owner.dateEdit.isEditable();
         String name = this.owner.yearDropdown.committed.name;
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

         this.owner.calendarPanel.setVisibility(8);
         FragmentHost host = new FragmentHost(this, name);
         CompatHolder holder = CompatRegistry.holder;
         (new Handler(Looper.getMainLooper())).postDelayed(new DispatchRunnable(16, host), 250L);
      }

   }
}
