/*
 * Offers two link modes in a spinner and draws the Code 128 barcode for a mode code into
 * img_link_mode. onViewCreated stores the views and wires a SelectionListener and a
 * ClickActionListener, and both receive this fragment. renderImage is public for callers that hold
 * it. Its pixel conversion is the same black-on-white walk as BatchModeFragment.toBitmap, written
 * inline.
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
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

public class LinkModeFragment extends Fragment {

    public ArrayList modes;
    public Spinner modeSpinner;
    public TextView titleText;
    public TextView subTitleText;
    public Button sendButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_link_mode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleText = requireView().findViewById(R.id.tv_link_title);
        subTitleText = requireView().findViewById(R.id.tv_link_subtitle);
        sendButton = requireView().findViewById(R.id.btn_link_update);
        modes =  new ArrayList();
        modes.add("Multipoint-to-Point Mode");
        modes.add("*Point-to-Point Mode");
        ArrayAdapter adapter = new ArrayAdapter(requireContext(),android.R.layout.simple_spinner_dropdown_item,modes);
        modeSpinner = requireView().findViewById(R.id.spn_link_mode);
        modeSpinner.setAdapter(adapter);
        // Index 0 is the Multipoint-to-Point entry; the asterisk-marked Point-to-Point entry is at
        // index 1.
        modeSpinner.setSelection(0);
        modeSpinner.setOnItemSelectedListener(new SelectionListener(2,this));
        sendButton.setOnClickListener(new ClickActionListener(6,this));
    }

    /**
     * Adds the same fixed leading character to the mode code as the other Code 128 images here.
     * The bitmap is sized from the matrix, which can be larger than the requested 500x150. On
     * WriterException the stack trace is printed and the image keeps its previous content.
     */
    public void renderImage(String modeCode) {
        Writer mWriter = new Code128Writer();
        try {
            BitMatrix bitMatrix = mWriter.encode("\u00f3".concat(modeCode), BarcodeFormat.CODE_128, 500, 150);
            Bitmap returnBmp = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < bitMatrix.getWidth(); x++) {
                for (int y = 0; y < bitMatrix.getHeight(); y++) {
                    int color = (bitMatrix.get(x, y)) == true ? Color.BLACK : Color.WHITE;
                    returnBmp.setPixel(x, y, color);
                }
            }
            ImageView mImage = requireView().findViewById(R.id.img_link_mode);
            mImage.setImageBitmap(returnBmp);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
