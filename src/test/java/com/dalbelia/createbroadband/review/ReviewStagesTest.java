/*
 * Walks 新增 and 补点 records through their review stages as users of different departments, driving
 * ReviewActivity and AddReviewActivity under Robolectric against the test server. apply() files a
 * fresh record at status 1. Each stage opens 审核列表 as the department owning the current status,
 * taps the row, sets choice and reason, commits and answers the result dialog. record() then reads
 * the server copy to check status, verdict, user and stored files. Along the way, expired() checks
 * each screen's rejected-token path, stale screens show that a late commit is refused, and
 * addPicture() plays the permission, chooser and camera or gallery flow.
 */
package com.dalbelia.createbroadband.review;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.ImageBaseActivity;
import com.dalbelia.createbroadband.progress.ProgressActivity;
import com.dalbelia.createbroadband.review.bean.NewDataTable;
import com.dalbelia.global.URLClass;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;


import okhttp3.Call;

/** The review stages of 新增 (ReviewActivity) and 补点 (AddReviewActivity) records, opened from 审核列表. */
public class ReviewStagesTest extends ScreenTestBase {

    private static final String OK = "审核提交成功！";
    /**
     * This is the input type the reason and description fields must have: plain text on several
     * lines. commit() and construction() check it before typing.
     */
    private static final int TEXT = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    /**
     * A counter for unique picked-image names in the cache; because it is static, names keep
     * growing across tests in the same run.
     */
    private static int files;

