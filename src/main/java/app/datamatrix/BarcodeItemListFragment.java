/*
 * Shows the barcode setting categories as a list and opens a detail screen for the tapped row.
 * onCreate fills the shared Prefs.titles list with localized titles, then binds an adapter over
 * SettingRegistry.items. If SettingRegistry is first touched here, its static block reads those
 * titles, so they must be filled before the adapter line. The checked row position lives in
 * activatedPosition. It is written to the saved state and restored in onActivityCreated. A tap
 * passes the tapped item's numeric id to SettingsDetailActivity.
 */
package app.datamatrix;

import app.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import com.inet.barcodesetting.basic_setting.SettingsDetailActivity;

import androidx.fragment.app.ListFragment;

import androidx.fragment.app.FragmentActivity;

import settings.Prefs;

import java.util.ArrayList;

public class BarcodeItemListFragment extends ListFragment {
    /**
     * -1 means no row is checked; any other value is a list position.
     */
    public int activatedPosition = -1;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A fresh list is built on each onCreate. SettingRegistry's static block reads entries 0
        // to 12 by index when that class first loads, so these adds must come before
        // SettingRegistry.items is used below.
        Prefs.titles = new ArrayList();
        Prefs.titles.add(getString(R.string.barcode_general));
        Prefs.titles.add(getString(R.string.barcode_powersave));
        Prefs.titles.add(getString(R.string.priority_reading));
        Prefs.titles.add(getString(R.string.barcode_nogood_read));
        Prefs.titles.add(getString(R.string.scan_options));
        Prefs.titles.add(getString(R.string.barcode_1bar1bar));
        Prefs.titles.add(getString(R.string.barcode_1bar2bar));
        Prefs.titles.add(getString(R.string.add_on));
        Prefs.titles.add(getString(R.string.amc));
        Prefs.titles.add(getString(R.string.data_matrix));
        Prefs.titles.add(getString(R.string.micro_pdf));
        Prefs.titles.add(getString(R.string.pdf_417));
        Prefs.titles.add(getString(R.string.micro_qr));
        Prefs.titles.add(getString(R.string.micro_qr));
        FragmentActivity activity = requireActivity();
        // The constructor leaves host and items unset, so both are assigned before setListAdapter receives the
        // adapter.
        OptionListAdapter adapter = new OptionListAdapter(activity, R.layout.grid_item, SettingRegistry.items, 0);
        adapter.host = activity;
        adapter.items = SettingRegistry.items;
        setListAdapter(adapter);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The list screen takes the full-screen action out of the menu it is given.
        menu.removeItem(R.id.action_fullscreen);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        // Only a real selection is saved, so a restore without the key leaves activatedPosition at
        // -1.
        if (this.activatedPosition != -1) {
            bundle.putInt("activated_position", this.activatedPosition);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        getListView();
        // A saved position is re-checked in the list. A saved -1 instead unchecks the row held in
        // activatedPosition before that field is overwritten.
        if (bundle != null && bundle.containsKey("activated_position")) {
            int position = bundle.getInt("activated_position");
            if (position == -1) {
                getListView();
                getListView().setItemChecked(this.activatedPosition, false);
            } else {
                getListView();
                getListView().setItemChecked(position, true);
            }
            this.activatedPosition = position;
        }
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {
        Intent intent = new Intent(requireActivity(), SettingsDetailActivity.class);
        // CLEAR_TOP reuses a detail activity already in the task instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The row's string id is parsed to an int, so each registered id must be decimal digits.
        // The position indexes SettingRegistry.items directly, which matches the adapter's row
        // order.
        intent.putExtra("settingItemId", Integer.parseInt(((SettingItem) SettingRegistry.items.get(position)).id));
        startActivity(intent);
    }
}
