/*
 * Holds a copied list of items together with a separately supplied size, and its equality and hash
 * depend on the items alone.
 */
package mapping;

import java.util.ArrayList;

public final class IndexedList {
    public final int size;
    public final ArrayList items;

    public IndexedList(ArrayList items, int size) {
        this.items = new ArrayList(items);
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        // size is not compared, so lists with equal items but different size values are equal.
        if (!(obj instanceof IndexedList)) return false;
        return this.items.equals(((IndexedList) obj).items);
    }

    @Override
    public int hashCode() {
        return items.hashCode() ^ Boolean.FALSE.hashCode();
    }

    @Override
    public String toString() {
        return "{ " + items + " }";
    }
}
