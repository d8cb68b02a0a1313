/*
 * Tests the home tab of the main screen after login: which screen each icon starts and with which
 * "to" extra, which icons each department may use, and the news list. homeTab sets the main field
 * that click reads, so homeTab must run first. Calling it again logs in as another department and
 * replaces main.
 */
package com.dalbelia.createbroadband.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.MainActivity;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.expansionpool.ExpansionPoolActivity;
import com.dalbelia.createbroadband.progress.ProgressActivity;
import com.dalbelia.createbroadband.sheet.FullDoseTableActivity;
import com.dalbelia.home.homeview.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeFragmentTest extends ScreenTestBase {

    private MainActivity main;

    /** The home tab of the screen the app opens after login, for that department's user. */
    private View homeTab(int department) throws Exception {
        login(department);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is attached after setup, so the test waits until rl_replace holds a
        // HomeFragment.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.rl_replace) instanceof HomeFragment);
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_replace).getView();
    }

    /** Clicks the icon and gives the screen it starts with its "to" extra, or null when none starts. */
    private String click(View home, int icon) {
        home.findViewById(icon).performClick();
        // getNextStartedActivity hands out started intents in order and removes them, so each
        // click sees only what it started itself. It returns null when an icon only shows a toast.
        Intent started = shadowOf(main).getNextStartedActivity();
        return started == null ? null
                : started.getComponent().getClassName() + " " + started.getStringExtra("to");
    }

    private static String screen(Class<?> type, String to) {
        return type.getName() + " " + to;
    }

    @Test
    public void eachIconOpensItsScreenWithItsExtra() throws Exception {
        View home = homeTab(1);
        assertEquals(screen(FullDoseTableActivity.class, "new"), click(home, R.id.h_create_bd));
        assertEquals(screen(FullDoseTableActivity.class, "add"), click(home, R.id.h_add_bd));
        assertEquals(screen(FullDoseTableActivity.class, "expansion"), click(home, R.id.h_expansion_bd));
        assertEquals(screen(ProgressActivity.class, "review"), click(home, R.id.h_review_progress));
        assertEquals(screen(ProgressActivity.class, "progress"), click(home, R.id.h_progress_search));
        assertEquals(screen(ProgressActivity.class, "report"), click(home, R.id.h_progress_report));
        assertEquals(screen(ExpansionPoolActivity.class, null), click(home, R.id.h_expansion_pool));
        // Besides starting the full-dose table, the management icon also shows a toast.
        assertEquals(screen(FullDoseTableActivity.class, "fulldose"), click(home, R.id.h_management));
        assertEquals("点击管理", toast());
    }

    @Test
    public void applyIconsFollowTheDepartment() throws Exception {
        View home = homeTab(10);
        assertEquals(screen(FullDoseTableActivity.class, "new"), click(home, R.id.h_create_bd));
        assertEquals(screen(FullDoseTableActivity.class, "add"), click(home, R.id.h_add_bd));
        // Department 10 may apply for new builds and supplements but not for expansions;
        // department 9 may apply only for expansions.
        assertNull(click(home, R.id.h_expansion_bd));
        assertEquals("对不起你没有相应的申请权限", toast());

        home = homeTab(9);
        assertNull(click(home, R.id.h_create_bd));
        assertEquals("对不起你没有扩容申请权限", toast());
        assertNull(click(home, R.id.h_add_bd));
        assertEquals(screen(FullDoseTableActivity.class, "expansion"), click(home, R.id.h_expansion_bd));
    }

    @Test
    public void newsListShowsTenItemsAndOpensTheDetail() throws Exception {
        View home = homeTab(1);
        ListView news = home.findViewById(R.id.news_list);
        assertEquals(10, news.getAdapter().getCount());
        // getView builds row 3 directly, so the row does not need to be on screen.
        View row = news.getAdapter().getView(3, null, news);
        assertEquals("中国移动2016年净利近6倍于电信", text(row, R.id.news_title));
        assertEquals("2017/2/27 15:40:10", text(row, R.id.news_time));

        news.performItemClick(row, 3, 3);
        NewsDetailActivity detail = next(main, NewsDetailActivity.class);
        assertEquals("新闻详情", text(detail, R.id.toolbar_title));
    }

    /**
     * Reads text from a view inside the given row rather than from a screen.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
