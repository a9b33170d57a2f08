/*
 * Holds a product tile's image and title views and the adapter that created it; DetailAdapter
 * fills both views from a LinkItem.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import listeners.ClickActionListener;

/**
 * A product tile; a tap opens one of the product's links (ClickActionListener kind 11).
 */
public class ProductInfoHolder extends RecyclerView.ViewHolder {
    public final DetailAdapter owner;
    public final ImageView image;
    public final TextView title;

    public ProductInfoHolder(DetailAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
        image = itemView.findViewById(R.id.iv_image);
        title = itemView.findViewById(R.id.tv_title);
        // The listener is attached once in the constructor, so it stays with the holder across
        // recycling.
        itemView.setOnClickListener(new ClickActionListener(11, this));
    }
}
