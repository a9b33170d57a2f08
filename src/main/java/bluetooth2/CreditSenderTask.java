/*
 * Asks gattHandler for credits on a background thread, enough to bring BleManager.localCredits
 * back up to 60; sendCredits' result is the task result.
 */
package bluetooth2;

import android.os.AsyncTask;
import android.util.Log;

public final class CreditSenderTask extends AsyncTask {

    public final BleManager manager;

    public CreditSenderTask(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Log.i("BluetoothLEManager", "AsyncTaskCreditSender: doInBackground requesting credit");
        // For example, 30 remaining credits gives a request for 30.
        int creditsGiven = 60 - BleManager.localCredits;
        return manager.gattHandler.sendCredits(creditsGiven);
    }
}
