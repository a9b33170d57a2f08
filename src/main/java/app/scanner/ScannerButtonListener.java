/*
 * Turns clicks on the scanner screen's views into scanner actions, chosen by the action code fixed
 * at construction. ScannerFragment creates one listener per view with codes 0 to 8, and each click
 * calls back into that fragment: it posts the same dispatch as onStart, disconnects, starts a
 * BeeperTask with the spinner's choice, or sends a numbered command through sendCommand.
 */
package app.scanner;

import android.view.View;

import app.barcode.ui.BeeperTask;
import app.camera.listeners.DispatchRunnable;

public final class ScannerButtonListener implements View.OnClickListener {
    public final ScannerFragment fragment;
    public final int action;


    public ScannerButtonListener(ScannerFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 0: {
                // Posts the same dispatch the fragment posts in onStart, so the connect button repeats
                // that path.
                fragment.requireActivity().runOnUiThread(new DispatchRunnable(3, fragment));
                break;
            }

            case 1:
                fragment.disconnectScanner();
                break;
            case 2:
                // The beep argument is the spinner's selected index, so the order of beepPatterns
                // in ScannerFragment decides what is sent. The default selection of 2 puts
                // <arg-int>2</arg-int> in the XML.
                String inXML = "<inArgs>" + "<scannerID>"
                        + fragment.getScannerId() + "</scannerID>" + "<cmdArgs>"
                        + "<arg-int>" + fragment.beepSpinner.getSelectedItemPosition()
                        + "</arg-int>" + "</cmdArgs>" + "</inArgs>";
                StringBuilder outXML = new StringBuilder();
                BeeperTask beeperTask = new BeeperTask(fragment,fragment.getScannerId(), outXML, 1);
                beeperTask.execute(new String[]{inXML});
                break;
            case 3:
                fragment.sendCommand(43);

                break;
            case 4:
                fragment.sendCommand(42);
                break;
            case 5:
                fragment.sendCommand(47);

                break;
            case 6:
                fragment.sendCommand(48);
                break;
            case 7:
                fragment.sendCommand(45);
                break;
            // Action 8, which ScannerFragment sets on the red-off view, lands here, as would any
            // code outside 0 to 7.
            default:
                fragment.sendCommand(46);
                break;
        }
    }
}
