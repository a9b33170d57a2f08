/*
 * Shows SettingOptions.items through an OptionListAdapter and opens BluetoothSettingDetailActivity
 * for the tapped entry, with the entry's id passed as an int extra. activatedPosition is written
 * into the saved state only when it holds a real row. onViewCreated reads it back and marks that
 * row as checked.
 */
package app.barcode.ui;

import com.inet.barcodesetting.R;

import app.datamatrix.OptionListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.inet.barcodesetting.bluetooth_setting.BluetoothSettingDetailActivity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

public class SettingsListFragment extends ListFragment {

    /**
     * -1 equals GridView.INVALID_POSITION and means no row is checked. In this class the field
     * changes only when state is restored.
     */
    public int activatedPosition = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = requireActivity();
        final ArrayList items = SettingOptions.items;
        // The adapter gets the static list itself, so its rows and their order are those of
        // SettingOptions.
        final OptionListAdapter adapter = new OptionListAdapter(activity, R.layout.grid_item_barcode, items, 1);
        adapter.host = activity;
        adapter.items = items;
        setListAdapter(adapter);
        setHasOptionsMenu(true);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The key is written only for a real position, so on restore a missing key means no row
        // was checked.
        if (activatedPosition != GridView.INVALID_POSITION) {
            outState.putInt("activated_position", activatedPosition);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if ((savedInstanceState != null) && (savedInstanceState.containsKey("activated_position"))) {
            final int activatedPosition = savedInstanceState.getInt("activated_position");
            if (activatedPosition == GridView.INVALID_POSITION) {
                getListView().setItemChecked(this.activatedPosition, false);
            } else {
                getListView().setItemChecked(activatedPosition, true);
            }
            this.activatedPosition = activatedPosition;
        }
    }

    @Override
    public final void onListItemClick(ListView listView, View view, int position, long id) {
        Intent intent = new Intent(requireContext(), BluetoothSettingDetailActivity.class);
        // If the detail activity is already in the task, the activities above it are closed rather
        // than another copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // position indexes SettingOptions.items directly, which matches because the adapter shows
        // that same list. The id string is parsed, so "2131296387" becomes the int 2131296387.
        intent.putExtra("settingItemId", Integer.parseInt(SettingOptions.items.get(position).id));
        startActivity(intent);
    }

}
