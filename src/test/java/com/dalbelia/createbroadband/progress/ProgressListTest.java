/*
 * Drives ProgressActivity under Robolectric against the test server. Records are created through
 * the NetWorkUtils calls, and the list is opened either from a home icon or by intent. Shown rows
 * are matched by their apply reason, which reason() makes unique, so records left by other tests
 * never match. row() waits for the asynchronous load, and click() then builds and clicks that row.
 * The tests cover the three record types behind sp_type, paging through sp_page, the
 * rejected-token path and the stage words both row adapters print for each scheduleStatus.
 */
package com.dalbelia.createbroadband.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.MainActivity;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.progress.adapter.ExpansionProgressAdapter;
import com.dalbelia.createbroadband.progress.adapter.ProgressAdapter;
import com.dalbelia.createbroadband.review.AddReviewActivity;
import com.dalbelia.createbroadband.review.ExpansionCheckActivity;
import com.dalbelia.createbroadband.review.ReviewActivity;
import com.dalbelia.createbroadband.review.bean.ExpansionDataTable;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.global.URLClass;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * The record lists of ProgressActivity (审核列表 from the home icon), its pages, its tokenError
 * branch and the stage words of its row adapters. The static helpers are shared with the other
 * tests of this package.
 */
public class ProgressListTest extends ScreenTestBase {

    /**
     * Appending the nanosecond clock gives each call a reason that no earlier record shares;
     * record() and find() then look rows up by exact equality on it.
     */
    static String reason(String what) {
        return what + " t5progress " + System.nanoTime();
    }

    /**
     * The id of a full-dose row of this area type, as fullDoseRow returns it; applications and
     * expansions are filed against this id.
     */
    static String place(String areaType) {
        return fullDoseRow(areaType).get("id").getAsString();
    }

    /**
     * Runs the call synchronously and only checks that the body contains the word success, a
     * looser check than the exact-body send of ReviewStagesTest; a failed call throws IOException
     * instead.
     */
    static void send(Call call) throws IOException {
        assertTrue(call.execute().body().string().contains("success"));
    }

    /** The server's record with this reason. */
    static JsonObject record(List<JsonObject> records, String reason) {
        // New-build and supplement records carry applyReason and expansions carry expApplyReason,
        // so both fields are tried, and has() skips a record that lacks one.
        for (JsonObject r : records) {
            for (String field : new String[] {"applyReason", "expApplyReason"}) {
                if (r.has(field) && r.get(field).getAsString().equals(reason)) {
                    return r;
                }
            }
        }
        // When no record matches, the test fails with the reason as its message instead of
        // returning null.
        throw new AssertionError(reason);
    }

    static void expansion(String token, String rowId, String reason) throws IOException {
        // Every argument except the reason is fixed, and that reason is what record() later
        // matches in expApplyReason.
        send(NetWorkUtils.getInstance().upLoadExpand(token, rowId, "新单元", "16", "备注", "5", "20", reason, "1", "2"));
    }

    /** Clicks a home icon of the main screen and opens the ProgressActivity it starts. */
    static ProgressActivity fromHome(int icon) {
        // setup() takes the activity through create, start and resume. The home fragment lands in
        // rl_replace later, so the wait covers both the fragment and its view before the icon is
        // clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> home(main) != null && home(main).getView() != null);
        home(main).getView().findViewById(icon).performClick();
        // next() returns the ProgressActivity that the icon click started.
        return next(main, ProgressActivity.class);
    }

