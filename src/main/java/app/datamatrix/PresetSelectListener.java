/*
 * Reacts to a symbology choice by resetting the owning fragment's command pieces, showing one of
 * three option layouts for the chosen position and redrawing through owner.updateBarcode.
 * Positions 0 to 5 show secondLayout and derive start and end codes, positions 10 and 15 show
 * thirdLayout, and every other position shows firstLayout.
 */
package app.datamatrix;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reconfigures DataMatrixFragment when a symbology is picked. labels, startCodes and endCodes
 * are indexed by position, so each must be at least as long as the spinner list.
 */
public final class PresetSelectListener implements AdapterView.OnItemSelectedListener {

    /**
     * Owner fields are written directly, so this listener and the fragment share that state.
     */
    public final DataMatrixFragment owner;

    public final String[] labels;

    public final String[] startCodes;

    public final String[] endCodes;

    public PresetSelectListener(
        DataMatrixFragment owner,
        String[] labels,
        String[] startCodes,
        String[] endCodes
    ) {
        this.owner = owner;
        this.labels = labels;
        this.startCodes = startCodes;
        this.endCodes = endCodes;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The pieces are reset first so values from the previous pick never leak into the next
        // command; flagsOne is the position's label followed by "1".
        owner.flagsOne = FragmentUtils.appendTwo(new StringBuilder(), labels[position], "1");
        owner.flagsTwo = "";
        owner.firstCode = "";
        owner.secondCode = "";

        // Each branch copies sizeSpinner's current item into its label, which must be a String for
        // the cast to hold.
        if (position >= 0 && position < 6) {
            owner.firstLayout.setVisibility(View.INVISIBLE);
            owner.secondLayout.setVisibility(View.VISIBLE);
            owner.thirdLayout.setVisibility(View.INVISIBLE);
            owner.secondLabel.setText((String)(owner.sizeSpinner.getSelectedItem()));

            // The option row is hidden by default and shown again only for positions 0 and 2, each
            // with its own label, checkbox state and flagsTwo token.
            owner.optionRow.setVisibility(View.GONE);
            owner.secondCheckBox.setChecked(true);

            if (position == 0) {
                owner.thirdLabel.setText("NOTIS Editing");
                owner.thirdCheckBox.setChecked(false);
                owner.optionRow.setVisibility(View.VISIBLE);
                owner.flagsTwo = "F0370";
            } else if (position == 2) {
                owner.thirdLabel.setText("GS1-128(UCC)");
                owner.thirdCheckBox.setChecked(true);
                owner.optionRow.setVisibility(View.VISIBLE);
                owner.flagsTwo = "F00E1";
            }

            // typeSpinner returns to its first entry, and each code is the table entry followed by
            // "00", so an entry "X" gives "X00".
            owner.typeSpinner.setSelection(0);
            owner.firstCode = FragmentUtils.appendTwo(new StringBuilder(), startCodes[position], "00");
            owner.secondCode = FragmentUtils.appendTwo(new StringBuilder(), endCodes[position], "00");
        } else if (position != 10 && position != 15) {
            owner.firstLayout.setVisibility(View.VISIBLE);
            owner.secondLayout.setVisibility(View.INVISIBLE);
            owner.thirdLayout.setVisibility(View.INVISIBLE);
            owner.firstCheckBox.setChecked(true);
            owner.firstLabel.setText((String) (owner.sizeSpinner.getSelectedItem()));
        } else {
            owner.firstLayout.setVisibility(View.INVISIBLE);
            owner.secondLayout.setVisibility(View.INVISIBLE);
            owner.thirdLayout.setVisibility(View.VISIBLE);
            owner.fourthCheckBox.setChecked(true);
            owner.fourthLabel.setText((String)(owner.sizeSpinner.getSelectedItem()));
        }

        // The redraw runs once, after every field has been set.
        owner.updateBarcode();
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // no-op
    }
}
