/*
 * Switches DatamatrixSetupFragment between its code and help panels and opens a web link, with the
 * action fixed when the listener is built. It reads and writes the owner's codeContainer and
 * helpContainer fields, so it relies on onViewCreated having stored them first; onViewCreated is
 * also where these listeners are created.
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
 * Click handler for DatamatrixSetupFragment. Action 0 shows the help panel, 1 shows the code
 * panel, and any other value passes a VIEW intent for a web link to startActivity.
 */
public class PanelActionListener implements View.OnClickListener{

    public final int action;
    public final DatamatrixSetupFragment owner;

    public PanelActionListener(DatamatrixSetupFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
       switch(action){
           // Showing help redraws the Code 128 form of the N017F11 text on every click; a
           // WriterException leaves the help panel visible with no new image.
           case 0: owner.codeContainer.setVisibility(View.INVISIBLE);
               owner.helpContainer.setVisibility(View.VISIBLE);
               Writer mWriter = new Code128Writer();
               try {
                   BitMatrix bitMatrix = mWriter.encode("\u00f3N017F11", BarcodeFormat.CODE_128, 500, 150);
                   Bitmap returnBmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
                   for (int x = 0; x < bitMatrix.getWidth(); x++) {
                       for (int y = 0; y < bitMatrix.getHeight(); y++) {
                           int color = (bitMatrix.get(x, y)) == true ? Color.BLACK : Color.WHITE;
                           returnBmp.setPixel(x, y, color);
                       }
                   }
                   ImageView mImage = owner.requireView().findViewById(R.id.img_secondary);
                   mImage.setImageBitmap(returnBmp);
               } catch (WriterException e) {
                   e.printStackTrace();
               }
           break;
           case 1: owner.codeContainer.setVisibility(View.VISIBLE);
               owner.helpContainer.setVisibility(View.INVISIBLE);
               // showCode clears the container before adding a new Datamatrix view, so repeated
               // clicks do not stack codes.
               owner.showCode();
           break;
           // If no app handles the VIEW intent, a long toast is shown instead and the exception is
           // logged.
           default: try {
               Uri uri = Uri.parse("https://blog.example/posts/1001");
               owner.startActivity(new Intent(Intent.ACTION_VIEW,uri));
           } catch (ActivityNotFoundException ex) {
               Toast.makeText(owner.requireContext(), "No application can handle this request. Please install a webbrowser",  Toast.LENGTH_LONG).show();
               ex.printStackTrace();
           }
               break;
       }
    }
}
