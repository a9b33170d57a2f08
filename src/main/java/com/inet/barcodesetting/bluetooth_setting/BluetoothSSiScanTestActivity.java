package com.inet.barcodesetting.bluetooth_setting;

import app.barcode.ui.BeeperTask;
import app.barcode.ui.ConnectionClickListener;
import app.barcode.ui.ScannerEventHandler;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import h.k_2;

import java.util.ArrayList;

import bluetooth2.m_2;
import bluetooth2.n_2;
import bluetooth2.t_2;
import bluetooth2.v_2;

/**
 * Scan test screen that talks to the scanner through the scanner SDK, shows the
 * connection state and the first reported scanner, and can make the scanner beep.
 */
public class BluetoothSSiScanTestActivity extends k_2 implements n_2 {
    /**
     * Static, so the value is shared by all instances and outlives recreation; written in h and
     * read by beeperAction.
     */
    public static int scannerId;
    public t_2 sdkManager;
    public TextView statusText;
    public TextView infoText;
    public TextView attrText;
    public final ArrayList availableScanners = new ArrayList<>();

    public BluetoothSSiScanTestActivity() {
        // Created for its side effects only; the instance is not kept.
        new ScannerEventHandler(this);
    }

    public void beeperAction(View view) {
        // The scanner id is built into the XML string; before any connection it is still 0, or
        // else the last id set.
        String[] inXMLArray = {"<inArgs><scannerID>" + scannerId + "</scannerID><cmdArgs><arg-int>1</arg-int></cmdArgs></inArgs>"};
        StringBuilder response = new StringBuilder();
        new BeeperTask(this, scannerId, response, 0).execute(inXMLArray);
    }

    @Override
    public final void e(int id, byte[] data) {}

    @Override
    public final void f() {
        statusText.setText("DisConnected");
    }

    @Override
    public final void h(v_2 scanner) {
        scannerId = scanner.a;
        statusText.setText("Connected");
    }

    @Override
    public final void k(v_2 scanner) {
        ArrayList scanners = availableScanners;
        scanners.add(scanner);
        // Always true right after add, so the info text keeps showing the first scanner ever
        // reported, not the newest.
        if (scanners.size() > 0) {
            m_2 first = (m_2) scanners.get(0);
            infoText.setText(first.d + first.e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492908);
        (sdkManager = new t_2(this)).t(this);
        // Further SDK manager calls in onCreate come after this one and after t(this).
        sdkManager.u();
        statusText = (TextView) findViewById(2131297302);
        infoText = (TextView) findViewById(2131297300);
        attrText = (TextView) findViewById(2131297304);
        ((Button) findViewById(2131296404)).setOnClickListener(new ConnectionClickListener(this, 0));
        ((Button) findViewById(2131296405)).setOnClickListener(new ConnectionClickListener(this, 1));
        sdkManager.v(241);

        // Turn on detection of available scanners unless it is already on.
        t_2 handler = sdkManager;
        Log.i(t_2.v, "dcssdkEnableAvailableScannersDetection() called");
        if (!handler.d) {
            handler.d = true;
            handler.y(true);
        } else {
            Log.i(t_2.v, "dcssdkEnableAvailableScannersDetection() No change in availableScannerDetection");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        sdkManager = null;
    }
}
