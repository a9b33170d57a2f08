/*
 * Shows a set of symbology checkboxes and a preset list, and renders the scanner configuration
 * command they produce as a Data Matrix preview. onViewCreated wires every checkbox to a
 * ClickDispatcher of kind 0, which calls back into onClick. onClick flips the box and calls
 * updateBarcode, which rereads the preset and every box and redraws the preview from scratch. The
 * options menu opens a NumberPickerDialog whose ValueChangeDispatcher writes Prefs.barcodeSize and
 * calls updateBarcode again. updateBarcode reads presetList and the checkbox fields, so it must
 * not run before onViewCreated has assigned them.
 */
package app.datamatrix;

import app.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.inet.wsdf.widget.ColumnDropdownList;

import barcode.DataMatrixEncoder;
import barcode.DatamatrixView;
import dialog.NumberPickerDialog;
import bluetooth2.CompatHolder;
import settings.Prefs;

/**
 * Although it implements View.OnClickListener, the fragment is never set as a listener directly;
 * clicks reach onClick through ClickDispatcher kind 0.
 */
public class BarcodeTypesFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {

    /**
     * Each checkbox field supplies one token in updateBarcode, but tokens are emitted in their own
     * fixed order, not in the order these fields are declared.
     */
    public CheckedTextView aztecCheck;

    public CheckedTextView aztecExtCheck;

    public CheckedTextView code128Check;

    public CheckedTextView code39Check;

    public CheckedTextView code93Check;

    public CheckedTextView ean8Check;

    public CheckedTextView ean13Check;

    public CheckedTextView upcACheck;

    public CheckedTextView upcECheck;

    public CheckedTextView codabarCheck;

    public CheckedTextView dataMatrixCheck;

    public CheckedTextView pdf417Check;

    public CheckedTextView qrCheck;

    public CheckedTextView microQrCheck;

    public CheckedTextView maxiCodeCheck;

    public CheckedTextView rssCheck;

    public CheckedTextView aztecRuneCheck;

    public CheckedTextView gs1Check;

    public CheckedTextView itfCheck;

    public CheckedTextView msiCheck;

    public CheckedTextView telepenCheck;

    public CheckedTextView otherCheck;

    /**
     * Its selected value decides the command: "001" and "002" give fixed commands, and any other
     * value builds the command from the checkboxes.
     */
    public ColumnDropdownList presetList;

