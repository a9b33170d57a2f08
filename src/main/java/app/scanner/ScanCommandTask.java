package app.scanner;

import android.os.AsyncTask;

/**
 * Runs one command against the shared static SDK off the UI thread. The command id is fixed here,
 * and only the argument XML varies.
 */
public final class ScanCommandTask extends AsyncTask {
    public final ScannerFragment fragment;
    public final int scannerId;
    public final int commandId;

    public ScanCommandTask(ScannerFragment fragment, int scannerId) {
        super();
        this.fragment = fragment;
        this.scannerId = scannerId;

        commandId = 12;
    }


    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    public Object doInBackground(Object[] inXMLArray) {
        int result = 0;
        String inXML = ((String[]) inXMLArray)[0];
        // The fragment nulls the static SDK in onDestroy, so a task that runs after that skips the call
        // and returns false.
        if (ScannerFragment.scannerSdk != null) {
            StringBuilder outXML = new StringBuilder();
            result = ScannerFragment.scannerSdk.executeScannerCommand(commandId, scannerId, inXML, outXML);
        }
        // Only a result of 1 counts as success. The reply written to outXML is not read.
        return (result == 1) ;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

}
