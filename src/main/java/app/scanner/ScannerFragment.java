/*
 * Drives one scanner's control screen and keeps a static ScannerManager alive between onCreate and
 * onDestroy. onCreate creates the manager, makes this fragment its delegate, turns on scanner
 * discovery once and subscribes for events. onStart posts a DispatchRunnable and onStop
 * disconnects. onViewStateRestored fills the device labels and the beep spinner and gives each
 * control view a ScannerButtonListener, which calls back into disconnectScanner, sendCommand and
 * the spinner. Every command is addressed by the id that getScannerId finds by matching the device
 * address from the arguments against the scanners list. Scanner callbacks write to logView, with
 * barcodes as plain lines and connection events in the status color.
 */
package app.scanner;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import app.camera.listeners.DispatchRunnable;
import androidx.fragment.app.Fragment;
import com.inet.barcodesetting.R;
import host.AppContext;

import java.util.ArrayList;

import bluetooth2.BaseCommandSender;
import bluetooth2.DeviceInfo;
import bluetooth2.ScannerListener;
import bluetooth2.ScannerManager;

public class ScannerFragment extends Fragment implements ScannerListener {

    /**
     * Static so ScanCommandTask can reach it without a fragment reference. It is set in onCreate and
     * nulled in onDestroy, so it is null outside that window.
     */
    public static ScannerManager scannerSdk;

    /**
     * Read from the "device" argument in onCreate. getScannerId trims it and compares it with each
     * scanner's address, so it must be non-null by the time a command or disconnect runs.
     */
    public String deviceId;
    public String deviceName;

    /**
     * Holds both decoded barcodes and status lines. The clear-log menu item empties it.
     */
    public TextView logView;

    public TextView deviceNameView;
    public TextView deviceIdView;
    /**
     * A spinner position in this list is the integer sent as the beep argument.
     */
    public ArrayList beepPatterns;
    public Spinner beepSpinner;

