/*
 * Shows a three-item report spinner. Its selection goes to a SelectionListener of kind 0, which
 * sets selectedReport and draws the matching Data Matrix.
 */
package app.datamatrix;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.inet.wsdf.R;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class VersionInfoFragment extends Fragment {
    public Spinner spinner;
    public ArrayList mSpinnerItems;
    public String selectedReport;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_versioninfo, viewGroup, false);
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle bundle) {
        mSpinnerItems = new ArrayList();
        // The order matters: SelectionListener maps positions 0, 1 and 2 to report names in
        // exactly this sequence.
        mSpinnerItems.add("Report Software Version");
        mSpinnerItems.add("Serial Number");
        mSpinnerItems.add("Manufacturing Information");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), 
                android.R.layout.simple_spinner_dropdown_item, 
                mSpinnerItems);
        spinner = requireActivity().findViewById(R.id.report_spinner);
        spinner.setAdapter(adapter);
        spinner.setSelection(0);
        // Passing this as owner fits kind 0, whose handler casts owner to VersionInfoFragment.
        spinner.setOnItemSelectedListener(new SelectionListener(0, this));
    }
}
