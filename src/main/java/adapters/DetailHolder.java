/*
 * Holds the title view of an article-link row and the adapter that created it.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import listeners.ClickActionListener;

/**
 * An article-link row; a tap opens its link (ClickActionListener kind 9).
 */
public class DetailHolder extends RecyclerView.ViewHolder {
    public final DetailAdapter owner;
    public final TextView title;

    public DetailHolder(DetailAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        title = itemView.findViewById(R.id.tv_title);
        // The listener is attached once here, so a recycled holder keeps the same one for every
        // item it is bound to.
        itemView.setOnClickListener(new ClickActionListener(9, this));
    }
}