    /**
     * Every element must be a DeviceInfo, because getScannerId casts each one.
     */
    public final ArrayList scanners = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater,ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = layoutInflater.inflate(R.layout.fragment_ssi_scanner,viewGroup,false);
        logView = view.findViewById(R.id.scanner_log);
        // The null theme argument resolves the color without theme attributes.
        logView.setTextColor(getResources().getColor(R.color.scanner_log_text,null));
        // The movement method lets the log TextView scroll once it grows past its height.
        logView.setMovementMethod(ScrollingMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting on every stop means the session ends whenever the screen leaves the
        // foreground. The next onStart posts the dispatch again.
        disconnectScanner();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The runnable is posted to the UI thread with code 3 and this fragment, the same call the
        // connect button makes.
        requireActivity().runOnUiThread(new DispatchRunnable(3,this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, ScanCommandTask skips its command, and disconnectScanner ends in its catch
        // branch with a failure message.
        scannerSdk = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is only offered because onCreate calls setHasOptionsMenu(true).
        menuInflater.inflate(R.menu.menu_scanner,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.action_clear_log){
            logView.setText("");
        }

        // Returns false even after clearing, so the selection is not marked as consumed.
        return false;
    }
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        deviceId = requireArguments().getString("device");
        deviceName = requireArguments().getString("deviceName");
        // The cast requires the hosting activity to be an AppContext, or onCreate fails with
        // ClassCastException. A new manager replaces the static one on each onCreate.
        scannerSdk = new ScannerManager((AppContext) requireActivity());

        // Registering this fragment routes the ScannerListener callbacks below to it.
        scannerSdk.setDelegate(this);
        scannerSdk.setOperationalMode();

        // Enable detection of available scanners once
        Log.i(ScannerManager.tag, "dcssdkEnableAvailableScannersDetection() called");
        // The autoDetection flag is set before discovery starts, so
        // discoverAvailableScanners(true) is called only while the flag is still false on this
        // manager.
        if (!scannerSdk.autoDetection) {
            scannerSdk.autoDetection = true;
            scannerSdk.discoverAvailableScanners(true);
        } else {
            Log.i(ScannerManager.tag, "dcssdkEnableAvailableScannersDetection() No change in availableScannerDetection");
        }
        scannerSdk.subscribeForEvents(49);
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Updating the device UI with name and id
        deviceNameView = requireActivity().findViewById(R.id.tv_device_name);
        deviceIdView = requireActivity().findViewById(R.id.tv_device_id);
        deviceNameView.setText(deviceName);
        deviceIdView.setText(deviceId);

        // Init the spinner for beep sequences
        beepPatterns = new ArrayList();
        // There are 27 entries, at positions 0 to 26. Inserting or reordering entries changes
        // which integer each label sends.
        beepPatterns.add("ONE SHORT HIGH");
        beepPatterns.add("TWO SHORT HIGH");
        beepPatterns.add("THREE SHORT HIGH");
        beepPatterns.add("FOUR SHORT HIGH");
        beepPatterns.add("FIVE SHORT HIGH");
        beepPatterns.add("ONE SHORT LOW");
        beepPatterns.add("TWO SHORT LOW");
        beepPatterns.add("THREE SHORT LOW");
        beepPatterns.add("FOUR SHORT LOW");
        beepPatterns.add("FIVE SHORT LOW");
        beepPatterns.add("ONE LONG HIGH");
        beepPatterns.add("TWO LONG HIGH");
        beepPatterns.add("THREE LONG HIGH");
        beepPatterns.add("FOUR LONG HIGH");
        beepPatterns.add("FIVE LONG HIGH");
        beepPatterns.add("ONE LONG LOW");
        beepPatterns.add("TWO LONG LOW");
        beepPatterns.add("THREE LONG LOW");
        beepPatterns.add("FOUR LONG LOW");
        beepPatterns.add("FIVE LONG LOW");
        beepPatterns.add("FAST HIGH LOW HIGH LOW");
        beepPatterns.add("SLOW HIGH LOW HIGH LOW");
        beepPatterns.add("HIGH LOW");
        beepPatterns.add("LOW HIGH");
        beepPatterns.add("HIGH LOW HIGH");
        beepPatterns.add("LOW HIGH LOW");
        beepPatterns.add("HIGH HIGH LOW LOW");

        // The adapter shows the list's strings directly.
        ArrayAdapter dataAdapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_dropdown_item, beepPatterns);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        beepSpinner = requireActivity().findViewById(R.id.spinner_beep);
        beepSpinner.setAdapter(dataAdapter);
        // Preselects index 2, the third entry, so a beep sent without touching the spinner uses
        // argument 2.
        beepSpinner.setSelection(2);

        Button btnConnect = requireActivity().findViewById(R.id.btn_connect);
        // The second constructor argument is the action code that ScannerButtonListener switches
        // on. Code 0 repeats the onStart dispatch.
        btnConnect.setOnClickListener(new ScannerButtonListener(this, 0));

        // add listener for disconnect button
        Button btnDisconnect = requireActivity().findViewById(R.id.btn_disconnect);
        btnDisconnect.setOnClickListener(new ScannerButtonListener(this, 1));

        // add listener for beeper button
        Button btnBeep = requireActivity().findViewById(R.id.btn_beep);
        btnBeep.setOnClickListener(new ScannerButtonListener(this, 2));

        // One TextView variable is reused for the six control views, which get codes 3 to 8 in
        // order. Each code maps to a different sendCommand argument in the listener.
        TextView button = requireActivity().findViewById(R.id.led_green_on);
        button.setOnClickListener(new ScannerButtonListener(this, 3));

        button = requireActivity().findViewById(R.id.led_green_off);
        button.setOnClickListener(new ScannerButtonListener(this, 4));

        button = requireActivity().findViewById(R.id.led_yellow_on);
        button.setOnClickListener(new ScannerButtonListener(this, 5));

        button = requireActivity().findViewById(R.id.led_yellow_off);
        button.setOnClickListener(new ScannerButtonListener(this, 6));

        button = requireActivity().findViewById(R.id.led_red_on);
        button.setOnClickListener(new ScannerButtonListener(this, 7));

        button = requireActivity().findViewById(R.id.led_red_off);
        // Code 8 is not a listed case, so the listener handles it in its default branch.
        button.setOnClickListener(new ScannerButtonListener(this, 8));



    }

    public final void disconnectScanner() {
        // This status line is written before the attempt, so the log shows it even when the
        // disconnect fails.
        appendStatus("disconnecting....");
        try {
            // The lookup is inside the try, so an exception from it, such as a null deviceId, also
            // ends as a "disconnection failed" line instead of propagating.
            int scannerID = getScannerId();
            // If scannerSdk is null after onDestroy, the resulting NullPointerException is caught
            // below.
            scannerSdk.disconnectScanner(scannerID);
            appendStatus("disconnected");
        } catch (Exception e) {
            appendStatus("disconnection failed: " + e.getMessage());
        }
    }


    // Falls back to 100 when the device is not in the scanner list
    public final int getScannerId() {
        // This is a linear search where the first matching address wins, so duplicate addresses
        // resolve to the earlier entry. Both sides are trimmed: with deviceId "00:11 " and an
        // entry whose address is "00:11" and id 3, the method returns 3. An empty list returns
        // 100.
        int scannerId = 100;
        for (int i = 0; i < this.scanners.size(); i++) {
            if (this.deviceId.trim().equals(((DeviceInfo) this.scanners.get(i)).address.trim())) {
                scannerId = ((DeviceInfo) this.scanners.get(i)).id;
                break;
            }

        }
        return scannerId;
    }

