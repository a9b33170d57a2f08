/*
 * Walks the settings list into one category and from there to a link. A row in the nine-row list
 * opens OtherSettingDetailActivity with the row position and title as extras, and the test feeds
 * that same Intent to build the detail screen, whose rows start browser Intents.
 */
package com.inet.barcodesetting.other_settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.inet.barcodesetting.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherSettingActivityTest {

    private static void tap(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The rows are laid out on the main looper, so it is idled first;
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void rowOpensItsCategoryAndALinkOpensTheBrowserOrToasts() {
        OtherSettingActivity settings = Robolectric.setupActivity(OtherSettingActivity.class);
        assertEquals(9, settings.recyclerView.getAdapter().getItemCount());

        tap(settings.recyclerView, 2);
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(OtherSettingDetailActivity.class.getName(), open.getComponent().getClassName());
        // The position comes through unchanged, and the title from R.string.online_report is what
        // the detail screen shows in its action bar.
        assertEquals(2, open.getIntExtra("position", -1));
        String title = settings.getString(R.string.online_report);
        assertEquals(title, open.getStringExtra("title"));

        OtherSettingDetailActivity detail = Robolectric.buildActivity(OtherSettingDetailActivity.class, open).setup().get();
        assertEquals(title, detail.getSupportActionBar().getTitle());
        assertEquals(6, detail.recyclerView.getAdapter().getItemCount());
        tap(detail.recyclerView, 1);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Row 1 of this category opens its URL with ACTION_VIEW.
        assertEquals("https://notes.example/scanner/222316843200", view.getDataString());

        // With no app to take the link, the screen shows the toast instead of crashing.
        shadowOf(detail.getApplication()).checkActivities(true);
        tap(detail.recyclerView, 1);
        assertEquals("No application can handle this request. Please install a webbrowser", ShadowToast.getTextOfLatestToast());
    }
}
