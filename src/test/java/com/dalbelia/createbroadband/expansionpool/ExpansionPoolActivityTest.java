/*
 * Checks the expansion pool screen: its title, twelve list rows each rendered as area, time and
 * status joined by spaces, and that tapping a row opens the detail screen with its own title.
 */
package com.dalbelia.createbroadband.expansionpool;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ExpansionPoolActivityTest extends ScreenTestBase {

    @Test
    public void twelveRowsAndATapOpensTheDetail() {
        ExpansionPoolActivity pool = Robolectric.buildActivity(ExpansionPoolActivity.class).setup().get();
        assertEquals("扩容池", text(pool, R.id.toolbar_title));
        ListView list = pool.findViewById(R.id.expansion_pools);
        ListAdapter adapter = list.getAdapter();
        assertEquals(12, adapter.getCount());
        assertEquals("龙泉 2017-3-8 未处理", row(list, 1));
        assertEquals("武侯区 2017-3-9 处理中", row(list, 2));
        assertEquals("上锦 2017-3-12 完成", row(list, 11));

        // The adapter's view for position 5 is passed as the clicked view, and the next started
        // activity must be the detail screen.
        list.performItemClick(adapter.getView(5, null, list), 5, 5);
        ExpansionPoolDetailActivity detail = next(pool, ExpansionPoolDetailActivity.class);
        assertEquals("扩容池详情", text(detail, R.id.toolbar_title));
    }

    private static String row(ListView list, int position) {
        // getView builds a fresh view for any position, so rows that are off screen can be read as
        // well.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.pool_area)).getText() + " "
                + ((TextView) row.findViewById(R.id.pool_time)).getText() + " "
                + ((TextView) row.findViewById(R.id.pool_status)).getText();
    }
}