    @Override
    public void onDataReceived(int barcodeType, byte[] scannedBytes) {
        // The bytes are decoded with the platform default charset.
        String barcodeData = new String(scannedBytes);
        String barCodeType = "";
        // The codes have gaps. Any unlisted value leaves barCodeType empty, and codes 57 and 113
        // both map to the same name. Each label ends with a comma that is stripped below.
        switch (barcodeType) {
            case 0:
                barCodeType = "Unknown,";
                break;
            case 1:
                barCodeType = "Code 39,";
                break;
            case 2:
                barCodeType = "Codabar,";
                break;
            case 3:
                barCodeType = "Code 128,";
                break;
            case 4:
                barCodeType = "Discrete 2 of 5,";
                break;
            case 5:
                barCodeType = "IATA,";
                break;
            case 6:
                barCodeType = "Interleaved 2 of 5,";
                break;
            case 7:
                barCodeType = "Code 93,";
                break;
            case 8:
                barCodeType = "UPCA,";
                break;
            case 9:
                barCodeType = "UPCE 0,";
                break;
            case 10:
                barCodeType = "EAN 8,";
                break;
            case 11:
                barCodeType = "EAN 13,";
                break;
            case 12:
                barCodeType = "Code 11,";
                break;
            case 13:
                barCodeType = "Code 49,";
                break;
            case 14:
                barCodeType = "MSI,";
                break;
            case 15:
                barCodeType = "EAN 128,";
                break;
            case 16:
                barCodeType = "UPCE 1,";
                break;
            case 17:
                barCodeType = "PDF 417,";
                break;
            case 18:
                barCodeType = "Code 16K,";
                break;
            case 19:
                barCodeType = "Code 39 Full ASCII,";
                break;
            case 20:
                barCodeType = "UPCD,";
                break;
            case 21:
                barCodeType = "Trioptic,";
                break;
            case 22:
                barCodeType = "Bookland,";
                break;
            case 23:
                barCodeType = "Coupon Code,";
                break;
            case 24:
                barCodeType = "NW7,";
                break;
            case 25:
                barCodeType = "ISBT-128,";
                break;
            case 26:
                barCodeType = "Micro PDF,";
                break;
            case 27:
                barCodeType = "Data Matrix,";
                break;
            case 28:
                barCodeType = "QR Code,";
                break;
            case 29:
                barCodeType = "Micro PDF CCA,";
                break;
            case 30:
                barCodeType = "Postnet US,";
                break;
            case 31:
                barCodeType = "Planet Code,";
                break;
            case 32:
                barCodeType = "Code 32,";
                break;
            case 33:
                barCodeType = "ISBT-128 Concat,";
                break;
            case 34:
                barCodeType = "Japan Postal,";
                break;
            case 35:
                barCodeType = "Aus Postal,";
                break;
            case 36:
                barCodeType = "Dutch Postal,";
                break;
            case 37:
                barCodeType = "Maxicode,";
                break;
            case 38:
                barCodeType = "Canada Postal,";
                break;
            case 39:
                barCodeType = "UK Postal,";
                break;
            case 40:
                barCodeType = "Macro PDF-417,";
                break;
            case 41:
                barCodeType = "Macro QR Code,";
                break;
            case 57:
                barCodeType = "Matrix 2 Of 5,";
                break;
            case 44:
                barCodeType = "Micro QR Code,";
                break;
            case 45:
                barCodeType = "Aztec Code,";
                break;
            case 46:
                barCodeType = "Aztec Rune Code,";
                break;
            case 47:
                barCodeType = "French Lottery,";
                break;

            case 48:
                barCodeType = "GS1 Databar,";
                break;

            case 49:
                barCodeType = "GS1 Databar Limited,";
                break;

            case 50:
                barCodeType = "GS1 Databar Expanded,";
                break;

            case 51:
                barCodeType = "Parameter (FNC3),";
                break;

            case 52:
                barCodeType = "4 State US,";
                break;

            case 53:
                barCodeType = "4 State US4,";
                break;

            case 54:
                barCodeType = "ISSN,";
                break;

            case 55:
                barCodeType = "Scanlet Webcode,";
                break;

            case 56:
                barCodeType = "Cue CAT Code,";
                break;

            case 72:
                barCodeType = "UPCA + 2,";
                break;

            case 73:
                barCodeType = "UPCE0 + 2,";
                break;

            case 74:
                barCodeType = "EAN8 + 2,";
                break;

            case 75:
                barCodeType = "EAN13 + 2,";
                break;

            case 80:
                barCodeType = "UPCE1 + 2,";
                break;

            case 81:
                barCodeType = "CC-A + EAN-128,";
                break;

            case 82:
                barCodeType = "CC-A + EAN-13,";
                break;

            case 83:
                barCodeType = "CC-A + EAN-8,";
                break;

            case 84:
                barCodeType = "CC-A + GS1 Databar Expanded,";
                break;

            case 85:
                barCodeType = "CC-A + GS1 Databar Limited,";
                break;

            case 86:
                barCodeType = "CC-A + GS1 Databar,";
                break;

            case 87:
                barCodeType = "CC-A + UPCA,";
                break;

            case 88:
                barCodeType = "CC-A + UPC-E,";
                break;

            case 89:
                barCodeType = "CC-C + EAN-128,";
                break;

            case 90:
                barCodeType = "TLC-39,";
                break;

            case 97:
                barCodeType = "CC-B + EAN-128,";
                break;

            case 98:
                barCodeType = "CC-B + EAN-13,";
                break;

            case 99:
                barCodeType = "CC-B + EAN-8,";
                break;

            case 100:
                barCodeType = "CC-B + GS1 Databar Expanded,";
                break;
            case 101:
                barCodeType = "CC-B + GS1 Databar Limited,";
                break;
            case 102:
                barCodeType = "CC-B + GS1 Databar,";
                break;
            case 103:
                barCodeType = "CC-B + UPC-A,";
                break;
            case 104:
                barCodeType = "CC-B + UPC-E,";
                break;
            case 105:
                barCodeType = "Signature,";
                break;
            case 113:
                barCodeType = "Matrix 2 Of 5,";
                break;
            case 114:
                barCodeType = "Chinese 2 Of 5,";
                break;
            case 115:
                barCodeType = "Korean 3 Of 5,";
                break;
            case 136:
                barCodeType = "UPCA 5,";
                break;
            case 137:
                barCodeType = "UPCE0 5,";
                break;
            case 138:
                barCodeType = "EAN8 5,";
                break;
            case 139:
                barCodeType = "EAN13 5,";
                break;
            case 144:
                barCodeType = "UPCE1 5,";
                break;
            case 154:
                barCodeType = "Macro Micro PDF,";
                break;
            case 160:
                barCodeType = "OCRB,";
                break;
            case 180:
                barCodeType = "GS1 Databar Expanded Coupon,";
                break;
            case 183:
                barCodeType = "Han Xin,";
                break;
            case 193:
                barCodeType = "GS1 Datamatrix,";
                break;
            case 224:
                barCodeType = "RFID Raw,";
                break;
            case 225:
                barCodeType = "RFID URI,";
                break;
        }

        // Strip last comma from barcode Type;
        if (!barCodeType.isEmpty()) {
            barCodeType = barCodeType.substring(0, barCodeType.length() - 1);
        }
        // An unknown type produces a line that starts with " : " followed by the data.
        logView.append(barCodeType + " : " + barcodeData + "\n");
    }

