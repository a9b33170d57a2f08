package com.inet.barcodesetting.bluetooth_setting;

import app.barcode.ui.BeeperTask;
import app.barcode.ui.ConnectionClickListener;
import app.barcode.ui.ScannerEventHandler;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.inet.barcodesetting.R;

import host.AppContext;

import java.util.ArrayList;

import bluetooth2.BaseCommandSender;
import bluetooth2.DeviceInfo;
import bluetooth2.ScannerListener;
import bluetooth2.ScannerManager;

/**
 * Scan test screen that talks to the scanner through the scanner SDK, shows the
 * connection state and the first reported scanner, and can make the scanner beep.
 */
public class BluetoothSSiScanTestActivity extends AppContext implements ScannerListener {
    /**
     * Static, so the value is shared by all instances and outlives recreation; written in onSessionEstablished and
     * read by beeperAction.
     */
    public static int scannerId;
    public ScannerManager sdkManager;
    public TextView statusText;
    public TextView infoText;
    public TextView extraText;
    public final ArrayList availableScanners = new ArrayList<>();
    /** Brings the SDK's events, which arrive on other threads, to this screen's main thread. */
    public final ScannerEventHandler eventHandler;

    public BluetoothSSiScanTestActivity() {
        eventHandler = new ScannerEventHandler(this);
    }

    public void beeperAction(View view) {
        // The scanner id is built into the XML string; before any connection it is still 0, or
        // else the last id set.
        String[] inXMLArray = {"<inArgs><scannerID>" + scannerId + "</scannerID><cmdArgs><arg-int>1</arg-int></cmdArgs></inArgs>"};
        StringBuilder response = new StringBuilder();
        new BeeperTask(this, scannerId, response, 0).execute(inXMLArray);
    }

    @Override
    public final void onDataReceived(int id, byte[] data) {
        eventHandler.obtainMessage(30, new String(data)).sendToTarget();
    }

    @Override
    public final void onDisconnected() {
        statusText.setText("DisConnected");
        eventHandler.sendEmptyMessage(32);
    }

    @Override
    public final void onSessionEstablished(BaseCommandSender scanner) {
        scannerId = scanner.id;
        statusText.setText("Connected");
        eventHandler.sendEmptyMessage(31);
    }

    @Override
    public final void onScannerAppeared(BaseCommandSender scanner) {
        availableScanners.add(scanner);
        // Always true right after add, so the info text keeps showing the first scanner ever
        // reported, not the newest.
        if (availableScanners.size() > 0) {
            DeviceInfo first = (DeviceInfo) availableScanners.get(0);
            infoText.setText(first.name + first.address);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_scan_ssi_test);
        (sdkManager = new ScannerManager(this)).setDelegate(this);
        // Further SDK manager calls in onCreate come after this one and after setDelegate(this).
        sdkManager.setOperationalMode();
        statusText = findViewById(R.id.tv_ssi_status);
        infoText = findViewById(R.id.tv_ssi_info);
        extraText = findViewById(R.id.tv_ssi_extra);
        findViewById(R.id.btn_connect).setOnClickListener(new ConnectionClickListener(this, 0));
        findViewById(R.id.btn_disconnect).setOnClickListener(new ConnectionClickListener(this, 1));
        sdkManager.subscribeForEvents(241);

        // Turn on detection of available scanners unless it is already on.
        Log.i(ScannerManager.tag, "dcssdkEnableAvailableScannersDetection() called");
        if (!sdkManager.autoDetection) {
            sdkManager.autoDetection = true;
            sdkManager.discoverAvailableScanners(true);
        } else {
            Log.i(ScannerManager.tag, "dcssdkEnableAvailableScannersDetection() No change in availableScannerDetection");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        sdkManager = null;
    }
}
