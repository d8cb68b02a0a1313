/*
 * Checks the step list that ProgressDetailsActivity shows for new builds and expansions. The first
 * test reaches the screen through the home 进度查询 entry with records on the server; the second opens
 * it directly with a hand-built Bundle for every scheduleStatus. The constant arrays give, in step
 * order, the titles, the date fields or dates, and the result words. assertSteps compares them
 * with each row of the ListView for a given number of reached steps.
 */
package com.dalbelia.createbroadband.progress;

import static com.dalbelia.createbroadband.progress.ProgressListTest.click;
import static com.dalbelia.createbroadband.progress.ProgressListTest.expansion;
import static com.dalbelia.createbroadband.progress.ProgressListTest.fromHome;
import static com.dalbelia.createbroadband.progress.ProgressListTest.place;
import static com.dalbelia.createbroadband.progress.ProgressListTest.reason;
import static com.dalbelia.createbroadband.progress.ProgressListTest.record;
import static com.dalbelia.createbroadband.progress.ProgressListTest.row;
import static com.dalbelia.createbroadband.progress.ProgressListTest.send;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.review.bean.ExpansionDataTable;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** 进度查询: the timeline ProgressDetailsActivity shows for a record. */
public class ProgressDetailsTest extends ScreenTestBase {

    /**
     * NEW_STEPS, NEW_DATES and NEW_WORDS run in parallel: index i is step i's title, the record
     * field holding its date, and its result word.
     */
    private static final String[] NEW_STEPS = {"片区申请", "区县市场部", "区县网络部", "区县分管", "市公司市场部", "市公司业务部",
            "设计院", "全业务", "施工单位", "外包部", "验收成果"};
    private static final String[] NEW_DATES = {"createAppDate", "countyMDExamineDate", "countyNDExamineDate",
            "countyMBExamineDate", "cityMDExamineDate", "sdExamineDate", "diExamineDate", "sdExaminePaperDate",
            "uploadDate", "mmExamineDate", "countyNDAcceptDate"};
    private static final String[] NEW_WORDS = {"申请", "通过", "通过", "通过", "通过", "通过", "设计完成", "通过", "施工完成",
            "通过", "通过"};
    private static final String[] EXPANSION_STEPS = {"装维人员申请", "片区销售人员审核", "区县市场部审核", "区县网络部审核",
            "区县分公司副总审核", "市公司全业务部审核", "扩容施工", "区县网络部验收"};
    /**
     * The eight expansion steps have no date fields of their own; the tests expect expAppDate on
     * every filled step.
     */
    private static final String[] EXPANSION_WORDS = {"申请", "通过", "通过", "通过", "通过", "通过", "完成", "合格"};

    /** Asserts each step: title, then result word and date, or blanks from step `reached` on. */
    private static void assertSteps(ProgressDetailsActivity details, String[] titles, String[] dates, String[] words,
                                    int reached) {
        ListView steps = details.findViewById(R.id.lv_progress);
        assertEquals(titles.length, steps.getCount());
        for (int i = 0; i < titles.length; i++) {
            // Each row is built with getView and no convertView, so every step is checked without
            // the list being laid out.
            View step = steps.getAdapter().getView(i, null, steps);
            assertEquals(titles[i], ProgressListTest.text(step, R.id.detail_title));
            // reached counts the filled steps. For example, reached 2 expects words and dates on
            // steps 0 and 1 and blanks on all the rest.
            assertEquals(i < reached ? words[i] : "", ProgressListTest.text(step, R.id.detail_status));
            assertEquals(i < reached ? dates[i] : "", ProgressListTest.text(step, R.id.detail_time));
        }
    }

    /** Opens the timeline of a record given as JSON, with the Bundle ProgressActivity builds. */
    private ProgressDetailsActivity open(JsonObject json, boolean expansion) {
        Bundle bundle = new Bundle();
        // The type string and extra keys must match what ProgressDetailsActivity reads, and the
        // record travels in the Bundle as a Serializable bean.
        bundle.putString("type", expansion ? "expapansion" : "add");
        bundle.putSerializable(expansion ? "expansionDataTable" : "newDataTable",
                new Gson().fromJson(json, expansion ? ExpansionDataTable.class : NewDataTable.class));
        return Robolectric.buildActivity(ProgressDetailsActivity.class,
                new Intent(context(), ProgressDetailsActivity.class).putExtras(bundle)).setup().get();
    }

    @Test
    public void progressQueryShowsTheTimelineOfARecord() throws Exception {
        String add = reason("查询"), exp = reason("查询扩容");
        send(NetWorkUtils.getInstance().Application(place("1"), add, login(10).getToken()));
        expansion(login(9).getToken(), place("1"), exp);
        String id = record(server.newBuilds(), add).get("id").getAsString();
        // One approval by department 8 at the county market stage, after which the timeline must
        // show two filled steps.
        send(NetWorkUtils.getInstance().countyMAReview(id, "1", "同意", login(8).getToken()));

        ProgressActivity list = fromHome(R.id.h_progress_search);
        assertEquals("进度查询", text(list, R.id.toolbar_title));
        click(list, row(list, add));
        ProgressDetailsActivity details = next(list, ProgressDetailsActivity.class);
        JsonObject stored = record(server.newBuilds(), add);
        // The expected dates are read from the stored record's fields named in NEW_DATES.
        String[] dates = new String[NEW_DATES.length];
        for (int i = 0; i < dates.length; i++) {
            dates[i] = stored.get(NEW_DATES[i]).getAsString();
        }
        assertSteps(details, NEW_STEPS, dates, NEW_WORDS, 2);

        ((Spinner) list.findViewById(R.id.sp_type)).setSelection(2);
        click(list, row(list, exp));
        dates = new String[8];
        // A fresh expansion fills only its first step, dated with expAppDate.
        Arrays.fill(dates, record(server.expansions(), exp).get("expAppDate").getAsString());
        assertSteps(next(list, ProgressDetailsActivity.class), EXPANSION_STEPS, dates, EXPANSION_WORDS, 1);
    }

    @Test
    public void eachStatusFillsTheStepsBeforeIt() {
        JsonObject record = new JsonObject();
        for (String date : NEW_DATES) {
            // Each date field holds its own name, so NEW_DATES doubles as the expected dates.
            record.addProperty(date, date);
        }
        // Status s fills exactly the first s steps, from 0 steps at status 0 to all 11 at status
        // 11.
        for (int status = 0; status <= 11; status++) {
            record.addProperty("scheduleStatus", String.valueOf(status));
            assertSteps(open(record, false),
                    NEW_STEPS, NEW_DATES, NEW_WORDS, status);
        }
        // With createAppDate empty, no step is filled even though scheduleStatus is still 11.
        record.addProperty("createAppDate", "");
        assertSteps(open(record, false),
                NEW_STEPS, NEW_DATES, NEW_WORDS, 0);

        JsonObject expansion = new JsonObject();
        expansion.addProperty("expAppDate", "2024-3-1");
        String[] dates = new String[8];
        Arrays.fill(dates, "2024-3-1");
        // Expansion statuses 0 to 8 fill that many of the eight steps.
        for (int status = 0; status <= 8; status++) {
            expansion.addProperty("scheduleStatus", String.valueOf(status));
            assertSteps(open(expansion, true),
                    EXPANSION_STEPS, dates, EXPANSION_WORDS, status);
        }
        // An empty expAppDate leaves every step blank even at status 8.
        expansion.addProperty("expAppDate", "");
        assertSteps(open(expansion, true),
                EXPANSION_STEPS, dates, EXPANSION_WORDS, 0);
    }
}
