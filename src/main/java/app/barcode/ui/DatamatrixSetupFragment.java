/*
 * Shows a setup command as a Datamatrix code, with a help panel that the radio buttons and the
 * button switch to through PanelActionListener actions 0, 1 and 2. onViewCreated must store the
 * five views before showCode runs or a listener fires, because both read the containers from this
 * fragment's fields.
 */
package app.barcode.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;

import com.inet.barcodesetting.R;

public class DatamatrixSetupFragment extends Fragment {

    public RadioButton firstOption;
    public RadioButton secondOption;
    public Button confirmButton;
    public LinearLayout codeContainer;
    public LinearLayout helpContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_datamatrix_setup, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        firstOption = requireView().findViewById(R.id.r_one);
        secondOption = requireView().findViewById(R.id.r_two);
        confirmButton = requireView().findViewById(R.id.btn_help);
        codeContainer = requireView().findViewById(R.id.barcode_setup_view);
        helpContainer = requireView().findViewById(R.id.layout_help);
        // Draws the code once at start; PanelActionListener action 1 calls showCode again on each
        // switch back.
        showCode();
        firstOption.setOnClickListener(new PanelActionListener(this,0));
        secondOption.setOnClickListener(new PanelActionListener(this,1));
        confirmButton.setOnClickListener(new PanelActionListener(this,2));
    }

    /**
     * Adds the Datamatrix code of the setup command to the code container.
     */
    public void showCode() {
        // The help panel's Code 128 image in PanelActionListener is built from the same N017F11
        // text, so a change here also belongs there.
        String content = "~3N017F11";
        DatamatrixView lBarcode = new DatamatrixView(requireContext());
        lBarcode.setDatamatrix(new DataMatrixEncoder());
        lBarcode.getDatamatrix().content=content;
        lBarcode.getDatamatrix().quietZone=5;
        // moduleSize and margin are set on the view and quietZone on the encoder; the minimum size
        // keeps the view at least 100 by 100 pixels.
        lBarcode.moduleSize=10;
        lBarcode.margin=5;
        lBarcode.setMinimumHeight(100);
        lBarcode.setMinimumWidth(100);

        // Each switch back to the code panel draws the code again, so the old one goes first.
        codeContainer.removeAllViews();
        codeContainer.addView(lBarcode);
    }
}