    public void sendCommand(int argument) {
        // For example, scanner id 100 and argument 43 give
        // <inArgs><scannerID>100</scannerID><cmdArgs><arg-int>43</arg-int></cmdArgs></inArgs>.
        String inXML = "<inArgs>" + "<scannerID>" + getScannerId() + "</scannerID>" + "<cmdArgs>"+ "<arg-int>" + argument + "</arg-int>" + "</cmdArgs>" + "</inArgs>";
        // getScannerId searches the list again here. The task sends this XML with its own fixed
        // command id, and its boolean result is not used in onPostExecute.
        ScanCommandTask task = new ScanCommandTask(this, getScannerId());
        // An AsyncTask can run only once, so each command gets a new task instance.
        task.execute(new String[]{inXML});
    }

    @Override
    public void onDisconnected() {
        appendStatus("DisConnected");
    }

    public final void appendStatus(String str) {
        // The newline is added here so each status gets its own line in the log.
        SpannableStringBuilder spn = new SpannableStringBuilder(str + '\n');
        // The span covers the whole string including the newline. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge from taking on the status color.
        spn.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.scanner_status_text, null)), 0, spn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        logView.append(spn);
    }

    @Override
    public void onSessionEstablished(BaseCommandSender sender) {
        // This callback only logs the event, and the sender passed in is not kept.
        appendStatus("Connected");
    }
    @Override
    public void onScannerAppeared(BaseCommandSender sender) {
    }
}
