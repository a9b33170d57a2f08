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
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Screen for picking a link mode. renderImage draws the code for a mode string supplied by the
 * caller.
 */
public class LinkModeFragment extends e0.p_2 {

    public ArrayList modes;
    public Spinner modeSpinner;
    public TextView titleText;
    public TextView subtitleText;
    public Button sendButton;

    @Override
    public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_link_mode, container, false);
    }

    @Override
    public void R(Bundle savedInstanceState) {
        titleText=(TextView) o().findViewById(R.id.tv_link_title);
        subtitleText=(TextView) o().findViewById(R.id.tv_link_subtitle);
        sendButton=(Button) o().findViewById(R.id.btn_link_update);
        modes =  new ArrayList();
        modes.add("Multipoint-to-Point Mode");
        modes.add("*Point-to-Point Mode");
        ArrayAdapter aa = new ArrayAdapter(o(),android.R.layout.simple_spinner_dropdown_item,modes);
        modeSpinner=(Spinner)o().findViewById(R.id.spn_link_mode);
        modeSpinner.setAdapter(aa);
        modeSpinner.setSelection(0);
        modeSpinner.setOnItemSelectedListener(new SelectionListener(2,this));
        sendButton.setOnClickListener(new ClickActionListener(6,this));
    }

    public void renderImage(String modeCode) {
        t1.l_2 mWriter = new t1.i(1);
        try {
            b_2 bitMatrix = mWriter.c(500, 150, "\u00f3".concat(modeCode));
            // Each true cell becomes a black pixel and every other cell a white one. RGB_565 has
            // no alpha, which is enough for two colours at 2 bytes per pixel.
            Bitmap returnBmp = Bitmap.createBitmap(bitMatrix.a, bitMatrix.b, Bitmap.Config.RGB_565);
            for (int x = 0; x < bitMatrix.a; x++) {
                for (int y = 0; y < bitMatrix.b; y++) {
                    int color = (bitMatrix.b(x, y)) == true ? Color.BLACK : Color.WHITE;
                    returnBmp.setPixel(x, y, color);
                }
            }
            ImageView mImage = (ImageView) o().findViewById(R.id.img_link_mode);
            mImage.setImageBitmap(returnBmp);

        } catch (q_2 e) {
            e.printStackTrace();
        }
    }
}
