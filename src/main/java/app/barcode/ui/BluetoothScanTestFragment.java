package app.barcode.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.inet.barcodesetting.bluetooth_ssi.BluetoothSSiScanTestActivity2;

import e0.p_2;

import O1.a_2;
import O1.b_2;

/**
 * Test screen with a menu, two radio buttons and two buttons that all share ModeActionListener,
 * and one data matrix view added to barcodeContainer.
 */
public class BluetoothScanTestFragment extends p_2 {
    public RadioButton firstRadio;
    public RadioButton secondRadio;
    public Button firstButton;
    public Button secondButton;

    public LinearLayout infoContainer;
    public LinearLayout barcodeContainer;
    @Override
    public final void E(Bundle savedInstanceState) {
        super.E(savedInstanceState);
        Z();
    }

    @Override
    public final void F(Menu menu, MenuInflater inflater) {
        inflater.inflate(2131623948, menu);
    }

    @Override
    public final View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131492968, container, false);
    }

    @Override
    public final boolean L(MenuItem item) {
        switch (item.getItemId()) {
            case 2131296398:
                Intent btStartIntent = new Intent();
                // Opens the system Bluetooth settings screen.
                btStartIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                b0(btStartIntent);
                break;
            case 2131296400:
                final Intent intent = new Intent(this.q(), BluetoothSSiScanTestActivity2.class);
                b0(intent);
                break;
        }
        return false;
    }

    @Override
    public final void R(Bundle savedInstanceState) {

        firstRadio = o().findViewById(2131296530);
        secondRadio = o().findViewById(2131296531);
        firstButton = o().findViewById(2131296411);
        secondButton = o().findViewById(2131296412);

        barcodeContainer = o().findViewById(2131297340);
        infoContainer = o().findViewById(2131297331);

        // Must run after barcodeContainer is looked up above, because it adds the new view to that
        // container.
        addDatamatrixView();
        // The index 0 to 3 is the only thing that tells the shared listener type which control
        // fired, so each control needs its own value.
        firstRadio.setOnClickListener(new ModeActionListener(this, 0));
        secondRadio.setOnClickListener(new ModeActionListener(this, 1));
        firstButton.setOnClickListener(new ModeActionListener(this, 2));
        secondButton.setOnClickListener(new ModeActionListener(this, 3));
    }

    public final void addDatamatrixView() {
        b_2 datamatrix = new b_2(o());
        // The data matrix must be attached before fields c and h are set, because they are reached
        // through getDatamatrix().
        datamatrix.setDatamatrix(new a_2());
        datamatrix.getDatamatrix().c = "~3N017F0D";
        datamatrix.getDatamatrix().h = 5;

        datamatrix.j = 10;
        datamatrix.i = 5;
        // Minimum size is given in pixels, not dp.
        datamatrix.setMinimumHeight(100);
        datamatrix.setMinimumWidth(100);
        barcodeContainer.addView(datamatrix);

    }
}
