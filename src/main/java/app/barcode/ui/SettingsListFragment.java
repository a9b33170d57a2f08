package app.barcode.ui;

import app.datamatrix.OptionListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.inet.barcodesetting.bluetooth_setting.BluetoothSettingDetailActivity;

import e0.O_2;

import java.util.ArrayList;

public class SettingsListFragment extends O_2 {

    /**
     * -1 equals GridView.INVALID_POSITION, meaning nothing is checked.
     */
    public int activatedPosition = -1;

    @Override
    public final void E(Bundle savedInstanceState) {
        super.E(savedInstanceState);
        final h.k_2 activity = o();
        final ArrayList items = SettingOptions.items;
        final OptionListAdapter adapter = new OptionListAdapter(activity, 2131492925, items, 1);
        adapter.activity = activity;
        adapter.items = items;
        f0(adapter);
        Z();
    }

    @Override
    public final void J() {
        I = true;
    }

    @Override
    public final void N() {
        I = true;
    }

    @Override
    public final void O(Bundle outState) {
        // Only a real position is saved, so a missing key on restore means nothing was checked.
        if (activatedPosition != GridView.INVALID_POSITION) {
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @Override
    public final void R(Bundle savedInstanceState) {
        c0();
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("activated_position"))) {
            final int activatedPosition = savedInstanceState.getInt("activated_position");
            if (activatedPosition == GridView.INVALID_POSITION) {
                c0();
                e0.setItemChecked(this.activatedPosition, false);
            } else {
                c0();
                e0.setItemChecked(activatedPosition, true);
            }
            this.activatedPosition = activatedPosition;
        }
    }

    @Override
    public final void d0(int position) {
        Intent intent = new Intent(o(), BluetoothSettingDetailActivity.class);
        // CLEAR_TOP reuses a detail activity already in the task and finishes those above it,
        // instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // position indexes SettingOptions.items directly, so the adapter must show that same list
        // in the same order. A non-numeric id throws NumberFormatException.
        intent.putExtra("settingItemId", Integer.parseInt(SettingOptions.items.get(position).id));
        b0(intent);
    }

}
