/*
 * Immutable holder whose three final fields are copied from the constructor as given; kind is not
 * checked against any range and adapter may be any RecyclerView adapter.
 */
package util;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What a tap on a DetailAdapter row needs: the screen showing the list, the list's adapter, and
 * the screen's kind (5 other settings, 6 article links, 7 product categories, 8 product tiles).
 * ClickActionListener opens the next screen or the link from it.
 */
public final class DetailClickContext {
    public final Activity host;
    public final RecyclerView.Adapter adapter;
    public final int kind;

    // Every screen passes false for the last argument; nothing reads it.
    public DetailClickContext(Activity host, RecyclerView.Adapter adapter, int kind, boolean unused) {
        this.host = host;
        this.adapter = adapter;
        this.kind = kind;
    }
}
