/*
 * Exercises the 我的 tab of MainActivity (tab index 2) and the screens its rows start: my data, my
 * applications and re-applying, my checks, feedback, password change, about us, and the handling
 * of an unknown token. mineTab builds MainActivity, stores it in main and waits for MineFragment.
 * open then clicks a row's rl_mine view and returns the activity it started through next, so
 * mineTab must run before open. Rows are found with rowWith and layOut, and rejected applications
 * are made with record, all from ScheduleFragmentTest. Several tests swap URLClass statics or the
 * password and restore them in finally blocks.
 */
package com.dalbelia.createbroadband.mine;

import static com.dalbelia.createbroadband.application.NewAndAddApplicationTest.confirm;
import static com.dalbelia.createbroadband.application.NewAndAddApplicationTest.spinning;
import static com.dalbelia.createbroadband.fragment.ScheduleFragmentTest.layOut;
import static com.dalbelia.createbroadband.fragment.ScheduleFragmentTest.record;
import static com.dalbelia.createbroadband.fragment.ScheduleFragmentTest.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.MainActivity;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.fragment.MineFragment;
import com.dalbelia.global.URLClass;
import com.dalbelia.login.LoginActivity;
import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;

import familywideband.FamilyWidebandServer;

public class MineScreensTest extends ScreenTestBase {

    /** Changes its password; no other test file logs in as this department. */
    private static final int PASSWORD_DEPARTMENT = 11;

    /**
     * Set by mineTab and read by open; holds the activity of the current test.
     */
    private MainActivity main;

