/*
 * Exercises the new-build and supplement application screens and provides helpers that other
 * screen tests share. open serialises a row into a FullDoseTable under the "fulldosetable" key and
 * runs the activity through setup. confirm and spinning inspect dialogs, and record finds a server
 * record by its reason. The tests cover drafts saved per row under a per-screen key, submitting
 * and clearing them, refusal of empty input, failure handling against bad URLs, and an answer
 * arriving after the user has left.
 */
package com.dalbelia.createbroadband.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.MainActivity;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.global.URLClass;
import com.dalbelia.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** 家宽新增 and 家宽补点; its static helpers serve the other tests of application/, sheet/ and mine/. */
public class NewAndAddApplicationTest extends ScreenTestBase {

    /** Opens the screen with the Intent FullDoseTableActivity builds for a row; a plain one for null. */
    public static <T extends Activity> T open(Class<T> screen, JsonObject row) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // With a null row the intent carries no extras, which the screens treat as being entered
        // without data.
        if (row != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fulldosetable", new Gson().fromJson(row, FullDoseTable.class));
            intent.putExtras(bundle);
        }
        // setup runs create, start and resume, so the screen is fully shown when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the app's support AlertDialog, checks its message, presses 确 定. */
    public static void confirm(String message) {
        // Both checks are needed: while an answer is pending, the latest dialog may still be a
        // progress dialog, or an alert that is not yet showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is read from the android.R.id.message view inside the support dialog.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the dismissal keeps a later step from seeing this dialog as the latest one.
        waitUntil(() -> !dialog.isShowing());
    }

