/*
 * Backs a RecyclerView whose rows are all of one kind, fixed when the adapter is made.
 * onCreateViewHolder picks the holder and layout by kind, and onBindViewHolder casts the item at
 * each position to the matching model type. Items are appended through add or addItem, and each
 * holder keeps this adapter as its owner.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import java.util.ArrayList;

import util.DetailClickContext;

/**
 * The list of the other-settings and product-info screens. kind 0 shows article links
 * (DetailItem), kind 1 icon rows (SettingEntry), kind 2 product tiles (LinkItem). A tap is
 * handled by ClickActionListener through helper; while helper is null taps do nothing.
 */
public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    /**
     * Raw list: every element must be the model type that kind selects, or the cast in
     * onBindViewHolder throws ClassCastException.
     */
    public ArrayList items = new ArrayList();
    public DetailClickContext helper;

    public DetailAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Neither add nor addItem notifies the RecyclerView, so items added after it is shown appear
     * only after a notify call.
     */
    public void add(Object item) {
        items.add(item);
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void setOnItemClickListener(DetailClickContext helper) {
        this.helper = helper;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // viewType is ignored, and any kind other than 0 or 1 falls to product tiles; for example,
        // kind 2 and kind 7 both inflate item_product.
        switch (kind) {
            case 0:
                return new DetailHolder(this, inflater.inflate(R.layout.item_detail_link, parent, false));
            case 1:
                return new SettingHolder(this, inflater.inflate(R.layout.item_setting, parent, false));
            default:
                return new ProductInfoHolder(this, inflater.inflate(R.layout.item_product, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (kind) {
            case 0:
                ((DetailHolder) holder).title.setText(((DetailItem) items.get(position)).title);
                break;
            case 1:
                SettingEntry entry = (SettingEntry) items.get(position);
                ((SettingHolder) holder).title.setText(entry.title);
                ((SettingHolder) holder).icon.setImageResource(entry.icon);
                break;
            default:
                LinkItem item = (LinkItem) items.get(position);
                ((ProductInfoHolder) holder).title.setText(item.title);
                ((ProductInfoHolder) holder).image.setImageResource(item.image);
        }
    }
}
