/*
 * Loads a scanner configuration in two steps. Mode 0, which PackageUpdateManager posts to the main
 * looper, only hands a mode-1 copy to AsyncTask's background executor. Any other mode finds a
 * .scncfg file under the app cache, wraps its path in an inArgs XML request with the scanner's id,
 * sends opcode 24 through the SDK's scanner manager, and logs the returned code.
 */
package scannerconfig;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

public final class ConfigTask implements Runnable {

    public final int mode;
    public final PackageUpdateManager manager;

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // Moves the file lookup and the scanner call off the main thread.
                AsyncTask.execute(new ConfigTask(manager, 1));
                break;
            default:
                String args;
                String inXML = "";
                File configDir = new File(manager.context.getCacheDir().getAbsolutePath() + File.separator + PackageUpdateManager.ROOT_DIRECTORY + "/work" + File.separator + "config_files");
                // The folder is scanned only when it reports a positive length. Otherwise inXML
                // stays empty.
                if (configDir.length() > 0L) {
                    for (File configFile : configDir.listFiles()) {
                        if (!configFile.getAbsolutePath().toLowerCase().endsWith(".scncfg"))
                            continue;
                        // Each match overwrites the previous one, so the last .scncfg in listing
                        // order is used.
                        inXML = configFile.getAbsolutePath();
                    }
                }
                // With no match the request still goes out, carrying an empty arg-string.
                args = "<inArgs><scannerID>" + manager.scannerSdk.commandSender.id + "</scannerID><cmdArgs>" + "<arg-string>" + inXML + "</arg-string></cmdArgs></inArgs>";
                StringBuilder outXML = new StringBuilder();
                int result = manager.scannerSdk.scannerManager.executeScannerCommand(24, manager.scannerSdk.commandSender.id, args, outXML);
                // Codes 1 to 17 map to result names. Any other code is logged as its number.
                Log.i("TYPE_DEBUG", result == 1 ? "DCSSDK_RESULT_SUCCESS" : result == 2 ? "DCSSDK_RESULT_FAILURE" : result == 3 ? "DCSSDK_RESULT_SCANNER_NOT_AVAILABLE" : result == 4 ? "DCSSDK_RESULT_SCANNER_NOT_ACTIVE" : result == 5 ? "DCSSDK_RESULT_INVALID_PARAMS" : result == 6 ? "DCSSDK_RESULT_RESPONSE_TIMEOUT" : result == 7 ? "DCSSDK_RESULT_OPCODE_NOT_SUPPORTED" : result == 8 ? "DCSSDK_RESULT_SCANNER_ALREADY_ACTIVE" : result == 9 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_IN_PROGRESS" : result == 10 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_ABORTED" : result == 11 ? "DCSSDK_RESULT_SCALE_NOT_PRESENT" : result == 12 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOW_BATTERY_LEVEL" : result == 13 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_COMMANDS_ARE_OUT_OF_SYNC" : result == 14 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_HAS_OVERLAPPING_ADDRESS" : result == 15 ? "DCSSDK_RESULT_FIRMWARE_UPDATE_FAILED_LOAD_COUNT_ERROR" : result == 16 ? "DCSSDK_RESULT_INVALID_CONFIG_FILE" : result == 17 ? "DCSSDK_RESULT_INCOMPATIBLE_CONFIG_FILE" : String.valueOf(result));
                break;
        }
    }

    public ConfigTask(PackageUpdateManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }
}
