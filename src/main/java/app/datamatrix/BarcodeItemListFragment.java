package app.datamatrix;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import com.inet.barcodesetting.basic_setting.SettingsDetailActivity;

import e0.O_2;

import h.k_2;

import settings.Prefs;

import java.util.ArrayList;

/**
 * Grid of setting categories. Tapping a tile opens SettingsDetailActivity for that tile's id.
 */
public class BarcodeItemListFragment extends O_2 {
    /**
     * -1 means no row is activated, and in that case nothing is saved.
     */
    public int activatedPosition = -1;

    @Override
    public final void E(Bundle bundle) {
        super.E(bundle);
        // SettingRegistry reads these titles in its static initializer. This list must therefore
        // be filled before that class is first touched below. Titles rebuilt later never reach the
        // already built registry items, and the registry reads indices 0 to 12 only.
        Prefs.titles = new ArrayList();
        Prefs.titles.add(u(R.string.barcode_general));
        Prefs.titles.add(u(R.string.barcode_powersave));
        Prefs.titles.add(u(R.string.priority_reading));
        Prefs.titles.add(u(R.string.barcode_nogood_read));
        Prefs.titles.add(u(2131886214));
        Prefs.titles.add(u(R.string.barcode_1bar1bar));
        Prefs.titles.add(u(R.string.barcode_1bar2bar));
        Prefs.titles.add(u(R.string.add_on));
        Prefs.titles.add(u(R.string.amc));
        Prefs.titles.add(u(R.string.data_matrix));
        Prefs.titles.add(u(R.string.micro_pdf));
        Prefs.titles.add(u(R.string.pdf_417));
        Prefs.titles.add(u(R.string.micro_qr));
        Prefs.titles.add(u(R.string.micro_qr));
        k_2 activity = o();
        // The constructor leaves host and items unset, so both are assigned before f0 receives the
        // adapter.
        OptionListAdapter adapter = new OptionListAdapter(activity, R.layout.grid_item, SettingRegistry.items, 0);
        adapter.host = activity;
        adapter.items = SettingRegistry.items;
        f0(adapter);
        Z();
    }

    @Override
    public final void F(Menu menu, MenuInflater menuInflater) {
        menu.removeItem(R.id.action_fullscreen);
    }

    @Override
    public final void J() {
        this.I = true;
    }

    @Override
    public final void N() {
        this.I = true;
    }

    @Override
    public final void O(Bundle bundle) {
        if (this.activatedPosition != -1) {
            bundle.putInt("activated_position", this.activatedPosition);
        }
    }

    @Override
    public final void R(Bundle bundle) {
        c0();
        if (bundle != null && bundle.containsKey("activated_position")) {
            int i = bundle.getInt("activated_position");
            if (i == -1) {
                c0();
                e0.setItemChecked(this.activatedPosition, false);
            } else {
                c0();
                e0.setItemChecked(i, true);
            }
            this.activatedPosition = i;
        }
    }

    @Override
    public final void d0(int i) {
        Intent intent = new Intent(o(), SettingsDetailActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(67108864);
        // Ids are kept as decimal strings and parsed here. A non-numeric id throws
        // NumberFormatException.
        intent.putExtra("settingItemId", Integer.parseInt(((SettingItem) SettingRegistry.items.get(i)).id));
        b0(intent);
    }
}
