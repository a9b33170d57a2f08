package bluetooth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.inet.barcodesetting.R;
import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SsiScannerTest {
    private static final String ADDRESS = "00:A0:C6:12:34:56";
    private SsiScannerStandIn scanner;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        scanner = new SsiScannerStandIn("RS5100 S20123", ADDRESS);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void connectsAndDisconnectsThePairedScanner() throws Exception {
        BluetoothSSiScanTestActivity activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_ssi_status);
        assertEquals("RS5100 S20123" + ADDRESS, ((TextView) activity.findViewById(R.id.tv_ssi_info)).getText().toString());

        activity.findViewById(R.id.btn_connect).performClick();
        assertEquals("Connected", status.getText().toString());
        assertEquals(1, scanner.sent(0x90).size());
        assertTrue(((SsiScanner) activity.sdkManager.getScannerById(BluetoothSSiScanTestActivity.scannerId)).decodeEnabled);

        activity.findViewById(R.id.btn_disconnect).performClick();
        assertEquals("DisConnected", status.getText().toString());
    }
}
