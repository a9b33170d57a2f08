package scannerconfig;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

/**
 * Mode 0 only re-posts this task as mode 1 to AsyncTask's pool, which moves it off the thread it
 * was posted to. Any other mode sends the config file to the active scanner on the calling thread.
 */
public final class ConfigTask implements Runnable {

    public final int mode;
    public final PackageUpdateManager manager;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AsyncTask.execute(new ConfigTask(manager, 1));
                break;
            default:
                PackageUpdateManager mgr = manager;
                String args;
                String inXML = "";
                // The path matches the root directory used by PackageUpdateManager.
                File file = new File(mgr.context.getCacheDir().getAbsolutePath() + File.separator + "ZebraSMS/work" + File.separator + "config_files");
                if (file.length() > 0L) {
                    // The last .scncfg in listing order wins. If there is none, an empty path is
                    // sent.
                    for (File files : file.listFiles()) {
                        if (!files.getAbsolutePath().toLowerCase().endsWith(".scncfg"))
                            continue;
                        inXML = files.getAbsolutePath();
                    }
                }
                args = "<inArgs><scannerID>" + manager.scannerSdk.commandSender.id + "</scannerID><cmdArgs>" + "<arg-string>" + inXML + "</arg-string></cmdArgs></inArgs>";
                StringBuilder outXML = new StringBuilder();
                // The result code is only logged. Callers get no success or failure back.
                int executeScannerCommand = manager.scannerSdk.scannerManager.executeScannerCommand(24, manager.scannerSdk.commandSender.id, args, outXML);
                // Codes 1 to 17 map to result names. Any other code is logged as its number.
                Log.i("TYPE_DEBUG", executeScannerCommand == 1 ? "DCSSDK_RESULT_SUCCESS" : executeScannerCommand == 2 ? "DCSSDK_RESULT_FAILURE" : executeScannerCommand == 3 ? "DCSSDK_RESULT_SCANNER_NOT_AVAILABLE" : executeScannerCommand == 4 ? "DCSSDK_RESULT_SCANNER_NOT_ACTIVE" : executeScannerCommand == 5 ? "DCSSDK_RESULT_INVALID_PARAMS" : executeScannerCommand == 6 ? "DCSSDK_RESULT_RESPONSE_TIMEOUT" : executeScannerCommand == 7 ? "DCSSDK_RESULT_OPCODE_NOT_SUPPORTED" : executeScannerCommand == 8 ? "DCSSDK_RESULT_SCANNER_ALREADY_ACTIVE" : executeScannerCommand == 9 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_IN_PROGRESS" : executeScannerCommand == 10 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_ABORTED" : executeScannerCommand == 11 ? "DCSSDK_RESULT_SCALE_NOT_PRESENT" : executeScannerCommand == 12 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOW_BATTERY_LEVEL" : executeScannerCommand == 13 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_COMMANDS_ARE_OUT_OF_SYNC" : executeScannerCommand == 14 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_HAS_OVERLAPPING_ADDRESS" : executeScannerCommand == 15 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOAD_COUNT_ERROR" : executeScannerCommand == 16 ? "DCSSDK_RESULT_INVALID_CONFIG_FILE" : executeScannerCommand == 17 ? "DCSSDK_RESULT_INCOMPATIBLE_CONFIG_FILE" : String.valueOf(executeScannerCommand));
                break;
        }
    }

    public ConfigTask(PackageUpdateManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }
}
