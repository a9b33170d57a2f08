/*
 * Caches list row heights by position and evicts the oldest-added position once maxSize entries
 * are held. heights and order have no initializer here, so both must be assigned before add or get
 * is called.
 */
package cache;

import android.util.SparseIntArray;

import java.util.ArrayList;

/** Heights of list rows by position, keeping the maxSize most recently added. */
public final class SizeCache {
    public SparseIntArray heights;
    public ArrayList<Integer> order;
    public int maxSize;

    /**
     * A height equal to the stored one changes nothing. Example with maxSize 2 and order [3, 5]:
     * add(7, 40) evicts 3, leaving [5, 7].
     */
    public final void add(int position, int height) {
        if (heights.get(position, -1) != height) {
            // The Integer cast removes the position by value, not the entry at that index.
            order.remove((Integer) position);
            if (order.size() == maxSize) {
                heights.delete(order.remove(0));
            }
            heights.put(position, height);
            order.add(position);
        }
    }

    public final int get(int position) {
        return heights.get(position, -1);
    }

    public final void clear() {
        heights.clear();
        order.clear();
    }
}
