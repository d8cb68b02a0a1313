/*
 * Drives the schedule tab (tab index 1) of MainActivity against the test server, and checks how
 * ScheduleListAdapter and MyApplyListAdapter show each schedule status. record files a new build
 * for department 10 through NetWorkUtils and then rejects it or reviews it through to the end. It
 * calls token for each department and ok for each answer. layOut and rowWith find a row by its
 * text in a fully laid-out RecyclerView. record, layOut and rowWith are public static so that
 * other test classes can reuse them.
 */
package com.dalbelia.createbroadband.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.MainActivity;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.fragment.adapter.ScheduleListAdapter;
import com.dalbelia.createbroadband.mine.adapter.MyApplyListAdapter;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.global.URLClass;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import familywideband.FamilyWidebandServer;
import okhttp3.Call;

public class ScheduleFragmentTest extends ScreenTestBase {

    /**
     * Logs in synchronously as phone(department) with the shared password and reads the "token"
     * field of the JSON answer. If an answer has no token field, getAsString is called on null and
     * throws.
     */
    private static String token(int department) throws IOException {
        String body = NetWorkUtils.getInstance().Login(phone(department), FamilyWidebandServer.PASSWORD)
                .execute().body().string();
        return new Gson().fromJson(body, JsonObject.class).get("token").getAsString();
    }

    /**
     * Runs the call synchronously and requires exactly {"status":"success"}, so record stops at
     * the first step that the server refuses.
     */
    private static void ok(Call call) throws IOException {
        assertEquals("{\"status\":\"success\"}", call.execute().body().string());
    }

    /**
     * A new build applied for by department 10, then rejected at the first stage or taken through
     * every stage by the department CheckPermission gives it (status 10: only the super user).
     */
    public static void record(String reason, boolean finish) throws IOException {
        NetWorkUtils n = NetWorkUtils.getInstance();
        // The reason text is the only thing used afterwards to find this build, so callers pass a
        // unique one (they append System.nanoTime()).
        ok(n.Application(server.fullDoseRows().get(0).get("id").getAsString(), reason, token(10)));
        String id = null;
        // Scans every new build and keeps the id of the last one whose applyReason matches.
        for (JsonObject r : server.newBuilds()) {
            if (r.get("applyReason").getAsString().equals(reason)) {
                id = r.get("id").getAsString();
            }
        }
        // With finish false, the county market review rejects with "0" at the first stage, and the
        // lists show this as 驳回.
        if (!finish) {
            ok(n.countyMAReview(id, "0", "不需要", token(8)));
            return;
        }
        // Each stage is sent in this order with the token of the department given (8, 7, 5, 3, 2,
        // 4, 2, then 6 for the three construction steps, 12, and 1). Each stage must answer
        // success before the next one is sent.
        ok(n.countyMAReview(id, "1", "同意", token(8)));
        ok(n.countyIReview(id, "1", "同意", token(7)));
        ok(n.countyMReview(id, "1", "同意", token(5)));
        ok(n.cityMAReview(id, "1", "同意", token(3)));
        ok(n.cityBReview(id, "1", "同意", token(2)));
        ok(n.designReview(id, "1", "同意", token(4)));
        ok(n.allBReview(id, "1", "同意", token(2)));
        ok(n.constructionOneReview(id, "2024-3-1", "2024-4-1", "正常", "2024-4-1", token(6)));
        ok(n.constructionTwoReview(id, "2024-4-1", "正常", "2024-5-1", "2024-5-1", token(6)));
        ok(n.constructionThreeReview(id, "已完工", "按期完工", token(6)));
        ok(n.outsourcingReview(id, "1", "同意", token(12)));
        ok(n.acceptanceReview(id, "1", "验收通过", token(1)));
    }

    /** Lays the list out tall enough to show all its rows as children. */
    public static void layOut(RecyclerView list) {
        // Exact specs of 480 by 50000 pixels give the list room to create a child view for every
        // item rather than only the visible ones. That lets rowWith and callers walk all rows
        // through getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 50000);
    }

    /** The row of the list whose view {@code id} reads {@code text}; or null. */
    public static View rowWith(RecyclerView list, int id, String text) {
        layOut(list);
        // Lays out again on every call so that rows loaded since the previous call become
        // children, then returns the first child whose TextView matches exactly.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.tv_state)).getText().toString();
    }