    /** The 我的 tab of the screen the app opens after login, for the saved user. */
    private void mineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar_main)).selectTab(2);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.rl_replace) instanceof MineFragment);
    }

    /** Clicks the row of the 我的 tab and opens the screen it starts. */
    private <T extends Activity> T open(int row, Class<T> type) {
        // Looks up the row inside the fragment currently in rl_replace, then its rl_mine child,
        // which is the view that takes the click.
        main.getSupportFragmentManager().findFragmentById(R.id.rl_replace).getView()
                .findViewById(row).findViewById(R.id.rl_mine).performClick();
        return next(main, type);
    }

    private static View waitForRow(Activity screen, int list, int id, String text) {
        // Waits until a matching row exists, then looks it up again, because the lambda can only
        // report true or false.
        waitUntil(() -> rowWith((RecyclerView) screen.findViewById(list), id, text) != null);
        return rowWith((RecyclerView) screen.findViewById(list), id, text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the list through a window a pixel high, a few pixels at a time, showing each row to check. */
    private static void scrollThrough(RecyclerView list, Consumer<View> check) {
        // A window one pixel high holds only the row at the top, so scrolling makes the adapter
        // rebind reused views for each row in turn. check always receives child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1);
        // The do-while checks the first row even when the list cannot scroll at all, and it stops
        // once the list can scroll no further down.
        do {
            check.accept(list.getChildAt(0));
            list.scrollBy(0, 5);
        } while (list.canScrollVertically(1));
    }

    private static JsonObject newBuild(String reason) {
        // Returns the first new build whose applyReason equals reason, or null. Tests use this to
        // read a build's stored scheduleStatus.
        for (JsonObject r : server.newBuilds()) {
            if (r.get("applyReason").getAsString().equals(reason)) {
                return r;
            }
        }
        return null;
    }

    private static String loginAnswer(String password) throws IOException {
        // Returns the raw answer body so that a test can compare both the failure body and a
        // successful one.
        return NetWorkUtils.getInstance().Login(phone(PASSWORD_DEPARTMENT), password).execute().body().string();
    }

    private static void changePassword(Activity screen, String old, String fresh, String confirm) {
        type(screen, R.id.et_old_pass, old);
        type(screen, R.id.et_new_pass, fresh);
        type(screen, R.id.et_confirm_pass, confirm);
        screen.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void myDataShowsTheSavedUser() throws Exception {
        login(10);
        mineTab();
        MyDataActivity data = open(R.id.mv_data, MyDataActivity.class);
        JsonObject user = server.user(phone(10));
        assertEquals("我的资料", text(data, R.id.toolbar_title));
        assertEquals(user.get("userName").getAsString(), text(data, R.id.tv_username));
        assertEquals(user.get("userCode").getAsString(), text(data, R.id.tv_user_code));
        assertEquals(user.get("userAge").getAsString(), text(data, R.id.tv_user_age));
        assertEquals(user.get("userAddress").getAsString(), text(data, R.id.tv_user_address));
        assertEquals(phone(10), text(data, R.id.tv_user_phone));
    }

    @Test
    public void rejectedApplicationIsAppliedForAgainWithANewReason() throws Exception {
        String reason = "重新申请" + System.nanoTime();
        // Creates a build that is rejected at the first stage, so it appears as 驳回 in
        // MyApplyActivity.
        record(reason, false);
        login(10);
        mineTab();
        MyApplyActivity apply = open(R.id.mv_apply, MyApplyActivity.class);
        View row = waitForRow(apply, R.id.rv_my_check, R.id.tv_reason, reason);
        assertEquals("驳回", text(row, R.id.tv_state));
        assertEquals(ContextCompat.getColor(apply, R.color.red300),
                ((TextView) row.findViewById(R.id.tv_state)).getCurrentTextColor());

        // Clicking the state of a rejected row opens ReApplyActivity filled with the old reason.
        row.findViewById(R.id.tv_state).performClick();
        ReApplyActivity again = next(apply, ReApplyActivity.class);
        assertEquals(reason, text(again, R.id.ap_reason));
        // Counting the shown dialogs before the empty commit proves that the empty-reason check
        // refuses the commit before any loading dialog opens.
        int dialogs = ShadowDialog.getShownDialogs().size();
        type(again, R.id.ap_reason, "");
        again.findViewById(R.id.btn_commit).performClick();
        assertEquals("申请理由不能为空！", toast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        type(again, R.id.ap_reason, reason + " 补充");
        String url = URLClass.countyReviewUrl;
        // First, a closed port gives the network-error toast. Then a path the server does not know
        // gives the 审核提交失败！ dialog, with the spinner stopped and no toast. ShadowToast.reset
        // between the two makes toast() report only the second attempt.
        try {
            URLClass.countyReviewUrl = "http://127.0.0.1:1/x";
            again.findViewById(R.id.btn_commit).performClick();
            waitUntil(() -> !spinning());
            assertEquals("网络错误，请稍后重试！", toast());
            URLClass.countyReviewUrl = URLClass.HOME + "FamilyWideband/none";
            ShadowToast.reset();
            again.findViewById(R.id.btn_commit).performClick();
            confirm("审核提交失败！");
            assertFalse(spinning());
            assertNull(toast());
        } finally {
            URLClass.countyReviewUrl = url;
        }
        // Neither failed attempt changed the build: it is still under the old reason with
        // scheduleStatus 0.
        assertEquals("0", newBuild(reason).get("scheduleStatus").getAsString());
        // With the URL restored, the commit succeeds. The build is then found under the new reason
        // with scheduleStatus 1.
        again.findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("审核提交成功！", ((TextView) answer.findViewById(android.R.id.message)).getText().toString());
        assertEquals("1", newBuild(reason + " 补充").get("scheduleStatus").getAsString());
        // Confirming the success dialog finishes ReApplyActivity.
        answer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(again::isFinishing);
    }

    @Test
    public void aRowShownAgainOnAReusedViewTakesItsOwnStateOnly() throws Exception {
        // Six applications that are not rejected, plus the rejected one, give more than six rows.
        // That is enough to scroll a one-pixel window through reused views.
        String token = login(10).getToken();
        for (int i = 0; i < 6; i++) {
            NetWorkUtils.getInstance().Application(server.fullDoseRows().get(0).get("id").getAsString(),
                    "审核中" + i, token).execute().close();
        }
        String reason = "驳回后" + System.nanoTime();
        record(reason, false);
        mineTab();
        MyApplyActivity apply = open(R.id.mv_apply, MyApplyActivity.class);
        RecyclerView applies = apply.findViewById(R.id.rv_my_check);
        waitUntil(() -> applies.getAdapter() != null && applies.getAdapter().getItemCount() > 6);
        // Clicking the state of any row that is not 驳回 must start nothing. A reused view that kept
        // the rejected row's click handler would start an activity and fail the assertion below.
        scrollThrough(applies, row -> {
            if (!text(row, R.id.tv_state).equals("驳回")) {
                row.findViewById(R.id.tv_state).performClick();
            }
        });
        assertNull(shadowOf(apply).getNextStartedActivity());

        // In the check list, each row's colour must follow its own word: lightgreen400 for 通过 and
        // red300 otherwise.
        MyCheckActivity check = open(R.id.mv_check, MyCheckActivity.class);
        scrollThrough(check.findViewById(R.id.rv_my_check), row -> assertEquals(text(row, R.id.tv_state),
                ContextCompat.getColor(check, text(row, R.id.tv_state).equals("通过") ? R.color.lightgreen400 : R.color.red300),
                ((TextView) row.findViewById(R.id.tv_state)).getCurrentTextColor()));
    }

    @Test
    public void myCheckShowsItsEightRows() {
        mineTab();
        MyCheckActivity check = open(R.id.mv_check, MyCheckActivity.class);
        RecyclerView list = check.findViewById(R.id.rv_my_check);
        // Lays out every row as a child, so all eight states and the second row's date can be read
        // by index.
        layOut(list);
        String[] states = new String[list.getChildCount()];
        for (int i = 0; i < states.length; i++) {
            states[i] = text(list.getChildAt(i), R.id.tv_state);
        }
        assertEquals("[通过, 通过, 驳回, 通过, 驳回, 通过, 驳回, 通过]", Arrays.toString(states));
        assertEquals("2017-4-9", text(list.getChildAt(1), R.id.tv_time));
    }

    @Test
    public void feedBackAddedShowsInTheList() throws Exception {
        login(10);
        mineTab();
        FeedBackListActivity list = open(R.id.mv_feedback, FeedBackListActivity.class);
        // The toolbar save button opens FeedBackActivity.
        list.findViewById(R.id.toolbar_save).performClick();
        FeedBackActivity add = next(list, FeedBackActivity.class);
        // The nanoTime suffix makes the advice unique, so the row found later is this test's own
        // feedback.
        String advice = "光缆老化" + System.nanoTime();
        type(add, R.id.et_recipient, "装维中心");
        type(add, R.id.et_advice, advice);
        type(add, R.id.et_reason, "尽快更换");
        add.findViewById(R.id.btn_commit).performClick();
        waitUntil(add::isFinishing);
        assertEquals("提交成功", toast());

        // The list is opened again from the tab. The new row is found by its advice in
        // R.id.reason, and its recipient and reason are read from suggestions and feedback.
        View row = waitForRow(open(R.id.mv_feedback, FeedBackListActivity.class), R.id.fax_list, R.id.reason, advice);
        assertEquals("装维中心", text(row, R.id.suggestions));
        assertEquals("尽快更换", text(row, R.id.feedback));
    }

    @Test
    public void passwordChangeLetsTheUserLogInWithTheNewPasswordOnly() throws Exception {
        login(PASSWORD_DEPARTMENT);
        mineTab();
        PasswordChangeActivity change = open(R.id.mv_password_change, PasswordChangeActivity.class);
        // A fresh password per run, so the later login checks cannot pass with a value left from
        // an earlier run.
        String fresh = "pw" + System.nanoTime();
        try {
            changePassword(change, FamilyWidebandServer.PASSWORD, fresh, fresh);
            waitUntil(change::isFinishing);
            assertEquals("密码修改成功", toast());
            // The old password must now give exactly {"status":"fail"}, while the new one gives an
            // answer that contains the user's phone.
            assertEquals("{\"status\":\"fail\"}", loginAnswer(FamilyWidebandServer.PASSWORD));
            assertTrue(loginAnswer(fresh).contains(phone(PASSWORD_DEPARTMENT)));
        } finally {
            // Changes the password back from fresh to the shared one even when an assertion
            // failed, so later logins as this department still work.
            NetWorkUtils.getInstance().upLoadPass(context(), fresh, FamilyWidebandServer.PASSWORD).execute().close();
        }
    }

    @Test
    public void passwordChangeRefusesDifferingConfirmationAndWrongOldPassword() throws Exception {
        login(PASSWORD_DEPARTMENT);
        mineTab();
        PasswordChangeActivity change = open(R.id.mv_password_change, PasswordChangeActivity.class);
        // A confirmation that differs is refused with a toast straight away, without a server call
        // being waited for.
        changePassword(change, FamilyWidebandServer.PASSWORD, "new1", "new2");
        assertEquals("两次输入的新密码不一致！", toast());

        // A wrong old password goes to the server. After the failure toast the screen stays open
        // and the stored password is unchanged.
        changePassword(change, "wrong", "new1", "new1");
        waitUntil(() -> "密码修改失败，请检查原密码！".equals(toast()));
        assertFalse(change.isFinishing());
        assertEquals(FamilyWidebandServer.PASSWORD,
                server.user(phone(PASSWORD_DEPARTMENT)).get("userPassword").getAsString());
    }

    @Test
    public void aboutUsOpens() throws Exception {
        login(10);
        mineTab();
        assertEquals("关于我们", text(open(R.id.mv_about_us, AboutUsActivity.class), R.id.toolbar_title));
    }

    @Test
    public void tokenErrorOnFeedBackListSendsTheUserToLogin() {
        // A saved user holding a token the server never issued, with autoLogin set, makes the
        // feedback list's request fail on the token.
        User stranger = new User();
        stranger.setToken("never-handed-out");
        SpUtils.putUser(context(), stranger);
        SpUtils.putBoolean(context(), "autoLogin", true);
        mineTab();
        FeedBackListActivity list = open(R.id.mv_feedback, FeedBackListActivity.class);
        LoginActivity login = next(list, LoginActivity.class);
        assertEquals("token失效，请重新登录！", toast());
        // The token error clears autoLogin and finishes the list. The final check shows that
        // LoginActivity, despite autoLogin having been set before, starts no further screen.
        assertFalse(SpUtils.getBoolean(context(), "autoLogin", true));
        assertTrue(list.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
