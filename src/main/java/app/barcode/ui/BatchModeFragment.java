/*
 * Shows a spinner of five batch-mode choices and draws Code 128 barcodes for a chosen mode into
 * the fragment's image views. onViewCreated looks up the views and fills the list. It then hands
 * this fragment to a SelectionListener on the spinner and a ClickActionListener on the send
 * button. renderBatchImages is public for callers that hold the fragment and supply a mode code
 * and a position. toBitmap turns a ZXing BitMatrix into a black-and-white bitmap and is used for
 * every image drawn here.
 */
package app.barcode.ui;

import app.datamatrix.SelectionListener;
import listeners.ClickActionListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.inet.barcodesetting.R;

import androidx.fragment.app.Fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class BatchModeFragment extends Fragment  {

    /**
     * Spinner labels; each label's index is its spinner position, so reordering them shifts which
     * entries count as positions 2 and 3 in renderBatchImages.
     */
    public ArrayList modes;
    public Spinner modeSpinner;
    public LinearLayout primaryLayout;
    public LinearLayout secondaryLayout;
    public TextView titleText;
    public TextView subTitleText;
    public Button sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_batch_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // requireView() throws if the fragment has no view; here it returns the view just inflated
        // by onCreateView.
        primaryLayout = requireView().findViewById(R.id.layout_primary);
        secondaryLayout = requireView().findViewById(R.id.layout_secondary);
        titleText = requireView().findViewById(R.id.tv_primary);
        subTitleText = requireView().findViewById(R.id.tv_secondary);
        sendButton = requireView().findViewById(R.id.btn_update);
        modes =  new ArrayList();
        modes.add("*Normal (default)");
        modes.add("Out of Range Batch Mode");
        modes.add("Standard Batch Mode");
        modes.add("Cradle Contact Batch Mode");
        modes.add("Batch Only Mode");

        ArrayAdapter adapter = new ArrayAdapter(requireContext(),android.R.layout.simple_spinner_dropdown_item,modes);
        modeSpinner = requireView().findViewById(R.id.spn_primary);
        modeSpinner.setAdapter(adapter);
        // Index 0 is the entry marked with an asterisk.
        modeSpinner.setSelection(0);
        modeSpinner.setOnItemSelectedListener(new SelectionListener(1,this));
        sendButton.setOnClickListener(new ClickActionListener(5,this));
    }

    /**
     * Encodes modeCode, with a fixed leading character, into img_primary. For position 2 or 3 it
     * also fills img_secondary_one and img_secondary_three with two fixed codes; for any other
     * position those two images keep what they showed before. A WriterException is only logged, so
     * images drawn before the failure stay.
     */
    public void renderBatchImages(String modeCode,int position) {
        Writer mWriter = new Code128Writer();

        try {
            // 500x150 is the requested size, but toBitmap reads the real width and height back
            // from the matrix instead of assuming them.
            BitMatrix bitMatrix = mWriter.encode("\u00f3".concat(modeCode), BarcodeFormat.CODE_128, 500, 150);
            Bitmap mBitmap = toBitmap(bitMatrix);
            ImageView mImage = requireView().findViewById(R.id.img_primary);
            mImage.setImageBitmap(mBitmap);
            switch (position) {
                case 2:
                case 3:
                    // This width comes from the primary layout's current width less 50 pixels, so
                    // it depends on that layout having been measured.
                    BitMatrix enterMatrix = mWriter.encode("\u00f3EnterBatchMode", BarcodeFormat.CODE_128, primaryLayout.getWidth()-50, 150);
                    Bitmap enterBitmap = toBitmap(enterMatrix);
                    ImageView enterImage = requireView().findViewById(R.id.img_secondary_one);
                    enterImage.setImageBitmap(enterBitmap);
                    BitMatrix sendMatrix = mWriter.encode("\u00f3SendBatchData", BarcodeFormat.CODE_128, 600, 150);
                    Bitmap sendBitmap = toBitmap(sendMatrix);
                    ImageView sendImage = requireView().findViewById(R.id.img_secondary_three);
                    sendImage.setImageBitmap(sendBitmap);
                    break;
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the matrix column by column and writes one pixel per module, black for set bits and
     * white for clear ones; a 3x2 matrix takes 6 setPixel calls. RGB_565 has no alpha channel, so
     * the bitmap is opaque.
     */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth(), height = matrix.getHeight();
        Bitmap returnBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int color = (matrix.get(x, y)) == true ? Color.BLACK : Color.WHITE;
                returnBmp.setPixel(x, y, color);
            }
        }
        return returnBmp;
    }
}
