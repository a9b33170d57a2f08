/*
 * Builds the product-category screen, locked to portrait: a list of eight titled images added in a
 * fixed order, with taps handled by a DetailClickContext attached to the adapter. onCreate does
 * all the setup, and the action bar's Up arrow behaves like Back.
 */
package com.inet.barcodesetting.other_settings;

import adapters.DetailAdapter;
import settings.SettingItem;

import util.DetailClickContext;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import host.AppContext;

/**
 * The product categories. Row n opens ProductInfoDetailActivity with "position" n and the row's
 * title, so the row order must follow the case numbers there.
 */
public class ProductInfoActivity extends AppContext {

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or recyclerView would be null.
        setContentView(R.layout.activity_base_recycler_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        recyclerView = findViewById(R.id.recyclerView);
        // The list's size does not depend on its contents, so adapter changes need no new layout
        // of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DetailAdapter adapter = new DetailAdapter(1);
        // Each row pairs a localized title with an image; the order of these eight calls fixes
        // positions 0 to 7.
        adapter.add(new SettingItem(getString(R.string.product_mobile_computer), R.drawable.tc15));
        adapter.add(new SettingItem(getString(R.string.product_printer), R.drawable.zt610));
        adapter.add(new SettingItem(getString(R.string.product_scanner), R.drawable.ds36x8));
        adapter.add(new SettingItem(getString(R.string.product_rfid), R.drawable.product_rf45));
        adapter.add(new SettingItem(getString(R.string.product_tablet), R.drawable.et40_45));
        adapter.add(new SettingItem(getString(R.string.product_fixed_scanner), R.drawable.fs10));
        adapter.add(new SettingItem(getString(R.string.product_software), R.drawable.product_123scan));
        adapter.add(new SettingItem(getString(R.string.product_oem), R.drawable.se488304));
        recyclerView.setAdapter(adapter);

        // The click helper is attached after setAdapter. No tap can arrive before onCreate
        // returns, so every tap goes through it.
        adapter.helper = new DetailClickContext(this, adapter, 7, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate reports android.R.id.home; it acts as Back and is
        // consumed, and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
