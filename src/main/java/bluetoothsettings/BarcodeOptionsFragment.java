package bluetoothsettings;

import androidx.fragment.app.Fragment;

/**
 * The "Unpairing Barcode" screen of BluetoothSettingDetailActivity. It has no content, so it
 * shows an empty page under its title.
 */
public class BarcodeOptionsFragment extends Fragment {
}
