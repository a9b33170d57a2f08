/*
 * Switches the panels of a BluetoothScanTestFragment and opens web links on click, with the action
 * fixed at construction and chosen by the switch on each click. Panel switches use INVISIBLE, so
 * the hidden panel keeps its layout space. The owner's barcodeContainer and infoContainer fields
 * must be set before a click with action 0 or 1 arrives. The link actions need an attached
 * fragment, because they call startActivity and requireContext on it.
 */
package app.barcode.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.inet.barcodesetting.R;

/**
 * Click handler for BluetoothScanTestFragment. Action 0 shows the info panel with a code in
 * img_scan_test, and 1 shows the barcode panel. Action 2 and every other value pass VIEW intents
 * for two different links to startActivity.
 */
public class ModeActionListener implements View.OnClickListener{

    public final int action;
    public final BluetoothScanTestFragment owner;

    public ModeActionListener(BluetoothScanTestFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
       switch(action){
           // Each click encodes and draws the N017F0D code again instead of keeping the earlier
           // bitmap.
           case 0: owner.barcodeContainer.setVisibility(View.INVISIBLE);
               owner.infoContainer.setVisibility(View.VISIBLE);
               Writer mWriter = new Code128Writer();
               try {
                   // Uses the same module-by-module conversion as BatchModeFragment.toBitmap; on
                   // WriterException the info panel is still shown, just without a new image.
                   BitMatrix bitMatrix = mWriter.encode("\u00f3N017F0D", BarcodeFormat.CODE_128, 500, 150);
                   Bitmap returnBmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
                   for (int x = 0; x < bitMatrix.getWidth(); x++) {
                       for (int y = 0; y < bitMatrix.getHeight(); y++) {
                           int color = (bitMatrix.get(x, y)) == true ? Color.BLACK : Color.WHITE;
                           returnBmp.setPixel(x, y, color);
                       }
                   }
                   ImageView mImage = owner.requireView().findViewById(R.id.img_scan_test);
                   mImage.setImageBitmap(returnBmp);
               } catch (WriterException e) {
                   e.printStackTrace();
               }
           break;
           case 1: owner.barcodeContainer.setVisibility(View.VISIBLE);
               owner.infoContainer.setVisibility(View.INVISIBLE);
               // Drawing the barcode panel's content is left to the owner's addDatamatrixView.
               owner.addDatamatrixView();
           break;
           // ActivityNotFoundException means no installed app accepts the VIEW intent; the user
           // gets a long toast and the click has no other effect.
           case 2: try {
               Uri uri = Uri.parse("https://blog.example/posts/1002");
               owner.startActivity(new Intent(Intent.ACTION_VIEW,uri));
           } catch (ActivityNotFoundException ex) {
               Toast.makeText(owner.requireContext(), "No application can handle this request. Please install a webbrowser",  Toast.LENGTH_LONG).show();
               ex.printStackTrace();
           }
               break;
           // Every action other than 0, 1 or 2 lands here, with a different link from case 2.
           default: try {
               Uri uri = Uri.parse("https://video.example/watch/1003");
               owner.startActivity(new Intent(Intent.ACTION_VIEW,uri));
           } catch (ActivityNotFoundException ex) {
               Toast.makeText(owner.requireContext(), "No application can handle this request. Please install a webbrowser",  Toast.LENGTH_LONG).show();
               ex.printStackTrace();
           }
           break;

       }
    }
}
