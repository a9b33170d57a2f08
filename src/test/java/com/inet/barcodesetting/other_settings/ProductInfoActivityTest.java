/*
 * Follows product info from its eight-category list into a two-column grid and checks which link a
 * tile opens. Prefs.useFirstLink is a static flag read when a tile is tapped, so the test flips it
 * between taps and resetPrefs sets it back to false after every test, because static state
 * outlives a single test.
 */
package com.inet.barcodesetting.other_settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.Prefs;

@RunWith(RobolectricTestRunner.class)
public class ProductInfoActivityTest {

    @After
    public void resetPrefs() {
        Prefs.useFirstLink = false;
    }

    private static void tap(RecyclerView list, int position) {
        // The rows are laid out on the main looper, so it is idled before a row is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void categoryOpensItsGridAndATileOpensTheLinkPrefsChooses() {
        ProductInfoActivity products = Robolectric.setupActivity(ProductInfoActivity.class);
        assertEquals(8, products.recyclerView.getAdapter().getItemCount());

        tap(products.recyclerView, 1);
        Intent open = shadowOf(products).getNextStartedActivity();
        assertEquals(ProductInfoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("position", -1));
        // Category 1 carries R.string.product_printer as the title extra.
        assertEquals(products.getString(R.string.product_printer), open.getStringExtra("title"));

        ProductInfoDetailActivity grid = Robolectric.buildActivity(ProductInfoDetailActivity.class, open).setup().get();
        assertEquals(2, ((GridLayoutManager) grid.recyclerView.getLayoutManager()).getSpanCount());

        // With the flag set, tile 0 opens its first link; with the flag cleared, the same tile
        // opens its second, longer link.
        Prefs.useFirstLink = true;
        tap(grid.recyclerView, 0);
        Intent first = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, first.getAction());
        assertEquals("https://www.zebra.com/ZT600", first.getDataString());

        Prefs.useFirstLink = false;
        tap(grid.recyclerView, 0);
        assertEquals("https://www.zebra.com/us/en/support-downloads/printers/industrial/zt610.html#manuals",
                shadowOf(grid).getNextStartedActivity().getDataString());
    }
}
