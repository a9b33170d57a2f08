/*
 * Checks that the SDK scan-test screen stores a scanner config file's attributes in the scanner
 * when its session starts. pairedScanner clears the PackageUpdateManager singleton, grants
 * BLUETOOTH_CONNECT and creates an SsiScannerStandIn, which records stored attributes and sent
 * frames; connect then opens the screen and clicks Connect. The first test writes the file before
 * connecting and polls until its attributes arrive, then checks an invalid file and the plugin
 * rule parser; the second checks that without a file only the session-start attribute is set.
 */
package scannerconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

import bluetooth2.SsiScannerStandIn;
import com.inet.barcodesetting.R;
import com.inet.barcodesetting.bluetooth_setting.BluetoothSSiScanTestActivity;
import configdata.PluginRule;

@RunWith(RobolectricTestRunner.class)
public class ScannerConfigTest {
    /**
     * Relative to the application's cache folder; the first test writes the file there, the second
     * leaves it absent.
     */
    private static final String CONFIG = "ZebraSMS/work/config_files/site.scncfg";

    static void write(File file, String text) throws Exception {
        // Parent folders come first, since FileWriter fails when the folder does not exist.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /** The SDK scan-test screen with the paired stand-in scanner, connected with its Connect button. */
    private static BluetoothSSiScanTestActivity connect() {
        BluetoothSSiScanTestActivity activity = Robolectric.buildActivity(BluetoothSSiScanTestActivity.class).setup().get();
        activity.findViewById(R.id.btn_connect).performClick();
        // Runs the work the click posted to the main looper before the activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static SsiScannerStandIn pairedScanner() throws Exception {
        // Cleared so each test gets a fresh PackageUpdateManager, with nothing left over from the
        // other test.
        PackageUpdateManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        return new SsiScannerStandIn("RS5100 S20123", "00:A0:C6:12:34:56");
    }

    @Test
    public void configFileAttributesAreStoredInTheScannerWhenItsSessionStarts() throws Exception {
        SsiScannerStandIn scanner = pairedScanner();
        write(new File(RuntimeEnvironment.getApplication().getCacheDir(), CONFIG), "<scannerconfig version=\"1\" app-version=\"2\">"
                + "<plug-in build=\"7\">DS<config-name>site</config-name><model>DS3678</model></plug-in><attrib_list>"
                + "<attribute><id>140</id><datatype>F</datatype><value>1</value></attribute>"
                + "<attribute><id>8</id><datatype>B</datatype><value>2</value></attribute></attrib_list></scannerconfig>");
        BluetoothSSiScanTestActivity activity = connect();
        // The store arrives asynchronously: the loop idles the main looper and sleeps 10 ms, up to
        // 500 times (about 5 s), until attribute 8, the last in the file, is present.
        for (int i = 0; i < 500 && !scanner.attributes.containsKey(8); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One RSM attribute store (opcode 6) with both attributes: number, type and value.
        assertArrayEquals(new byte[]{'F', 1}, scanner.attributes.get(140));
        assertArrayEquals(new byte[]{'B', 2}, scanner.attributes.get(8));
        // The last frame sent under 0x80 is the store; its bytes 4 to 16 hold opcode 6, then each
        // attribute as a two-byte number (0, 140 and 0, 8), its type letter and its value, in file
        // order.
        int rsmFrames = scanner.sent(0x80).size();
        assertArrayEquals(new byte[]{0, 12, 6, 0, 0, (byte) 140, 'F', 1, 0, 8, 'B', 2}, Arrays.copyOfRange(scanner.sent(0x80).get(rsmFrames - 1), 4, 16));

        // A file without its scannerconfig element is an invalid config file, and nothing is sent.
        File bad = new File(activity.getCacheDir(), "bad.scncfg");
        write(bad, "<attrib_list><attribute><id>1</id><datatype>B</datatype><value>1</value></attribute></attrib_list>");
        // executeScannerCommand returns 16 for the file lacking scannerconfig, and the 0x80 frame
        // count stays unchanged.
        assertEquals(16, activity.sdkManager.executeScannerCommand(24, BluetoothSSiScanTestActivity.scannerId, "<inArgs><cmdArgs><arg-string>" + bad + "</arg-string></cmdArgs></inArgs>", new StringBuilder()));
        assertEquals(rsmFrames, scanner.sent(0x80).size());

        PluginRuleParser rules = new PluginRuleParser();
        // The two rule elements yield one PluginRule carrying the first's plugin path and the
        // second's model list, and the device element's firmwareUpdate of yes sets
        // firmwareUpdateEnabled.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader("<rules><device firmwareUpdate=\"yes\"/>"
                + "<rule name=\"DS3678\"><pluginpath>plugins/DS3678.scnplg</pluginpath></rule><rule model_list=\"DS3678,DS8178\"/></rules>")), rules);
        assertEquals(1, rules.rules.size());
        assertEquals("plugins/DS3678.scnplg", ((PluginRule) rules.rules.get(0)).pluginPath);
        assertEquals("DS3678,DS8178", ((PluginRule) rules.rules.get(0)).modelList);
        assertTrue(rules.firmwareUpdateEnabled);
    }

    @Test
    public void withoutAConfigFileNothingIsSentToTheScanner() throws Exception {
        SsiScannerStandIn scanner = pairedScanner();
        connect();
        // Without a file there is no attribute to poll for, so a fixed 200 ms wait and a looper
        // idle let the session start finish.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PackageUpdateManager.getInstance().sdkReady);
        // only the attribute the session start sets
        assertEquals(Collections.singleton(1698), scanner.attributes.keySet());
    }
}
