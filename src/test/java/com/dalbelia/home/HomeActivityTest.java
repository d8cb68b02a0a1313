/*
 * Checks that HomeActivity's three tab icons move its ViewPager to their page. Only the selected
 * tab's icon shows its "_click" drawable. icons() reads back the drawable resource each ImageView
 * was created from, so the highlight is compared by resource id rather than by pixels.
 */
package com.dalbelia.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends ScreenTestBase {

    private static final int[] TABS = {R.id.home, R.id.search, R.id.me};

    /**
     * Result follows the order of TABS (home, search, me), matching the expected arrays below.
     */
    private static int[] icons(HomeActivity home) {
        int[] ids = new int[TABS.length];
        for (int i = 0; i < TABS.length; i++) {
            ImageView icon = home.findViewById(TABS[i]);
            ids[i] = shadowOf(icon.getDrawable()).getCreatedFromResId();
        }
        return ids;
    }

    @Test
    public void tabIconsSwitchThePagesAndTheirHighlight() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.homePager);
        // The pages are inflated after setup, so the news list is polled for before its adapter is
        // read.
        waitUntil(() -> pager.findViewById(R.id.news_list) != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The first page's news list holds 10 items on first load.
        assertEquals(10, ((ListView) pager.findViewById(R.id.news_list)).getAdapter().getCount());
        assertArrayEquals(new int[] {R.drawable.home_click, R.drawable.search, R.drawable.me}, icons(home));

        home.findViewById(R.id.me).performClick();
        waitUntil(() -> true);
        // The me tab maps to page 2 and search to page 1, so the page index follows TABS order.
        assertEquals(2, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.mv_data));
        assertArrayEquals(new int[] {R.drawable.home, R.drawable.search, R.drawable.me_click}, icons(home));

        home.findViewById(R.id.search).performClick();
        waitUntil(() -> true);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.rv_progress));
        assertArrayEquals(new int[] {R.drawable.home, R.drawable.search_click, R.drawable.me}, icons(home));

        home.findViewById(R.id.home).performClick();
        waitUntil(() -> true);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(pager.findViewById(R.id.news_list));
        assertArrayEquals(new int[] {R.drawable.home_click, R.drawable.search, R.drawable.me}, icons(home));
    }
}
