/*
 * Reacts to spinner selections on the barcode generation screen. Kind 0 updates the sample text
 * and rebuilds the size spinner's options for the chosen barcode type; any other kind regenerates
 * the barcode from the current type and input text. Both branches read the type spinner directly
 * and ignore the position passed in. onNothingSelected does nothing, so the last output stays.
 */
package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.inet.barcodesetting.barcode_scan.BarcodeGenerationActivity;

/**
 * The kind chooses the branch, and the activity supplies the spinners and the input field that
 * both branches read.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
   public final int kind;
   public final BarcodeGenerationActivity activity;

   public SpinnerSelectionListener(BarcodeGenerationActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   private final void onAdapterBound(AdapterView parent) {
   }

   private final void onAdapterUnbound(AdapterView parent) {
   }

   @Override
   public final void onItemSelected(AdapterView parent, View view, int position, long id) {
      switch (this.kind) {
         case 0:
            activity.setSampleText((String)activity.typeSpinner.getSelectedItem());
            activity.populateSizeOptions((String)activity.typeSpinner.getSelectedItem(), activity.sizeSpinner);
            return;
         default:
            // The input text goes through even when it is empty, unlike the generate button, which
            // rejects empty input.
            activity.generateBarcode((String)activity.typeSpinner.getSelectedItem(), activity.inputField.getText().toString());
      }
   }

   @Override
   public final void onNothingSelected(AdapterView parent) {
   }
}