    /** Whether a progress dialog of the app is still showing. */
    public static boolean spinning() {
        // Every dialog shown is scanned, not just the latest, because a later alert can sit on top
        // of a progress dialog that is still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static JsonObject record(List<JsonObject> records, String reason) {
        // Returns the first record with that applyReason, or null. Callers use unique reasons, so
        // at most one record matches.
        for (JsonObject r : records) {
            if (r.get("applyReason").getAsString().equals(reason)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void newBuildDraftThenSubmitShowsInLatestProgress() throws Exception {
        login(10);
        JsonObject row = fullDoseRow("1");
        String id = row.get("id").getAsString();
        NewApplicationActivity screen = open(NewApplicationActivity.class, row);
        // nanoTime makes the reason unique, so record finds exactly this submission.
        String reason = "新增理由" + System.nanoTime();
        type(screen, R.id.applyReason, reason);
        screen.findViewById(R.id.toolbar_save).performClick();
        assertEquals("保存成功！", toast());

        // A fresh screen for the same row must reload the draft saved above.
        NewApplicationActivity again = open(NewApplicationActivity.class, row);
        assertEquals(reason, text(again, R.id.applyReason));
        again.findViewById(R.id.btn_commit).performClick();
        confirm("家宽新增申请提交成功！");
        assertTrue(again.isFinishing());
        // A successful submit finishes the screen with result 5 and empties the draft stored under
        // "newApReason" plus the row id.
        assertEquals(5, shadowOf(again).getResultCode());
        assertEquals("", SpUtils.getString(again, "newApReason" + id, null));
        // The record carries scheduleStatus 1. It is linked to the row through allInfo.id and to
        // 10, the value passed to login, through createAppUser.id.
        JsonObject record = record(server.newBuilds(), reason);
        assertEquals("1", record.get("scheduleStatus").getAsString());
        assertEquals(id, record.getAsJsonObject("allInfo").get("id").getAsString());
        assertEquals(10, record.getAsJsonObject("createAppUser").get("id").getAsInt());

        // The first child of the list under tab 1 of the main screen must be this application, in
        // its first review state.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar_main)).selectTab(1);
        waitUntil(() -> main.findViewById(R.id.rv_progress) != null
                && ((RecyclerView) main.findViewById(R.id.rv_progress)).getChildCount() > 0);
        View latest = ((RecyclerView) main.findViewById(R.id.rv_progress)).getChildAt(0);
        assertEquals(reason, ((TextView) latest.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("区县市场部审核中", ((TextView) latest.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void newBuildWithEmptyReasonOrNoRowSendsNothing() throws Exception {
        login(10);
        int before = server.newBuilds().size();
        NewApplicationActivity screen = open(NewApplicationActivity.class, fullDoseRow("2"));
        type(screen, R.id.applyReason, "");
        screen.findViewById(R.id.btn_commit).performClick();
        // An empty reason is refused with a dialog, and the screen stays open.
        confirm("申请理由不能为空！");
        assertFalse(screen.isFinishing());

        // Without a row the screen refuses and closes itself. Neither case reaches the server.
        NewApplicationActivity empty = open(NewApplicationActivity.class, null);
        empty.findViewById(R.id.btn_commit).performClick();
        confirm("没有数据，请从全信息表进入本页面");
        assertTrue(empty.isFinishing());
        assertEquals(before, server.newBuilds().size());
    }

    @Test
    public void supplementFromVillageRowIsSavedThenSubmitted() throws Exception {
        login(10);
        JsonObject row = fullDoseRow("2");
        AddApplicationActivity screen = open(AddApplicationActivity.class, row);
        // The supplement screen shows the row's villageDesignation in ap_Grid.
        assertEquals(row.get("villageDesignation").getAsString(), text(screen, R.id.ap_Grid));
        String reason = "补点理由" + System.nanoTime();
        type(screen, R.id.applyReason, reason);
        screen.findViewById(R.id.toolbar_save).performClick();
        // This screen's save toast ends in an ASCII "!", unlike the new-build screen's.
        assertEquals("保存成功!", toast());
        screen.findViewById(R.id.btn_commit).performClick();
        confirm("补点申请提交成功！");
        // The progress dialog must be gone once the success dialog is confirmed.
        assertFalse(spinning());
        assertTrue(screen.isFinishing());
        assertEquals("", SpUtils.getString(screen, "addPointsReason" + row.get("id").getAsString(), null));
        JsonObject record = record(server.supplements(), reason);
        assertEquals("1", record.get("scheduleStatus").getAsString());
        assertEquals(row.get("id"), record.getAsJsonObject("allInfo").get("id"));
        // A supplement lands only in the supplement list, never among new builds.
        assertNull(record(server.newBuilds(), reason));
    }

    @Test
    public void eachScreenKeepsItsDraftUnderItsOwnKey() throws Exception {
        login(1);
        JsonObject row = fullDoseRow("1");
        // The trailing space in mark and the leading space typed below reveal which screens trim
        // the draft.
        String mark = System.nanoTime() + " ";
        Class<?>[] screens = {NewApplicationActivity.class, AddApplicationActivity.class,
                ExpansionApplicationActivity.class};
        String[] keys = {"newApReason", "addPointsReason", "expansionApReason"};
        // Only the supplement screen stores the reason untrimmed. With mark "123 ", it keeps "
        // addPointsReason123 ", while the others store "newApReason123" and
        // "expansionApReason123".
        String[] untrimmed = {"", " ", ""};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(screens[i].asSubclass(Activity.class), row);
            type(screen, R.id.applyReason, " " + keys[i] + mark);
            screen.findViewById(R.id.toolbar_save).performClick();
        }
        for (int i = 0; i < screens.length; i++) {
            String draft = untrimmed[i] + keys[i] + mark.trim() + untrimmed[i];
            // Each draft is stored under its screen's key plus the row id, so the three drafts
            // never overwrite each other.
            assertEquals(draft, SpUtils.getString(context(), keys[i] + row.get("id").getAsString(), null));
            assertEquals(draft, text(open(screens[i].asSubclass(Activity.class), row), R.id.applyReason));
        }
        // Saving without a row fails with a toast.
        open(ExpansionApplicationActivity.class, null).findViewById(R.id.toolbar_save).performClick();
        assertEquals("保存失败！", toast());
    }

    @Test
    public void failedSubmitStopsTheProgressAndSaysWhy() throws Exception {
        login(10);
        JsonObject row = fullDoseRow("1");
        // Both submit URLs are static, so they are saved here and restored in finally; otherwise
        // later tests in the same run would keep the bad URLs.
        String newUrl = URLClass.applicationUrl;
        String addUrl = ReflectionHelpers.getStaticField(AddApplicationActivity.class, "url");
        String notJson = URLClass.HOME + "FamilyWideband/none";
        try {
            // The first URL ends in the network-error toast and no dialog. The second gets an
            // answer that ends in the failure dialog and no toast.
            for (String url : new String[]{"http://127.0.0.1:1/x", notJson}) {
                URLClass.applicationUrl = url;
                ReflectionHelpers.setStaticField(AddApplicationActivity.class, "url", url);
                Activity[] screens = {open(NewApplicationActivity.class, row), open(AddApplicationActivity.class, row)};
                String[] failures = {"家宽新增申请提交失败！", "补点申请提交失败！"};
                for (int i = 0; i < screens.length; i++) {
                    type(screens[i], R.id.applyReason, "理由");
                    // Resetting toasts makes toast() report only what this submit shows, or null
                    // when it shows nothing.
                    ShadowToast.reset();
                    screens[i].findViewById(R.id.btn_commit).performClick();
                    if (url.equals(notJson)) {
                        confirm(failures[i]);
                    }
                    waitUntil(() -> !spinning());
                    assertEquals(url.equals(notJson) ? null : "网络错误，请稍后重试！", toast());
                    // Neither failure closes the screen.
                    assertFalse(screens[i].isFinishing());
                }
            }
        } finally {
            URLClass.applicationUrl = newUrl;
            ReflectionHelpers.setStaticField(AddApplicationActivity.class, "url", addUrl);
        }
    }

    @Test
    public void answerAfterTheUserLeftShowsNoDialog() throws Exception {
        login(10);
        String reason = "离开后的申请" + System.nanoTime();
        NewApplicationActivity screen = open(NewApplicationActivity.class, fullDoseRow("1"));
        type(screen, R.id.applyReason, reason);
        screen.findViewById(R.id.btn_commit).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Cancelling the progress dialog and pressing back leave the screen while the request is
        // still running.
        progress.cancel();
        screen.onBackPressed();
        // Waits until the server has stored the submission and the app is quiet, so any late
        // dialog would already be showing.
        waitUntil(() -> record(server.newBuilds(), reason) != null && StaffApplicationTest.quiet());
        // The progress dialog is still the latest dialog, so the late answer opened none.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }
}
