/*
 * Shared holder for the scanner update state, plus static helpers for the app's cache work area.
 * getInstance creates the single instance on its first call with both flags false. Callers set
 * updatePending and sdkReady, and scheduleUpdateIfReady posts a ConfigTask to the main looper once
 * both are true. The copy, delete and close helpers report IO failures by printing or logging them
 * rather than throwing.
 */
package scannerconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import host.AppContext;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import bluetooth2.ScannerMessage;

public final class PackageUpdateManager {
    public final static String ROOT_DIRECTORY = "ZebraSMS";

    public static PackageUpdateManager instance;
    public AppContext context;
    public ScannerMessage scannerSdk;
    public boolean updatePending;
    public boolean sdkReady;
    public String configPath;

    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and a close failure is printed, not rethrown.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
    }

    public static void copyRecursively(File sourceFile, File destinationFile) {
        try {
            if (sourceFile.isDirectory()) {
                if (!destinationFile.exists()) {
                    // mkdir creates only the last path level, so destinationFile's parent must
                    // already exist.
                    destinationFile.mkdir();
                }
                String files[] = sourceFile.list();
                for (int i = 0; i < sourceFile.listFiles().length; i++) {
                    File srcFile = new File(sourceFile, files[i]);
                    File dstFile = new File(destinationFile, files[i]);
                    // Each recursive call catches its own IOException, so one failing file does
                    // not stop its siblings from being copied.
                    copyRecursively(srcFile, dstFile);
                }

            } else {
                try (InputStream inputStream = new FileInputStream(sourceFile);
                     OutputStream outputStream = new FileOutputStream(destinationFile)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at end of file, and each pass copies up to 1024 bytes.
                    while ((length = inputStream.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, length);
                    }
                }
            }
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    public static boolean ensureCacheSubdir(AppContext appContext, String root) {
        File directory = new File(appContext.getCacheDir().getAbsolutePath() + File.separator + root);
        // Returns true when the folder already exists or was just created. Only one level is made.
        return directory.exists() || directory.mkdir();
    }

    public static void deleteRecursively(File f) {
        if (!f.exists()) return;
        if (f.isDirectory()) {
            // Children are deleted first because File.delete fails on a non-empty directory.
            for (File child : f.listFiles()) {
                deleteRecursively(child);
            }
        }
        if (!f.delete()) {
            Log.i("SmsPackageUpdateManager", "Error while deleting " + f.getPath());
        }
    }

    public static PackageUpdateManager getInstance() {
        if (instance == null) {
            instance = new PackageUpdateManager();
            instance.sdkReady = false;
            instance.updatePending = false;
        }
        return instance;
    }

    public static String findLdfFile(AppContext appContext) {
        StringBuilder appendedFilePath = new StringBuilder().append(appContext.getCacheDir().getAbsolutePath());
        File finalFilePath = new File(appendedFilePath.append(File.separator).append(ROOT_DIRECTORY + "/work").toString());
        File[] fileList = finalFilePath.listFiles();
        String ldf = "";
        // The last .ldf in listing order wins, and an empty string means none was found.
        for (File file : fileList) {
            if (!file.getAbsolutePath().toLowerCase().endsWith(".ldf")) {
                continue;
            }
            ldf = file.getAbsolutePath();
        }
        return ldf;
    }

    public void scheduleUpdateIfReady() {
        if (updatePending && sdkReady) {
            // updatePending is cleared before posting, so a request is dispatched once until
            // updatePending is set again.
            updatePending = false;
            new Handler(Looper.getMainLooper()).post(new ConfigTask(this, 0));
        }
    }
}