    private static Fragment home(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_replace);
    }

    /** Waits until the shown page holds the record with this reason; its position. */
    static int row(ProgressActivity screen, String reason) {
        ListView list = screen.findViewById(R.id.progress_list);
        // A one-element array lets the lambda store the found position, because a captured local
        // must be effectively final.
        int[] at = {-1};
        // The list gets a new adapter when data arrives, so every poll runs find() against the
        // current adapter until the reason shows up.
        waitUntil(() -> (at[0] = find(list.getAdapter(), reason)) >= 0);
        return at[0];
    }

    private static int find(ListAdapter adapter, String reason) {
        // A null adapter, meaning nothing has loaded yet, gives -1 instead of throwing. Every item
        // is cast to either NewDataTable or ExpansionDataTable.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String r = item instanceof NewDataTable ? ((NewDataTable) item).getApplyReason()
                    : ((ExpansionDataTable) item).getExpApplyReason();
            if (reason.equals(r)) {
                return i;
            }
        }
        return -1;
    }

    /** Builds the row view at position and clicks it; returns the view. */
    static View click(ProgressActivity screen, int position) {
        ListView list = screen.findViewById(R.id.progress_list);
        // A null convertView makes the adapter inflate a fresh row, so the returned view shows
        // exactly what it binds for this position, whatever the ListView has on screen.
        View view = list.getAdapter().getView(position, null, list);
        // The position is also passed as the item id to the list's click listener.
        list.performItemClick(view, position, position);
        return view;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewListOpensTheReviewScreenOfEachType() throws Exception {
        // One record of each type with distinct reasons, so each of the three sp_type entries has
        // a known row to find.
        String add = reason("新增"), sup = reason("补点"), exp = reason("扩容");
        String token = login(10).getToken();
        send(NetWorkUtils.getInstance().Application(place("1"), add, token));
        // The supplement goes to addApUrl, while the overload without a URL files a new build.
        send(NetWorkUtils.getInstance().Application(URLClass.addApUrl, place("1"), sup, token));
        expansion(login(9).getToken(), place("2"), exp);
        String supId = record(server.supplements(), sup).get("id").getAsString();
        // The county marketing verdict moves the supplement to status 2. Department 10 is then
        // refused on it, and department 7 is later allowed.
        send(NetWorkUtils.getInstance().countyMAReview(URLClass.addReviewUrl, "supplementId", supId, "1", "同意",
                login(8).getToken()));

        ProgressActivity review = fromHome(R.id.h_review_progress);
        assertEquals("审核列表", text(review, R.id.toolbar_title));
        View row = click(review, row(review, add));
        // The type column shows the applicant's user name.
        assertEquals(server.user(phone(10)).get("userName").getAsString(), text(row, R.id.type));
        assertEquals(record(server.newBuilds(), add).get("createAppDate").getAsString(), text(row, R.id.time));
        assertEquals("区县市场部审核中", text(row, R.id.progress));
        ReviewActivity reviewAdd = next(review, ReviewActivity.class);
        assertEquals(add, ((NewDataTable) reviewAdd.getIntent().getSerializableExtra("newDataTable")).getApplyReason());

        ((Spinner) review.findViewById(R.id.sp_type)).setSelection(1);
        // Index 1 of sp_type switches the list to supplements, and row() waits until the reloaded
        // adapter lists this reason.
        int at = row(review, sup);
        row = click(review, at);
        assertEquals("区县网络部审核中", text(row, R.id.progress));
        // At status 2, update_time shows countyMDExamineDate, the date of the stage just passed,
        // as rowsNameTheStageOfEachStatus traces for every status.
        assertEquals(record(server.supplements(), sup).get("countyMDExamineDate").getAsString(),
                text(row, R.id.update_time));
        // While department 10 is logged in, the click only toasts a refusal and starts nothing.
        assertEquals("对不起你没有该条申请的审核权限", toast());
        assertNull(shadowOf(review).getNextStartedActivity());
        // After login(7), the same open list lets the click start AddReviewActivity, so the
        // permission check uses the user stored at click time.
        login(7);
        click(review, at);
        AddReviewActivity reviewSup = next(review, AddReviewActivity.class);
        assertEquals(sup, ((NewDataTable) reviewSup.getIntent().getSerializableExtra("newDataTable")).getApplyReason());

        ((Spinner) review.findViewById(R.id.sp_type)).setSelection(2);
        // Index 2 lists expansions.
        row = click(review, row(review, exp));
        assertEquals(server.user(phone(9)).get("userName").getAsString(), text(row, R.id.type));
        assertEquals("片区销售人员审核中", text(row, R.id.progress));
        // For an expansion at status 1, the update_time column shows the apply reason.
        assertEquals(exp, text(row, R.id.update_time));
        ExpansionCheckActivity check = next(review, ExpansionCheckActivity.class);
        // The check screen's fields must match allInfo of the server's expansion record.
        JsonObject info = record(server.expansions(), exp).getAsJsonObject("allInfo");
        assertEquals(info.get("county").getAsString(), text(check, R.id.county_info));
        assertEquals(info.get("villageDesignation").getAsString(), text(check, R.id.village_info));
    }

    @Test
    public void pageSpinnerLoadsTheOlderRecords() throws Exception {
        String mine = reason("翻页");
        String token = login(10).getToken();
        send(NetWorkUtils.getInstance().Application(place("2"), mine, token));
        // Ten records are filed after mine, and the list shows ten rows a page newest first, which
        // pushes mine off page one; newest ends up holding the last one filed.
        String newest = "";
        for (int i = 0; i < 10; i++) {
            newest = reason("后来的");
            send(NetWorkUtils.getInstance().Application(place("1"), newest, token));
        }
        ProgressActivity list = Robolectric.buildActivity(ProgressActivity.class,
                new Intent(context(), ProgressActivity.class).putExtra("to", "progress")).setup().get();
        // The last record filed heads the first page.
        assertEquals(0, row(list, newest));
        Spinner pages = list.findViewById(R.id.sp_page);
        // The page count is the number of records divided by ten, rounded up: for example, 23
        // records give (23 + 9) / 10 = 3 pages.
        assertEquals((server.newBuilds().size() + 9) / 10, pages.getCount());
        ListView rows = list.findViewById(R.id.progress_list);
        assertEquals(10, rows.getCount());
        // find() is called once on the loaded page without waiting, so -1 proves mine is not on
        // page one.
        assertEquals(-1, find(rows.getAdapter(), mine));

        pages.setSelection(1);
        // Mine is the eleventh newest, so the second page starts with it at position 0.
        assertEquals(0, row(list, mine));
    }

    @Test
    public void rejectedTokenSendsTheUserToLogin() throws Exception {
        User user = login(8);
        // The stored user keeps its data but carries a token the server rejects; autoLogin is set
        // true so the test can see the rejection clear it.
        user.setToken("expired");
        SpUtils.putUser(context(), user);
        SpUtils.putBoolean(context(), "autoLogin", true);

        ProgressActivity review = fromHome(R.id.h_review_progress);
        // The rejected load makes the screen finish itself, toast and start LoginActivity.
        waitUntil(review::isFinishing);
        assertEquals("token已失效，请重新登录！", toast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(review).getNextStartedActivity().getComponent().getClassName());
        // The default passed here is true, so the assertion holds only if autoLogin was written as
        // false, not merely removed.
        assertFalse(SpUtils.getBoolean(context(), "autoLogin", true));
    }

    @Test
    public void returningToAListWhoseLoadFailedLoadsAgain() throws Exception {
        login(10);
        String newList = URLClass.newListUrl;
        // newListUrl is a static field. Port 1 on loopback makes the load fail, and the finally
        // block restores the URL so later tests reach the server.
        URLClass.newListUrl = "http://127.0.0.1:1/x";
        try {
            ActivityController<ProgressActivity> list = Robolectric.buildActivity(ProgressActivity.class,
                    new Intent(context(), ProgressActivity.class).putExtra("to", "progress")).setup();
            list.pause().stop().restart().resume(); // spPage has no pages yet
            // The only check is that the reload on resume, with no pages known, does not finish
            // the screen.
            assertFalse(list.get().isFinishing());
        } finally {
            URLClass.newListUrl = newList;
        }
    }

    @Test
    public void rowsNameTheStageOfEachStatus() {
        // Each date field holds its own name as its value, so the shown date tells which field the
        // adapter picked.
        String[] dates = {"countyMDExamineDate", "countyNDExamineDate", "countyMBExamineDate", "cityMDExamineDate",
                "sdExamineDate", "diExamineDate", "sdExaminePaperDate", "uploadDate", "mmExamineDate",
                "countyNDAcceptDate"};
        JsonObject record = new JsonObject();
        // An empty createAppUser object gives the record an applicant, so reading the user finds
        // an object.
        record.add("createAppUser", new JsonObject());
        for (String date : dates) {
            record.addProperty(date, date);
        }
        String[] words = {"驳回", "区县市场部审核中", "区县网络部审核中", "区县分管审核中", "市公司市场部审核中", "市公司全业务审核中",
                "设计院审核中", "全业务审核中", "施工单位施工中", "外包部审核中", "验收成果中", "申请成功"};
        FrameLayout parent = new FrameLayout(context());
        View view = null;
        // Status 0 shows countyMDExamineDate, status 1 shows an empty date, and any status s from
        // 2 shows dates[s - 2]; for example, status 5 shows cityMDExamineDate.
        for (int status = 0; status <= 11; status++) {
            record.addProperty("scheduleStatus", String.valueOf(status));
            NewDataTable table = new Gson().fromJson(record, NewDataTable.class);
            // The previous view is passed back as convertView, so a recycled row must be rebound
            // fully; a stale word from the last status would fail the next one.
            view = new ProgressAdapter(context(), R.layout.item_progress, Arrays.asList(table)).getView(0, view, parent);
            assertEquals(words[status], text(view, R.id.progress));
            assertEquals(status == 0 ? dates[0] : status == 1 ? "" : dates[status - 2], text(view, R.id.update_time));
        }

        String[] expansionWords = {"驳回", "片区销售人员审核中", "区县分公司市场部审核中", "区县分公司网络部审核中", "区县分公司副总审核中",
                "市公司全业务支撑部审核中", "扩容施工中", "区县网络部验收中", "完成", "数据错误"};
        JsonObject expansion = new JsonObject();
        expansion.add("expAppUser", new JsonObject());
        for (int status = 0; status <= 9; status++) {
            expansion.addProperty("scheduleStatus", String.valueOf(status));
            if (status == 9) { // a row without applicant
                // Status 9 is the last one checked, so removing the applicant here affects no
                // other iteration.
                expansion.remove("expAppUser");
            }
            ExpansionDataTable table = new Gson().fromJson(expansion, ExpansionDataTable.class);
            // Here a null convertView inflates a new row for every status.
            view = new ExpansionProgressAdapter(context(), R.layout.item_progress, Arrays.asList(table))
                    .getView(0, null, parent);
            assertEquals(expansionWords[status], text(view, R.id.progress));
        }
    }
}
