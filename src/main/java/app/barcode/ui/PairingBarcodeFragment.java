/*
 * Adds a module-size menu to the pairing form. Choosing the menu item opens a NumberPickerDialog
 * seeded with Prefs.barcodeSize, and the chosen size comes back through onSizeChanged, which
 * resizes every Data Matrix in the pairing container.
 */
package app.barcode.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import app.datamatrix.ValueChangeDispatcher;

import barcode.DatamatrixView;

import com.inet.barcodesetting.R;

import dialog.NumberPickerDialog;

import settings.Prefs;

/**
 * The "Create Pairing Barcode" screen: DeviceSettingsFragment's pairing form, with a menu item that
 * picks the module size of the pairing Data Matrix (ValueChangeDispatcher stores it in
 * Prefs.barcodeSize and calls onSizeChanged).
 */
public class PairingBarcodeFragment extends DeviceSettingsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's menu callbacks never run, so the size item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.barcode_size_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.size_barcode) {
            // The stored size is both handed to the dispatcher and used as the picker's starting
            // value.
            int current = Prefs.barcodeSize;
            new NumberPickerDialog(requireContext(), new ValueChangeDispatcher(current, 2, this), 20, 5, current, "Barcode Size 를 선택하세요").show();
        }
        return false;
    }

    /** Redraws the pairing Data Matrix shown, if any, with size pixels a module. */
    public void onSizeChanged(int size) {
        // requireView throws if the fragment has no view. Every child of the container must be a
        // DatamatrixView, or the cast throws.
        LinearLayout container = requireView().findViewById(R.id.layout_pairing_barcode);
        for (int i = 0; i < container.getChildCount(); i++) {
            DatamatrixView matrixView = (DatamatrixView) container.getChildAt(i);
            matrixView.moduleSize = size;
            // A new module size changes the view's measured size, so a new layout is requested
            // before the redraw.
            matrixView.requestLayout();
            matrixView.invalidate();
        }
    }
}