    @Before
    public void allowPictures() {
        // Runs before every test, so the picture flow starts with storage and camera allowed;
        // acceptance() later denies the camera to reach the request branch.
        shadowOf((Application) context()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
    }

    @Test
    public void newBuildWalksEveryStageToSuccess() throws Exception {
        // Each stage call gives the status expected, the department that owns it, the pass button,
        // the reason field and the prefix of the server fields for that stage.
        int id = apply(false, unique("全流程"));
        stage(id, 1, 8, R.id.countyMA_pass, R.id.countyMA_reason, "countyMDExamine");
        stage(id, 2, 7, R.id.countyI_pass, R.id.countyI_reason, "countyNDExamine");
        stage(id, 3, 5, R.id.countyM_pass, R.id.countyM_reason, "countyMBExamine");
        stage(id, 4, 3, R.id.cityMA_pass, R.id.cityMA_reason, "cityMDExamine");
        stage(id, 5, 2, R.id.cityB_pass, R.id.cityB_reason, "sdExamine");

        // 6: the design institute uploads port count, ratio, three pictures and a file; a second
        // screen on the record, committed after it, is refused
        expired(4, false, id, R.id.design_pass, R.id.design_reason);
        // Both screens are opened on the status-6 record before either commits, so the second one
        // still shows the old stage.
        ImageBaseActivity design = open(4, false, id);
        ImageBaseActivity stale = open(4, false, id);
        type(design, R.id.design_port, "16");
        type(design, R.id.design_percent, "1:8");
        addPicture(design, R.id.design_upload_pictures, true);
        addPicture(design, R.id.design_upload_pictures, false);
        addPicture(design, R.id.design_upload_pictures, false); // the third fills the grid
        GridView fileGrid = design.findViewById(R.id.design_upload_files);
        // The last tile of the file grid is its add tile, and clicking it starts a chooser for a
        // result.
        fileGrid.performItemClick(null, fileGrid.getCount() - 1, 0);
        Intent chooser = shadowOf(design).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File plan = write("plan.txt", "设计方案".getBytes(StandardCharsets.UTF_8));
        // The file comes back as the chooser's result, and the file grid grows to 2 items.
        shadowOf(design).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        assertEquals(2, fileGrid.getCount());
        commit(design, R.id.design_pass, R.id.design_reason, "设计通过");
        // The design commit answers with a toast and closes, instead of the dialog the plain
        // stages show.
        waitUntil(design::isFinishing);
        assertEquals("审核成功！", toast());
        JsonObject r = record(false, id);
        assertEquals("7", r.get("scheduleStatus").getAsString());
        assertEquals("16", r.get("designPredictPort").getAsString());
        assertEquals("1:8", r.get("withTheRatio").getAsString());
        assertEquals(name(4), r.getAsJsonObject("designPaperUploadUser").get("userName").getAsString());
        // designLocalPics is a comma-separated list of stored names, and each of the three must
        // exist on the server.
        String[] pics = r.get("designLocalPics").getAsString().split(",");
        assertEquals(3, pics.length);
        for (String pic : pics) {
            assertNotNull(server.storedFile(pic));
        }
        assertEquals("设计方案", new String(server.storedFile(r.get("designFiles").getAsString()), StandardCharsets.UTF_8));
        // The stale screen still targets status 6. Its commit is refused with a dialog, it stays
        // open, and the status stays at 7.
        assertEquals("审核提交失败！", commitAndAnswer(stale, R.id.design_fail, R.id.design_reason, "迟到"));
        assertFalse(stale.isFinishing());
        assertEquals("7", record(false, id).get("scheduleStatus").getAsString());

        // 7: reopened, the record shows the design pictures
        ImageBaseActivity allB = open(2, false, id);
        assertEquals("16", text(allB, R.id.design_port));
        GridView shown = allB.findViewById(R.id.design_show_pictures);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertEquals(3, shown.getAdapter().getCount());
        // Shown items are URLs formed from loadPicHome followed by the stored name.
        assertEquals(URLClass.loadPicHome + pics[0], shown.getAdapter().getItem(0));
        // Pictures load asynchronously, so the test waits until a freshly built cell has a
        // drawable.
        waitUntil(() -> ((ImageView) shown.getAdapter().getView(1, null, shown)).getDrawable() != null);
        confirm(allB, R.id.allB_pass, R.id.allB_reason, "省公司通过");

        construction(false, id);

        // Status 9 belongs to department 12, and its pass moves the record to status 10 for
        // acceptance.
        stage(id, 9, 12, R.id.outsourcing_pass, R.id.outsourcing_reason, "mmExamine");
        acceptance(false, id);

        // Department 1 sees the finished record, whose status 11 reads 申请成功.
        ProgressActivity list = list(1, false);
        assertEquals("申请成功", rowState(list, id));
        ImageBaseActivity done = tap(list, id, ReviewActivity.class);
        GridView accepted = done.findViewById(R.id.acceptance_show_pictures);
        assertEquals(View.VISIBLE, accepted.getVisibility());
        assertEquals(1, accepted.getAdapter().getCount());
        assertEquals("验收合格", text(done, R.id.acceptance_reason));
        // After acceptance, the reason is shown but can no longer be edited.
        assertFalse(done.findViewById(R.id.acceptance_reason).isEnabled());
    }

    @Test
    public void supplementWalksThroughTheFiberStepToSuccess() throws Exception {
        // Up to status 8, the supplement's verdicts are posted straight through NetWorkUtils with
        // the supplementId key. Only the design token path, construction, outsourcing and
        // acceptance go through screens.
        int id = apply(true, unique("补点流程"));
        NetWorkUtils n = NetWorkUtils.getInstance();
        String url = URLClass.addReviewUrl;
        String key = "supplementId";
        String s = String.valueOf(id);
        send(n.countyMAReview(url, key, s, "1", "市场部同意", token(8)));
        send(n.countyIReview(url, key, s, "1", "网络部同意", token(7)));
        send(n.countyMReview(url, key, s, "1", "分管同意", token(5)));
        send(n.cityMAReview(url, key, s, "1", "市场部同意", token(3)));
        send(n.cityBReview(url, key, s, "1", "全业务同意", token(2)));
        expired(4, true, id, R.id.design_pass, R.id.design_reason);
        send(n.designReview(url, key, s, "1", "设计同意", token(4)));
        send(n.allBReview(url, key, s, "1", "省公司同意", token(2)));
        // Seven passing verdicts take the record from status 1 to 8, the construction stage.
        assertEquals("8", record(true, id).get("scheduleStatus").getAsString());

        construction(true, id);
        stage(true, id, 9, 12, R.id.outsourcing_pass, R.id.outsourcing_reason, "mmExamine");
        acceptance(true, id);
        assertEquals("申请成功", rowState(list(1, true), id));
    }

    @Test
    public void emptyReasonSendsNothingAndAFailRejects() throws Exception {
        int id = apply(false, unique("驳回"));
        ImageBaseActivity screen = open(8, false, id);
        screen.findViewById(R.id.countyMA_fail).performClick();
        // A choice without a reason is refused on the device with a toast.
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals("审核意见不能为空！", toast());
        Dialog sending = ShadowDialog.getLatestDialog();
        // No progress dialog is showing, so nothing was sent; the server's verdict field is still
        // empty.
        assertTrue(sending == null || !sending.isShowing());
        assertEquals("", record(false, id).get("countyMDExamineStatus").getAsString());

        // A fail with a reason sets both scheduleStatus and countyMDExamineStatus to 0.
        confirm(screen, R.id.countyMA_fail, R.id.countyMA_reason, "资料不全");
        JsonObject r = record(false, id);
        assertEquals("0", r.get("scheduleStatus").getAsString());
        assertEquals("0", r.get("countyMDExamineStatus").getAsString());
        assertEquals("驳回", rowState(list(1, false), id));
    }

    @Test
    public void sectionsOpenAndCloseWithTheirSymbols() throws Exception {
        int id = apply(false, unique("折叠"));
        ImageBaseActivity screen = open(8, false, id);
        // Department 8's own stage section starts open. The four info sections start closed and
        // switch between the two symbols on each click.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.countyMAContent).getVisibility());
        int[][] sections = {{R.id.areaButton, R.id.areaContent}, {R.id.townButton, R.id.townContent},
                {R.id.apButton, R.id.apContent}, {R.id.acceptanceButton, R.id.acceptanceContent}};
        for (int[] section : sections) {
            View content = screen.findViewById(section[1]);
            assertEquals("十", text(screen, section[0]));
            assertEquals(View.GONE, content.getVisibility());
            screen.findViewById(section[0]).performClick();
            assertEquals("一", text(screen, section[0]));
            assertEquals(View.VISIBLE, content.getVisibility());
            screen.findViewById(section[0]).performClick();
            assertEquals("十", text(screen, section[0]));
            assertEquals(View.GONE, content.getVisibility());
        }
        // The area fields are filled from allInfo even while the section is closed.
        assertEquals(record(false, id).getAsJsonObject("allInfo").get("county").getAsString(),
                text(screen, R.id.county_info));
    }

    @Test
    public void stageOrderDecidesWhoOpensAndWhatIsAccepted() throws Exception {
        int id = apply(false, unique("顺序"));
        // status 1 is department 8's: the list refuses the others with a toast and opens nothing
        String[][] refused = {{"7", "对不起你没有该条申请的审核权限"}, {"2", "对不起你没有该条申请的审核权限"},
                {"10", "对不起你没有相应的申请的审核权限"}};
        for (String[] who : refused) {
            ProgressActivity list = list(Integer.parseInt(who[0]), false);
            int pos = position(list, id);
            ((ListView) list.findViewById(R.id.progress_list)).performItemClick(null, pos, pos);
            assertEquals(who[1], toast());
            assertNull(shadowOf(list).getNextStartedActivity());
        }

        // two screens on the same status-1 record: the later commit no longer fits the stage
        ImageBaseActivity first = open(8, false, id);
        ImageBaseActivity stale = open(8, false, id);
        confirm(first, R.id.countyMA_pass, R.id.countyMA_reason, "同意");
        assertEquals("审核提交失败！", commitAndAnswer(stale, R.id.countyMA_fail, R.id.countyMA_reason, "迟到"));
        assertFalse(stale.isFinishing());
        JsonObject r = record(false, id);
        assertEquals("2", r.get("scheduleStatus").getAsString());
        // The late fail left the first verdict, its reason and status 2 in place.
        assertEquals("同意", r.get("countyMDExamineReason").getAsString());
    }

    // ------------------------------------------------------------------ stage 8 and 10

    /** Stage 8: step 1 is refused on the device and sent from the PC; step 2 fiber; step 3 descriptions. */
    private void construction(boolean supplement, int id) throws Exception {
        // Step 1 cannot be filled on the device: the screen only shows an alert and closes once it
        // is confirmed.
        ImageBaseActivity one = open(6, supplement, id);
        AlertDialog refusal = alert();
        assertEquals("请到PC端填写施工进度详细信息！", message(refusal));
        refusal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(one::isFinishing);
        NetWorkUtils n = NetWorkUtils.getInstance();
        // Step 1 is posted directly. The supplement overload takes the URL and the id key, while
        // the new-build one takes only the id.
        send(supplement
                ? n.constructionOneReview(URLClass.addReviewUrl, "supplementId", String.valueOf(id),
                        "2024-5-1", "2024-5-10", "勘察完成", "2024-5-12", token(6))
                : n.constructionOneReview(String.valueOf(id), "2024-5-1", "2024-5-10", "勘察完成", "2024-5-12", token(6)));

        // With choice 0, expired() presses commit with no verdict, because the fiber step has no
        // pass button.
        expired(6, supplement, id, 0, 0);
        ImageBaseActivity fiber = open(6, supplement, id);
        // pickDate takes one-based months and checks the field text without zero padding, for
        // example 2024-5-20.
        pickDate(fiber, R.id.fiberStartTime, 2024, 5, 20);
        pickDate(fiber, R.id.fiberStopTime, 2024, 6, 1);
        pickDate(fiber, R.id.fiberFinishTime, 2024, 6, 5);
        assertTrue(fiber.findViewById(R.id.fiberStatus).isEnabled());
        type(fiber, R.id.fiberStatus, "主干光缆敷设完成");
        addPicture(fiber, R.id.fiber_upload_pictures, false);
        fiber.findViewById(R.id.btn_commit).performClick();
        waitUntil(fiber::isFinishing);
        assertEquals("上传成功！", toast());
        JsonObject r = record(supplement, id);
        assertEquals("2024-5-20", r.get("buildStartDate2").getAsString());
        assertEquals("2024-6-1", r.get("buildPlanDate2").getAsString());
        assertEquals("主干光缆敷设完成", r.get("buildStaus2").getAsString());
        assertEquals("2024-6-5", r.get("build2PlanDate2").getAsString());
        // buildSchedule becomes 3 after the fiber step, and the next screen then offers the step 3
        // descriptions.
        assertEquals("3", r.get("buildSchedule").getAsString());
        assertNotNull(server.storedFile(r.get("buildPics2").getAsString()));

        ImageBaseActivity three = open(6, supplement, id);
        assertTrue(three.findViewById(R.id.conDescription).isEnabled());
        assertEquals(TEXT, ((TextView) three.findViewById(R.id.conDescription)).getInputType());
        type(three, R.id.conDescription, "施工完成");
        type(three, R.id.completeDescription, "已通过自检");
        three.findViewById(R.id.btn_commit).performClick();
        // Step 3 ends with the dialog and moves the record to status 9.
        assertEquals(OK, answer());
        r = record(supplement, id);
        assertEquals("9", r.get("scheduleStatus").getAsString());
        assertEquals("施工完成", r.get("buildDesc3").getAsString());
        assertEquals("已通过自检", r.get("overDesc3").getAsString());
    }

    /** Stage 10: acceptance with a camera picture, by the super user (department 1), who is asked for the camera. */
    private void acceptance(boolean supplement, int id) throws Exception {
        expired(1, supplement, id, R.id.acceptance_pass, R.id.acceptance_reason);
        // The camera is denied after allowPictures granted it, so addPicture goes through the
        // permission request branch.
        shadowOf((Application) context()).denyPermissions(Manifest.permission.CAMERA);
        ImageBaseActivity screen = open(1, supplement, id);
        addPicture(screen, R.id.acceptance_upload_pictures, true);
        commit(screen, R.id.acceptance_pass, R.id.acceptance_reason, "验收合格");
        waitUntil(screen::isFinishing);
        JsonObject r = record(supplement, id);
        assertEquals("11", r.get("scheduleStatus").getAsString());
        assertEquals("验收合格", r.get("countyNDAcceptReason").getAsString());
        assertNotNull(server.storedFile(r.get("uploadPic1").getAsString()));
    }

    // ------------------------------------------------------------------ helpers

    private static String unique(String what) {
        // The nanosecond clock keeps the reason unique, so the record lookup in apply() finds this
        // record only.
        return what + "-" + System.nanoTime();
    }

    /** A fresh record applied for by department 10 on a town row of the full-dose table; its id. */
    private int apply(boolean supplement, String reason) throws IOException {
        String row = null;
        for (JsonObject place : server.fullDoseRows()) {
            // The row == null check keeps the first town row while the loop runs on.
            if (row == null && place.get("areaType").getAsString().equals("1")) {
                row = place.get("id").getAsString();
            }
        }
        String token = token(10);
        send(supplement ? NetWorkUtils.getInstance().Application(URLClass.addApUrl, row, reason, token)
                : NetWorkUtils.getInstance().Application(row, reason, token));
        for (JsonObject r : supplement ? server.supplements() : server.newBuilds()) {
            if (r.get("applyReason").getAsString().equals(reason)) {
                // Every stage walk starts from status 1, so a record filed at any other status
                // fails here.
                assertEquals("1", r.get("scheduleStatus").getAsString());
                return r.get("id").getAsInt();
            }
        }
        throw new AssertionError("no record " + reason);
    }

    private static JsonObject record(boolean supplement, int id) {
        for (JsonObject r : supplement ? server.supplements() : server.newBuilds()) {
            if (r.get("id").getAsInt() == id) {
                return r;
            }
        }
        // A missing id fails the test instead of returning null.
        throw new AssertionError("no record " + id);
    }

    private String token(int department) throws IOException {
        // Logs in as the department, as list() does, and keeps only the token.
        return login(department).getToken();
    }

    private static String name(int department) {
        return server.user(phone(department)).get("userName").getAsString();
    }

    private static void send(Call call) throws IOException {
        // The body must equal this exact JSON, which is stricter than the contains check in
        // ProgressListTest.
        assertEquals("{\"status\":\"success\"}", call.execute().body().string());
    }

    /** 审核列表 of 新增 or 补点 as a user of the department. */
    private ProgressActivity list(int department, boolean supplement) throws IOException {
        login(department);
        // The extra to=review opens the review list; ProgressListTest opens the progress list with
        // to=progress.
        Intent intent = new Intent(context(), ProgressActivity.class).putExtra("to", "review");
        ProgressActivity list = Robolectric.buildActivity(ProgressActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.progress_list);
        // The first load is awaited. For supplements, the wait is then for the adapter to be
        // replaced, since the new-build adapter is already non-null.
        waitUntil(() -> rows.getAdapter() != null);
        if (supplement) {
            Adapter first = rows.getAdapter();
            ((Spinner) list.findViewById(R.id.sp_type)).setSelection(1);
            waitUntil(() -> rows.getAdapter() != first);
        }
        return list;
    }

    private static int position(ProgressActivity list, int id) {
        ListView rows = list.findViewById(R.id.progress_list);
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are cast to NewDataTable, because only new-build and supplement lists are used
            // here; a missing id fails the test.
            if (((NewDataTable) rows.getItemAtPosition(i)).getId() == id) {
                return i;
            }
        }
        throw new AssertionError("row " + id + " not listed");
    }

