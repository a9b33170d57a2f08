package scannerconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

import bluetooth2.ScannerManager;
import bluetooth2.ScannerMessage;
import bluetooth2.UsbScannerDriver;
import configdata.PluginRule;
import host.AppContext;
import usb.UsbScannerStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScannerConfigTest {

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void configFileAttributesAreStoredInTheScanner() throws Exception {
        AppContext activity = Robolectric.buildActivity(AppContext.class).get();
        ScannerManager manager = new ScannerManager(activity);
        manager.operationalMode |= 8;
        shadowOf((UsbManager) activity.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(UsbScannerStandIn.device("/dev/bus/usb/001/002", 5889), true);
        ArrayList found = new ArrayList();
        manager.getAvailableScannersList2(found);
        UsbScannerDriver driver = (UsbScannerDriver) found.get(0);
        manager.connectToAvailableScanner2(driver.id);
        UsbScannerStandIn scanner = new UsbScannerStandIn(driver.usbConnection);

        PackageUpdateManager packageManager = PackageUpdateManager.getInstance();
        packageManager.context = activity;
        packageManager.scannerSdk = new ScannerMessage((short) 1, "");
        packageManager.scannerSdk.scannerManager = manager;
        packageManager.scannerSdk.commandSender = driver;
        write(new File(activity.getCacheDir(), "ZebraSMS/work/config_files/site.scncfg"), "<scannerconfig version=\"1\" app-version=\"2\">"
                + "<plug-in build=\"7\">DS<config-name>site</config-name><model>DS3678</model></plug-in><attrib_list>"
                + "<attribute><id>140</id><datatype>F</datatype><value>1</value></attribute>"
                + "<attribute><id>8</id><datatype>B</datatype><value>2</value></attribute></attrib_list></scannerconfig>");
        new ConfigTask(packageManager, 1).run();
        // One RSM attribute store (opcode 6) with both attributes: number, type and value.
        byte[] frame = scanner.frames.get(0);
        assertEquals(0x80, frame[1] & 0xff);
        assertArrayEquals(new byte[]{0, 12, 6, 0, 0, (byte) 140, 'F', 1, 0, 8, 'B', 2}, Arrays.copyOfRange(frame, 4, 16));

        // A file without its scannerconfig element is an invalid config file, and nothing is sent.
        write(new File(activity.getCacheDir(), "bad.scncfg"), "<attrib_list><attribute><id>1</id><datatype>B</datatype><value>1</value></attribute></attrib_list>");
        assertEquals(16, manager.executeScannerCommand(24, driver.id, "<inArgs><cmdArgs><arg-string>" + activity.getCacheDir() + "/bad.scncfg</arg-string></cmdArgs></inArgs>", new StringBuilder()));
        assertEquals(1, scanner.frames.size());

        PluginRuleParser rules = new PluginRuleParser();
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader("<rules><device firmwareUpdate=\"yes\"/>"
                + "<rule name=\"DS3678\"><pluginpath>plugins/DS3678.scnplg</pluginpath></rule><rule model_list=\"DS3678,DS8178\"/></rules>")), rules);
        assertEquals(1, rules.rules.size());
        assertEquals("plugins/DS3678.scnplg", ((PluginRule) rules.rules.get(0)).pluginPath);
        assertEquals("DS3678,DS8178", ((PluginRule) rules.rules.get(0)).modelList);
        assertTrue(rules.firmwareUpdateEnabled);
    }
}
