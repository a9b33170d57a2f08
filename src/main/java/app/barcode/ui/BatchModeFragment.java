package app.barcode.ui;

import app.datamatrix.SelectionListener;
import listeners.ClickActionListener;
import k1.b_2;

import d1.q_2;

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

/**
 * Screen for choosing a batch mode. It draws images from a mode code supplied by the caller.
 */
public class BatchModeFragment extends e0.p_2  {

    public ArrayList modes;
    public Spinner modeSpinner;
    public LinearLayout primaryLayout;
    public LinearLayout secondaryLayout;
    public TextView titleText;
    public TextView subtitleText;
    public Button sendButton;

    @Override
    public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_batch_mode, container, false);
    }

    @Override
    public void R(Bundle savedInstanceState) {
        primaryLayout=(LinearLayout) o().findViewById(R.id.layout_primary);
        secondaryLayout=(LinearLayout) o().findViewById(R.id.layout_secondary);
        titleText=(TextView) o().findViewById(R.id.tv_primary);
        subtitleText=(TextView) o().findViewById(R.id.tv_secondary);
        sendButton=(Button) o().findViewById(R.id.btn_update);
        modes =  new ArrayList();
        modes.add("*Normal (default)");
        modes.add("Out of Range Batch Mode");
        modes.add("Standard Batch Mode");
        modes.add("Cradle Contact Batch Mode");
        modes.add("Batch Only Mode");

        ArrayAdapter aa = new ArrayAdapter(o(),android.R.layout.simple_spinner_dropdown_item,modes);
        modeSpinner=(Spinner)o().findViewById(R.id.spn_primary);
        modeSpinner.setAdapter(aa);
        // Index 0 is the entry marked with "*".
        modeSpinner.setSelection(0);
        modeSpinner.setOnItemSelectedListener(new SelectionListener(1,this));
        sendButton.setOnClickListener(new ClickActionListener(5,this));
    }

    /**
     * The primary image is replaced whenever encoding succeeds. Only positions 2 and 3 also fill
     * the two secondary images; other positions leave those views as they were.
     */
    public void renderBatchImages(String modeCode,int position) {
        t1.l_2 mWriter = new t1.i(1);

        try {
            b_2 bitMatrix = mWriter.c(500, 150, "\u00f3".concat(modeCode));
            Bitmap mBitmap = toBitmap(bitMatrix);
            ImageView mImage = (ImageView) o().findViewById(R.id.img_primary);
            mImage.setImageBitmap(mBitmap);
            switch (position) {
                case 2:
                case 3:
                    // This width follows the primary layout: a 1080 px wide layout gives 1030.
                    b_2 mb1 = mWriter.c(primaryLayout.getWidth()-50, 150, "\u00f3EnterBatchMode");
                    Bitmap mbm1 = toBitmap(mb1);
                    ImageView iv1 = (ImageView) o().findViewById(R.id.img_secondary_one);
                    iv1.setImageBitmap(mbm1);
                    b_2 mb3 = mWriter.c(600, 150, "\u00f3SendBatchData");
                    Bitmap mbm2 = toBitmap(mb3);
                    ImageView iv2 = (ImageView) o().findViewById(R.id.img_secondary_three);
                    iv2.setImageBitmap(mbm2);
                    break;
            }

        } catch (q_2 e) {
            e.printStackTrace();
        }
    }

    /**
     * Each true cell of the matrix becomes a black pixel and every other cell a white one. RGB_565
     * stores no alpha, which is enough for two colours at 2 bytes per pixel.
     */
    public static Bitmap toBitmap(b_2 matrix) {
        int width = matrix.a, height = matrix.b;
        Bitmap returnBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                boolean bool = matrix.b(x, y);
                int color = (bool) == true ? Color.BLACK : Color.WHITE;
                returnBmp.setPixel(x, y, color);
            }
        }
        return returnBmp;
    }
}
