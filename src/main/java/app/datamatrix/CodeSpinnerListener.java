/*
 * Reacts to the length-type spinner by rebuilding the fragment's two length codes and redrawing
 * its barcode. Each code is the entry at the size spinner's position in the matching array,
 * followed by a two-character suffix. ValuePickerListener later keeps only the first four
 * characters of each code and replaces the rest.
 */
package app.datamatrix;

import android.view.View;
import android.widget.AdapterView;

public final class CodeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final DataMatrixFragment fragment;
    /**
     * Both arrays are indexed by the size spinner's position, so each needs an entry for every
     * size item.
     */
    private final String[] firstCodes;
    private final String[] secondCodes;

    public CodeSpinnerListener(final DataMatrixFragment dataMatrixFragment, final String[] firstCodes,
            final String[] secondCodes) {
        fragment = dataMatrixFragment;
        this.firstCodes = firstCodes;
        this.secondCodes = secondCodes;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Only position 0 hides the length row. Any other position shows the row and resets its
        // fields, so selecting a non-zero type again discards lengths picked earlier.
        if (position == 0) {
            fragment.extraRow.setVisibility(View.GONE);
            fragment.firstCode = FragmentUtils.appendTwo(new StringBuilder(),
                    this.firstCodes[fragment.sizeSpinner.getSelectedItemPosition()], "00");
            fragment.secondCode = FragmentUtils.appendTwo(new StringBuilder(),
                    this.secondCodes[fragment.sizeSpinner.getSelectedItemPosition()], "00");
        } else {
            fragment.extraRow.setVisibility(View.VISIBLE);
            fragment.minLengthField.setText("4");
            fragment.maxLengthField.setText("55");
            fragment.firstCode = FragmentUtils.appendTwo(new StringBuilder(),
                    this.firstCodes[fragment.sizeSpinner.getSelectedItemPosition()], "04");
            fragment.secondCode = FragmentUtils.appendTwo(new StringBuilder(),
                    this.secondCodes[fragment.sizeSpinner.getSelectedItemPosition()], "32");
        }
        fragment.updateBarcode();
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
