/*
 * Holds an icon row's icon and title views and its adapter; DetailAdapter sets both views from a
 * SettingEntry when its kind is 1.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import listeners.ClickActionListener;

/**
 * An icon row; a tap opens the row's category screen (ClickActionListener kind 10).
 */
public class SettingHolder extends RecyclerView.ViewHolder {
    public final DetailAdapter owner;
    public final ImageView icon;
    public final TextView title;

    public SettingHolder(DetailAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        icon = itemView.findViewById(R.id.iv_icon);
        title = itemView.findViewById(R.id.tv_title);
        // The listener is set once here, so it serves every SettingEntry this holder is later
        // bound to.
        itemView.setOnClickListener(new ClickActionListener(10, this));
    }
}
