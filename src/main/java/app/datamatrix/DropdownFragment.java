/*
 * Shows four dropdown lists of preset values and renders one Data Matrix code from their combined
 * selections. onViewCreated fills each list with value/label pairs, selects a default, attaches an
 * UpdateListener and finally draws once. After that, any change to a list calls updateBarcode,
 * which reads all four current selections again.
 */
package app.datamatrix;

import app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.inet.wsdf.widget.ColumnDropdownList;

import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import androidx.fragment.app.Fragment;

public class DropdownFragment extends Fragment {
    /**
     * Each list pairs value strings with labels, and only the selected value goes into the code.
     */
    public ColumnDropdownList beepList;
    public ColumnDropdownList durationList;
    public ColumnDropdownList toneList;
    public ColumnDropdownList volumeList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_beeper, container, false);
    }

    @Override
    public final void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        // updateBarcode reads all four lists, so they must be assigned here before it is first
        // called.
        this.beepList = requireActivity().findViewById(R.id.beeper_beep);
        this.volumeList = requireActivity().findViewById(R.id.beeper_volume);
        this.toneList = requireActivity().findViewById(R.id.beeper_tone);
        this.durationList = requireActivity().findViewById(R.id.beeper_duration);
        // The label starting with * marks the item that selectItem picks as the default, here
        // index 0. Volume, tone and duration likewise select their starred entries, at 2, 1 and 1.
        this.beepList.addDefaultItem("F0381", "* Enable");
        this.beepList.addDefaultItem("F0380", "Disable");
        this.beepList.selectItem(0);
        // No listener is set during selectItem, so the default selections do not redraw through
        // it. onViewCreated draws once at the end instead.
        this.beepList.listener = new UpdateListener(this, 0);
        this.volumeList.addDefaultItem("B08C02", "Low Volume");
        this.volumeList.addDefaultItem("B08C01", "Medium Volume");
        this.volumeList.addDefaultItem("B08C00", "* High Volume");
        this.volumeList.selectItem(2);
        this.volumeList.listener = new UpdateListener(this, 1);
        this.toneList.addDefaultItem("B09100", "Low Tone");
        this.toneList.addDefaultItem("B09101", "* Medium Tone");
        this.toneList.addDefaultItem("B09102", "High Tone");
        this.toneList.addDefaultItem("B09103", "Disable Tone");
        this.toneList.addDefaultItem("B09104", "Medium to High Tone");
        this.toneList.selectItem(1);
        this.toneList.listener = new UpdateListener(this, 2);
        this.durationList.addDefaultItem("B27400", "Short Duration");
        this.durationList.addDefaultItem("B27401", "* Medium Duration");
        this.durationList.addDefaultItem("B27402", "Long Duration");
        this.durationList.selectItem(1);
        this.durationList.listener = new UpdateListener(this, 3);
        updateBarcode();
    }

    public final void updateBarcode() {
        StringBuilder codeBuilder = new StringBuilder();
        // The selection order is fixed: beep, volume, tone, then duration. appendSelection appends
        // the duration and also returns the finished string.
        codeBuilder.append("~3N6").append(this.beepList.getSelectedValue()).append(this.volumeList.getSelectedValue()).append(this.toneList.getSelectedValue());
        String barcode = FragmentUtils.appendSelection(this.durationList, codeBuilder);
        LinearLayout layout = requireActivity().findViewById(R.id.beeper_matrix);
        layout.removeAllViews();
        // This is the same squaring step as in DataMatrixFragment: a wide layout's height is set
        // to its width.
        if (layout.getWidth() > layout.getHeight()) {
            layout.getLayoutParams().height = layout.getWidth();
        }
        DatamatrixView datamatrixView = new DatamatrixView(requireActivity());
        datamatrixView.setDatamatrix(new DataMatrixEncoder());
        datamatrixView.getDatamatrix().content = barcode;
        datamatrixView.getDatamatrix().quietZone = 5;
        datamatrixView.moduleSize = 10;
        datamatrixView.margin = 5;
        datamatrixView.setMinimumHeight(100);
        datamatrixView.setMinimumWidth(100);
        layout.addView(datamatrixView);
    }
}