    /**
     * Hidden in onViewCreated; the preview is drawn into the separate datamatrix_pv layout
     * instead.
     */
    public LinearLayout previewContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.types_barcode_fragment, container, false);
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        // Views are found through the hosting activity rather than fragmentView, so these ids must
        // be reachable from the activity's view hierarchy when this runs.
        presetList = requireActivity().findViewById(R.id.mCodetypePreset);
        // The keys "001", "002" and "003" are the exact values updateBarcode and the module-size
        // choice compare against, so renaming one here needs the same change there.
        presetList.addDefaultItem("001", "Enable All Code Types");
        presetList.addDefaultItem("002", "Disable All Code Types");
        presetList.addDefaultItem("003", "Enable Defaults");
        presetList.selectItem(0);

        presetList.listener = new CompatHolder(5, this);

        aztecCheck = requireActivity().findViewById(R.id.cb_aztec);
        aztecExtCheck = requireActivity().findViewById(R.id.cb_aztec_ext);
        code128Check = requireActivity().findViewById(R.id.cb_code128);
        code39Check = requireActivity().findViewById(R.id.cb_code39);
        code93Check = requireActivity().findViewById(R.id.cb_code93);
        ean8Check = requireActivity().findViewById(R.id.cb_ean8);
        ean13Check = requireActivity().findViewById(R.id.cb_ean13);
        upcACheck = requireActivity().findViewById(R.id.cb_upca);
        upcECheck = requireActivity().findViewById(R.id.cb_upce);
        codabarCheck = requireActivity().findViewById(R.id.cb_codabar);
        dataMatrixCheck = requireActivity().findViewById(R.id.cb_datamatrix);
        pdf417Check = requireActivity().findViewById(R.id.cb_pdf417);
        qrCheck = requireActivity().findViewById(R.id.cb_qr);
        microQrCheck = requireActivity().findViewById(R.id.cb_microqr);
        maxiCodeCheck = requireActivity().findViewById(R.id.cb_maxicode);
        rssCheck = requireActivity().findViewById(R.id.cb_rss1ds_exp);
        aztecRuneCheck = requireActivity().findViewById(R.id.cb_aztec_runes);
        gs1Check = requireActivity().findViewById(R.id.cb_gs1dm);
        itfCheck = requireActivity().findViewById(R.id.cb_itf);
        msiCheck = requireActivity().findViewById(R.id.cb_msi);
        telepenCheck = requireActivity().findViewById(R.id.cb_telepen);
        otherCheck = requireActivity().findViewById(R.id.cb_other);

        previewContainer = requireActivity().findViewById(R.id.ll_preview);

        // Every box shares one dispatch path: ClickDispatcher kind 0 casts its target back to this
        // fragment and calls onClick with the clicked view.
        aztecCheck.setOnClickListener(new ClickDispatcher(0, this));
        aztecExtCheck.setOnClickListener(new ClickDispatcher(0, this));
        code128Check.setOnClickListener(new ClickDispatcher(0, this));
        code39Check.setOnClickListener(new ClickDispatcher(0, this));
        code93Check.setOnClickListener(new ClickDispatcher(0, this));
        ean8Check.setOnClickListener(new ClickDispatcher(0, this));
        ean13Check.setOnClickListener(new ClickDispatcher(0, this));
        upcACheck.setOnClickListener(new ClickDispatcher(0, this));
        upcECheck.setOnClickListener(new ClickDispatcher(0, this));
        codabarCheck.setOnClickListener(new ClickDispatcher(0, this));
        dataMatrixCheck.setOnClickListener(new ClickDispatcher(0, this));
        pdf417Check.setOnClickListener(new ClickDispatcher(0, this));
        qrCheck.setOnClickListener(new ClickDispatcher(0, this));
        microQrCheck.setOnClickListener(new ClickDispatcher(0, this));
        maxiCodeCheck.setOnClickListener(new ClickDispatcher(0, this));
        gs1Check.setOnClickListener(new ClickDispatcher(0, this));
        itfCheck.setOnClickListener(new ClickDispatcher(0, this));
        rssCheck.setOnClickListener(new ClickDispatcher(0, this));
        msiCheck.setOnClickListener(new ClickDispatcher(0, this));
        aztecRuneCheck.setOnClickListener(new ClickDispatcher(0, this));
        telepenCheck.setOnClickListener(new ClickDispatcher(0, this));
        otherCheck.setOnClickListener(new ClickDispatcher(0, this));

        // These are the states the first preview is built from; setChecked does not trigger the
        // click listeners attached above, so no redraw happens per box.
        aztecCheck.setChecked(true);
        aztecExtCheck.setChecked(false);
        code128Check.setChecked(true);
        code39Check.setChecked(true);
        code93Check.setChecked(true);
        ean8Check.setChecked(true);
        ean13Check.setChecked(true);
        upcACheck.setChecked(true);
        upcECheck.setChecked(true);
        codabarCheck.setChecked(true);
        dataMatrixCheck.setChecked(true);
        pdf417Check.setChecked(false);
        qrCheck.setChecked(true);
        microQrCheck.setChecked(false);
        maxiCodeCheck.setChecked(true);
        rssCheck.setChecked(true);
        aztecRuneCheck.setChecked(false);
        gs1Check.setChecked(true);
        itfCheck.setChecked(false);
        msiCheck.setChecked(false);
        telepenCheck.setChecked(false);
        otherCheck.setChecked(false);

        // The first preview is drawn only here, after every field has been assigned.
        previewContainer.setVisibility(View.GONE);
        updateBarcode();
    }

    @Override
    public void onClick(View view) {
        // The cast holds because only the CheckedTextView fields are routed here; toggling before
        // updateBarcode means the preview already reflects the new state.
        CheckedTextView checked = (CheckedTextView)view;
        checked.toggle();
        updateBarcode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the size item never appears.
        setHasOptionsMenu(true);
    }

    /**
     * Rebuilds the command string and replaces the preview with a fresh DatamatrixView; it runs on
     * first display, on every checkbox click and after each size change, and keeps no state beyond
     * the views it rewrites.
     */
    public void updateBarcode() {
        String barcodeText;

        // configuration command built from the preset or the checked code types
        if (presetList.getSelectedValue().equals("001"))
            barcodeText = "~3N71";
        else if (presetList.getSelectedValue().equals("002"))
            barcodeText = "~3N70";
        else {
            // On the checkbox path a header is followed by one five-character token per type, most
            // ending in 1 when the box is checked and 0 when not; with Aztec checked the string
            // starts "~3N6F0071".
            barcodeText = "~3N6F0" + (aztecCheck.isChecked() ? "071" : "070");
            barcodeText += aztecExtCheck.isChecked() ? "F00A1" : "F00A0";
            // The token order is fixed here and differs from field order, for example gs1 comes
            // before itf and rss after msi.
            barcodeText = FragmentUtils.concatenate(barcodeText, code128Check.isChecked() ? "F0081" : "F0080");
            barcodeText = FragmentUtils.concatenate(barcodeText, code39Check.isChecked() ? "F0001" : "F0000");
            barcodeText = FragmentUtils.concatenate(barcodeText, code93Check.isChecked() ? "F0091" : "F0090");
            barcodeText = FragmentUtils.concatenate(barcodeText, ean8Check.isChecked() ? "F0061" : "F0060");
            barcodeText = FragmentUtils.concatenate(barcodeText, ean13Check.isChecked() ? "F0011" : "F0010");
            barcodeText = FragmentUtils.concatenate(barcodeText, upcACheck.isChecked() ? "F0021" : "F0020");
            barcodeText = FragmentUtils.concatenate(barcodeText, upcECheck.isChecked() ? "F0031" : "F0030");
            barcodeText = FragmentUtils.concatenate(barcodeText, codabarCheck.isChecked() ? "F0041" : "F0040");
            barcodeText = FragmentUtils.concatenate(barcodeText, dataMatrixCheck.isChecked() ? "F1241" : "F1240");
            barcodeText = FragmentUtils.concatenate(barcodeText, pdf417Check.isChecked() ? "F5381" : "F5380");
            barcodeText = FragmentUtils.concatenate(barcodeText, qrCheck.isChecked() ? "F1251" : "F1250");
            barcodeText = FragmentUtils.concatenate(barcodeText, microQrCheck.isChecked() ? "F53F1" : "F53F0");
            barcodeText = FragmentUtils.concatenate(barcodeText, maxiCodeCheck.isChecked() ? "F23D1" : "F23D0");
            barcodeText = FragmentUtils.concatenate(barcodeText, gs1Check.isChecked() ? "F23E1" : "F23E0");
            barcodeText = FragmentUtils.concatenate(barcodeText, itfCheck.isChecked() ? "F1261" : "F1260");
            barcodeText = FragmentUtils.concatenate(barcodeText, msiCheck.isChecked() ? "F45F1" : "F45F0");
            barcodeText = FragmentUtils.concatenate(barcodeText, rssCheck.isChecked() ? "F00F1" : "F00F0");
            barcodeText = FragmentUtils.concatenate(barcodeText, aztecRuneCheck.isChecked() ? "F0E31" : "F0E30");
            barcodeText = FragmentUtils.concatenate(barcodeText, telepenCheck.isChecked() ? "F6B61" : "F6B60");
            barcodeText = otherCheck.isChecked()
                ? FragmentUtils.concatenate(barcodeText, "F7720")
                : FragmentUtils.concatenate(barcodeText, "F7721");
        }

        // Every old child is removed first, so repeated calls never stack previews.
        LinearLayout preview = requireActivity().findViewById(R.id.datamatrix_pv);
        preview.removeAllViews();

        // Width and height are both 0 before the first layout pass, as in the call from
        // onViewCreated, so a height of 600 pixels is requested to give the preview room.
        if (preview.getWidth() == 0 && preview.getHeight() == 0) {
            preview.getLayoutParams().height = 600;
        }

        // A layout wider than tall has its height raised to its width; a 1080 by 600 layout gets
        // height 1080.
        if (preview.getWidth() > preview.getHeight()) {
            preview.getLayoutParams().height = preview.getWidth();
        }

        DatamatrixView dmView = new DatamatrixView(requireActivity());
        dmView.setDatamatrix(new DataMatrixEncoder());

        // The encoder is created fresh on each call, so content and quiet zone must be set every
        // time.
        dmView.getDatamatrix().content = barcodeText;

        dmView.getDatamatrix().quietZone = 5;

        // Only the "003" preset uses the stored size as is; with any other value the module is 5
        // larger, so barcodeSize 10 gives 10 under "003" and 15 otherwise.
        if (presetList.getSelectedValue().equals("003"))
            dmView.moduleSize = Prefs.barcodeSize;
        else
            dmView.moduleSize = Prefs.barcodeSize + 5;

        dmView.margin = 5;
        // Keeps the view at least 100 by 100 even when the container has not been measured.
        dmView.setMinimumHeight(100);
        dmView.setMinimumWidth(100);

        preview.addView(dmView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the size_barcode item is handled; other items fall through to the false return.
        if (item.getItemId() == R.id.size_barcode) {
            int current = Prefs.barcodeSize;
            // The dispatcher gets the current size as its default, so an event reporting an
            // unchanged value keeps the size the dialog opened with.
            NumberPickerDialog dialog = new NumberPickerDialog(
                requireActivity(),
                new ValueChangeDispatcher(current, 0, this),
                20,
                5,
                current,
                "Barcode Size 를 선택하세요"
            );
            dialog.numberPicker.setValue(current);
            dialog.show();
        }
        // Returning false, even after the size item was handled, lets normal menu processing
        // continue.
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the size_barcode item that onOptionsItemSelected reacts to.
        inflater.inflate(R.menu.barcode_size_menu, menu);
    }
}
