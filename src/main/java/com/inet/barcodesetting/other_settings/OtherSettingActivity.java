/*
 * Shows a portrait-only list of nine setting entries in a RecyclerView, each a SettingItem made
 * from a string label and an icon. The rows appear in the order they are added. A click helper is
 * attached once the adapter holds every row and sits on the list. The toolbar's up arrow acts as
 * Back.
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

public class OtherSettingActivity extends AppContext {

    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);

        // The screen is locked to portrait, whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        recyclerView = findViewById(R.id.recyclerView);
        // The list's own size does not change when rows change, so the RecyclerView can skip
        // re-measuring itself.
        recyclerView.setHasFixedSize(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        DetailAdapter adapter = new DetailAdapter(1);


        adapter.add(new SettingItem(getString(R.string.register), R.mipmap.ic_register));

        adapter.add(new SettingItem(getString(R.string.reset_passwd), R.mipmap.ic_reset_passwd));

        adapter.add(new SettingItem(getString(R.string.online_report), R.mipmap.ic_info));

        adapter.add(new SettingItem(getString(R.string.login), R.mipmap.ic_customer_service_human));

        adapter.add(new SettingItem(getString(R.string.check_network), R.mipmap.ic_network));

        adapter.add(new SettingItem(getString(R.string.countries), R.mipmap.ic_google_maps));

        adapter.add(new SettingItem(getString(R.string.app_info), R.mipmap.ic_app_info));

        adapter.add(new SettingItem(getString(R.string.software_user), R.mipmap.ic_software_authors));

        adapter.add(new SettingItem(getString(R.string.device), R.mipmap.ic_device));

        recyclerView.setAdapter(adapter);

        // The helper is assigned last, after all nine rows exist and the adapter is attached to
        // the list.
        adapter.helper = new DetailClickContext(this, adapter, 5, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in onCreate sends this id; it is handled as Back, and other items
        // go to the default handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
