/*
 * Immutable model of one product tile, bound by DetailAdapter when the adapter's kind is neither 0
 * nor 1.
 */
package adapters;

/**
 * One product tile: its image, its name, and the two links a tap chooses between by
 * Prefs.useFirstLink.
 */
public class LinkItem {
    /**
     * A drawable resource id, passed to ImageView.setImageResource.
     */
    public final int image;
    public final String title;
    public final String primaryUrl;
    public final String secondaryUrl;

    public LinkItem(int image, String title, String primaryUrl, String secondaryUrl) {
        this.image = image;
        this.title = title;
        this.primaryUrl = primaryUrl;
        this.secondaryUrl = secondaryUrl;
    }
}
