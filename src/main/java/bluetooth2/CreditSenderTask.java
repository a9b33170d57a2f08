package bluetooth2;

import android.os.AsyncTask;
import android.util.Log;

public final class CreditSenderTask extends AsyncTask {

    public final BleManager manager;

    public CreditSenderTask(BleManager manager_) {
        this.manager = manager_;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Log.i("BluetoothLEManager", "AsyncTaskCreditSender: doInBackground requesting credit");
        int onecreditsGiven = 60 - BleManager.writeTimeout;
        return manager.gattHandler.sendCredits(onecreditsGiven);
    }
}
