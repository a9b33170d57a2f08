/*
 * Runs one scanner command off the main thread and reports a failed result with a toast. The
 * command opcode is always 0xC and the target address comes from the caller. kind decides where
 * the command goes: 0 uses the sdkManager of the owning BluetoothSSiScanTestActivity, and any
 * other value uses the static ScannerFragment.scannerSdk. owner must match that choice, because
 * onPostExecute casts it to the same type for the toast. doInBackground returns a Boolean, and
 * onPostExecute receives it on the main thread.
 */
package app.barcode.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;

import app.scanner.ScannerFragment;

public final class BeeperTask extends AsyncTask {
    /**
     * The scanner's reply is written into this builder when it is non-null, and the caller keeps
     * the same reference.
     */
    public final StringBuilder output;
    public final int address;
    public final int command;
    public final Object owner;
    public final int kind;

    public BeeperTask(Object owner, int address, StringBuilder output, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.address = address;
        // This opcode is fixed for every task, so only address and the input XML differ between
        // beeper actions.
        this.command = 0xC;
        this.output = output;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (kind) {
            case 0:
                // params is cast to String[], and only its first element, the command XML, is
                // used.
                String inXML = ((String[]) params)[0];
                boolean success = false;
                if (((BluetoothSSiScanTestActivity) owner).sdkManager != null) {
                    StringBuilder outXML = output;
                    // A null output is replaced by a throwaway builder so executeScannerCommand always gets a non-null
                    // output. The reply is then discarded.
                    if (output == null) {
                        outXML = new StringBuilder();
                    }
                    // Success only when executeScannerCommand returns 1. A missing manager also counts as failure.
                    if (((BluetoothSSiScanTestActivity) owner).sdkManager.executeScannerCommand(command, address, inXML, outXML) == 1) {
                        success = true;
                    }
                }
                return success;
            default:
                String inXML2 = ((String[]) params)[0];
                boolean success2 = false;
                // These are the same steps as case 0, but they go through the static SDK on
                // ScannerFragment, so here owner is needed only for the toast.
                if (ScannerFragment.scannerSdk != null) {
                    StringBuilder outXML2 = output;
                    if (output == null) {
                        outXML2 = new StringBuilder();
                    }
                    if (ScannerFragment.scannerSdk.executeScannerCommand(command, address, inXML2, outXML2) == 1) {
                        success2 = true;
                    }
                }
                return success2;
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (kind) {
            case 0:
                // The value comes from the boolean that doInBackground returns, boxed, so unboxing
                // here never sees null.
                boolean success = (boolean) o;
                super.onPostExecute(success);
                if (!success) {
                    Toast.makeText(((BluetoothSSiScanTestActivity) owner).getApplicationContext(), "Cannot perform beeper action", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                boolean success2 = (boolean) o;
                super.onPostExecute(success2);
                if (!success2) {
                    // requireActivity() throws if the fragment is no longer attached when the task
                    // finishes.
                    Toast.makeText(((ScannerFragment) owner).requireActivity(), "Cannot perform beeper action", Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public final void onPreExecute() {
        // Both branches only call AsyncTask's own onPreExecute, so nothing is prepared before the
        // background run.
        switch (kind) {
            case 0:
                super.onPreExecute();
                return;
            default:
                super.onPreExecute();
        }
    }
}
