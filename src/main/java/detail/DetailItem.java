/*
 * Adds no state or behavior; the constructor passes image, title and both links unchanged to
 * LinkItem.
 */
package detail;

import adapters.LinkItem;

/**
 * A product tile of ProductInfoDetailActivity: image, name, product link and support link.
 */
public class DetailItem extends LinkItem {

    public DetailItem(int image, String title, String primaryUrl, String secondaryUrl) {
        super(image, title, primaryUrl, secondaryUrl);
    }
}