    private static String rowState(ProgressActivity list, int id) {
        ListView rows = list.findViewById(R.id.progress_list);
        // A freshly built row, so the stage word is what the adapter binds now.
        View row = rows.getAdapter().getView(position(list, id), null, rows);
        return ((TextView) row.findViewById(R.id.progress)).getText().toString();
    }

    private static ImageBaseActivity tap(ProgressActivity list, int id, Class<? extends ImageBaseActivity> type) {
        int pos = position(list, id);
        ((ListView) list.findViewById(R.id.progress_list)).performItemClick(null, pos, pos);
        // next() returns the activity of the expected type that the click started.
        return next(list, type);
    }

    /** The record's review screen, opened from 审核列表 by a user of the department. */
    private ImageBaseActivity open(int department, boolean supplement, int id) throws IOException {
        // Each call logs in as the department and builds a new list, so two calls give two
        // independent screens on the same record.
        return tap(list(department, supplement), id, supplement ? AddReviewActivity.class : ReviewActivity.class);
    }

    /** The record's screen for a user whose token the server does not know: 提交 sends him to login. */
    private void expired(int department, boolean supplement, int id, int choice, int reason) throws IOException {
        // The list loads while the token is still valid. The stored token is replaced only
        // afterwards, so only the screen's commit meets the rejection.
        ProgressActivity list = list(department, supplement);
        User user = SpUtils.getUser(context());
        user.setToken("expired");
        SpUtils.putUser(context(), user);
        ImageBaseActivity screen = tap(list, id, supplement ? AddReviewActivity.class : ReviewActivity.class);
        // A choice of 0 means the screen has no verdict to set, so commit is pressed as it stands.
        if (choice == 0) {
            screen.findViewById(R.id.btn_commit).performClick();
        } else {
            commit(screen, choice, reason, "过期");
        }
        waitUntil(screen::isFinishing);
        // The screen's toast reads differently from the list's token message in ProgressListTest.
        assertEquals("token失效，请重新登录！", toast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A plain stage: pass with a reason, then the server holds the verdict and the next status. */
    private void stage(int id, int status, int department, int pass, int reason, String prefix) throws IOException {
        // Defaults to a new-build record.
        stage(false, id, status, department, pass, reason, prefix);
    }

    private void stage(boolean supplement, int id, int status, int department, int pass, int reason,
                       String prefix) throws IOException {
        ImageBaseActivity screen = open(department, supplement, id);
        confirm(screen, pass, reason, "同意-" + status);
        JsonObject r = record(supplement, id);
        // Server fields are named prefix plus Reason, Status and User. For example, prefix
        // countyMDExamine at status 1 expects countyMDExamineReason 同意-1, countyMDExamineStatus 1,
        // scheduleStatus 2 and the department's user name.
        assertEquals("同意-" + status, r.get(prefix + "Reason").getAsString());
        assertEquals(String.valueOf(status + 1), r.get("scheduleStatus").getAsString());
        assertEquals("1", r.get(prefix + "Status").getAsString());
        assertEquals(name(department), r.getAsJsonObject(prefix + "User").get("userName").getAsString());
    }

    /** Commits a verdict whose answer dialog reads 审核提交成功！; the screen then closes. */
    private static void confirm(Activity screen, int choice, int reason, String text) {
        assertEquals(OK, commitAndAnswer(screen, choice, reason, text));
        // The screen must already be finishing once the dialog is closed.
        assertTrue(screen.isFinishing());
    }

    private static void commit(Activity screen, int choice, int reason, String text) {
        // The choice and the reason must be enabled at this stage, and the reason must take
        // multi-line text, before anything is clicked or typed.
        assertTrue(screen.findViewById(choice).isEnabled());
        assertTrue(screen.findViewById(reason).isEnabled());
        assertEquals(TEXT, ((TextView) screen.findViewById(reason)).getInputType());
        screen.findViewById(choice).performClick();
        type(screen, reason, text);
        screen.findViewById(R.id.btn_commit).performClick();
    }

    private static String commitAndAnswer(Activity screen, int choice, int reason, String text) {
        commit(screen, choice, reason, text);
        return answer();
    }

    /** Waits for the answer dialog, closes it with its button and returns its message. */
    private static String answer() {
        // The dialog appears after the network answer, hence the wait.
        waitUntil(() -> alert() != null);
        AlertDialog answer = alert();
        String message = message(answer);
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting until no alert shows keeps a later answer() from reading this same dialog.
        waitUntil(() -> alert() == null);
        return message;
    }

    private static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only if it is an AlertDialog that is still showing; a
        // DatePickerDialog or a dismissed alert gives null.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void pickDate(Activity screen, int id, int year, int month, int day) {
        screen.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so June is passed as 5, and the field then reads
        // 2024-6-1.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(screen, id).equals(year + "-" + month + "-" + day));
    }

    /** Taps the grid's add tile, picks 拍照 or 从相册选择 and returns the system's result. */
    private void addPicture(ImageBaseActivity screen, int gridId, boolean camera) throws IOException {
        GridView grid = screen.findViewById(gridId);
        int before = grid.getCount();
        grid.performItemClick(null, before - 1, 0);
        if (alert().getListView() == null) { // storage is held, the camera is asked for and allowed
            // The alert's positive button starts the camera permission request, which must ask for
            // the camera alone.
            alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
        }
        // In the source list, item 0 is the camera and item 1 the gallery.
        alert().getListView().performItemClick(null, camera ? 0 : 1, 0);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
            // The screen holds the capture path in mImagePath. A JPEG is written there before
            // RESULT_OK returns with no data, as a camera result would.
            String path = ReflectionHelpers.getField(screen, "mImagePath");
            jpeg(new File(path), 8);
            shadowOf(screen).receiveResult(started, Activity.RESULT_OK, null);
        } else {
            assertEquals(Intent.ACTION_PICK, started.getAction());
            // The files counter gives each picked image a new name in the cache.
            File picked = new File(context().getCacheDir(), "pick" + (++files) + ".jpg");
            jpeg(picked, 8);
            shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        // Counts go 1, 2, 3 as the first two pictures are added next to the add tile; the third
        // picture keeps the count at 3 because the tile leaves.
        assertEquals(Math.min(before + 1, 3), grid.getCount()); // a full grid drops its add tile
    }

    private File write(String name, byte[] bytes) throws IOException {
        // The file goes into the app's cache dir, and its Uri is then returned as a file choice.
        File file = new File(context().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }
}