    private static int colour(View row) {
        return ((TextView) row.findViewById(R.id.tv_state)).getCurrentTextColor();
    }

    /**
     * Resolves a colour resource against the test context, so it compares as an int with
     * getCurrentTextColor.
     */
    private int colour(int id) {
        return ContextCompat.getColor(context(), id);
    }

    @Test
    public void scheduleTabShowsOwnApplicationsWithTheirState() throws Exception {
        // The nanoTime suffixes keep both reasons unique on a server shared with other tests, so
        // rowWith matches only these two rows.
        String rejected = "驳回的申请" + System.nanoTime();
        String finished = "完成的申请" + System.nanoTime();
        record(rejected, false);
        record(finished, true);
        // Logs in as department 10, the applicant used by record, so that the tab lists these two
        // applications.
        login(10);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar_main)).selectTab(1);
        // The fragment swap and the arrival of the finished row are both waited for before rows
        // are read.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.rl_replace) instanceof ScheduleFragment);
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.rl_replace).getView()
                .findViewById(R.id.rv_progress);
        waitUntil(() -> rowWith(list, R.id.tv_reason, finished) != null);

        View red = rowWith(list, R.id.tv_reason, rejected);
        View green = rowWith(list, R.id.tv_reason, finished);
        // The build was created during this test, so its shown date is today in yyyy-MM-dd,
        // formatted with Locale.ROOT.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        assertEquals(today, ((TextView) green.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("驳回", state(red));
        assertEquals(colour(R.color.red300), colour(red));
        assertEquals("申请成功", state(green));
        assertEquals(colour(R.color.lightgreen400), colour(green));
    }

    @Test
    public void failedLoadClosesTheDialogAndSaysSo() throws Exception {
        login(10);
        String url = URLClass.getMyApplyUrl;
        // Points the list URL at loopback port 1, where nothing is expected to listen. The finally
        // block restores it so that later tests reach the server.
        URLClass.getMyApplyUrl = "http://127.0.0.1:1/";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar_main)).selectTab(1);
            waitUntil(() -> "网络错误，请稍后重试！".equals(toast()));
        } finally {
            URLClass.getMyApplyUrl = url;
        }
        // Once the error toast has appeared, the latest dialog, the loading one, must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void stateWordsAndColoursFollowTheScheduleStatus() {
        // words[s] is the expected text for scheduleStatus s. Statuses 0 to 11 have their own
        // word, and index 12 expects an empty text.
        String[] words = {"驳回", "区县市场部审核中", "区县网络部审核中", "区县分管审核中", "市公司市场部审核中",
                "市公司全业务审核中", "设计院审核中", "全业务审核中", "施工单位施工中", "外包部审核中", "验收成果中",
                "申请成功", ""};
        NewDataTable[] rows = new NewDataTable[words.length];
        for (int s = 0; s < rows.length; s++) {
            // Each row is parsed from JSON with scheduleStatus as the string s and ids 1 to 13.
            rows[s] = new Gson().fromJson("{\"id\":" + (s + 1) + ",\"scheduleStatus\":\"" + s
                    + "\",\"applyReason\":\"理由\",\"createAppDate\":\"2024-01-02\"}", NewDataTable.class);
        }
        RecyclerView.Adapter[] adapters = {new ScheduleListAdapter(context(), Arrays.asList(rows)),
                new MyApplyListAdapter(context(), Arrays.asList(rows))};
        for (RecyclerView.Adapter adapter : adapters) {
            // one holder for 0 to 11, as a recycled row; status 12 (no word of its own) on a fresh one
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context()), 0);
            for (int s = 0; s < rows.length; s++) {
                if (s == 12) {
                    holder = adapter.createViewHolder(new FrameLayout(context()), 0);
                }
                // Rebinding the same holder for statuses 0 to 11 checks that each status sets both
                // text and colour, and that neither is left over from the status before.
                adapter.bindViewHolder(holder, s);
                String at = adapter.getClass().getSimpleName() + " status " + s;
                assertEquals(at, words[s], state(holder.itemView));
                // Only status 0 is red300 and only status 11 is lightgreen400. Every other status,
                // including 12, must be text_hint.
                assertEquals(at, s == 0 ? colour(R.color.red300) : s == 11 ? colour(R.color.lightgreen400)
                        : colour(R.color.text_hint), colour(holder.itemView));
            }
        }
    }
}
