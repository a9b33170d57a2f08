package com.inet.barcodesetting.bluetooth_setting;

import app.barcode.ui.BeeperTask;
import app.barcode.ui.ConnectionClickListener;
import app.barcode.ui.ScannerEventHandler;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
        ArrayList scanners = availableScanners;
        scanners.add(scanner);
        // Always true right after add, so the info text keeps showing the first scanner ever
        // reported, not the newest.
        if (scanners.size() > 0) {
            DeviceInfo first = (DeviceInfo) scanners.get(0);
            infoText.setText(first.name + first.address);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492908);
        (sdkManager = new ScannerManager(this)).setDelegate(this);
        // Further SDK manager calls in onCreate come after this one and after setDelegate(this).
        sdkManager.setOperationalMode();
        statusText = (TextView) findViewById(2131297302);
        infoText = (TextView) findViewById(2131297300);
        extraText = (TextView) findViewById(2131297304);
        ((Button) findViewById(2131296404)).setOnClickListener(new ConnectionClickListener(this, 0));
        ((Button) findViewById(2131296405)).setOnClickListener(new ConnectionClickListener(this, 1));
        sdkManager.subscribeForEvents(241);

        // Turn on detection of available scanners unless it is already on.
        ScannerManager handler = sdkManager;
        Log.i(ScannerManager.tag, "dcssdkEnableAvailableScannersDetection() called");
        if (!handler.autoDetection) {
            handler.autoDetection = true;
            handler.discoverAvailableScanners(true);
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
