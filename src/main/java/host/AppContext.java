package host;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity base. The scanner SDK (ScannerManager, the Bluetooth, BLE and USB managers)
 * takes the hosting activity in this type.
 */
public class AppContext extends AppCompatActivity {
    /** The scan settings, read again by the camera screen each time it resumes. */
    public static preferences.ScanSettings settings;
}
