/*
 * As department 6, drives ConstructionProgressActivity from the home 进度上报 entry. For a new build
 * it checks the place fields, the six date pickers and three pictures; for an expansion it checks
 * the village fields, which date fields are enabled, and one picture. Records are created and rows
 * are found and clicked through ProgressListTest helpers. addPicture works the grid's add tile and
 * the source dialog, first answering a camera request when the dialog asks for one. commit sends
 * the form and reads the stored paths from the toast, and these are compared byte for byte with
 * server.storedFile.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;
import com.dalbelia.utils.okhttp.NetWorkUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

/** 进度上报: a record's place, the date pickers, and pictures from camera and gallery uploaded; a 扩容 row, whose user is asked for the camera. */
public class ConstructionProgressTest extends ScreenTestBase {

    /** Taps the "add" tile, picks camera (0) or gallery (1); returns the Intent started for the result. */
    private static ShadowActivity.IntentForResult addPicture(ConstructionProgressActivity report, int choice) {
        GridView grid = report.findViewById(R.id.construction_upload_pictures);
        // The add tile is always the grid's last item, so its position is count minus one.
        int add = grid.getCount() - 1;
        grid.performItemClick(null, add, add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog.getListView() == null) { // storage is held, the camera is asked for and allowed
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> shadowOf(report).getLastRequestedPermission() != null);
            ShadowActivity.PermissionsRequest asked = shadowOf(report).getLastRequestedPermission();
            // Only CAMERA may be requested here; storage must already be held.
            assertArrayEquals(new String[] {Manifest.permission.CAMERA}, asked.requestedPermissions);
            // Feeds a grant straight into the activity's result handler, after which the latest
            // dialog is expected to be the source list.
            report.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        // Position 0 picks the camera and position 1 picks the gallery.
        dialog.getListView().performItemClick(null, choice, choice);
        ShadowActivity.IntentForResult started = shadowOf(report).getNextStartedActivityForResult();
        // Both sources are started for a result with request code 200.
        assertEquals(200, started.requestCode);
        return started;
    }

    @Test
    public void reportShowsThePlaceAndUploadsPictures() throws Exception {
        String add = reason("上报");
        // Department 10 files the application at place "1"; the report is then made as department
        // 6.
        send(NetWorkUtils.getInstance().Application(place("1"), add, login(10).getToken()));
        login(6);
        ProgressActivity list = fromHome(R.id.h_progress_report);
        click(list, row(list, add));
        ConstructionProgressActivity report = next(list, ConstructionProgressActivity.class);

        JsonObject info = record(server.newBuilds(), add).getAsJsonObject("allInfo");
        assertEquals(info.get("county").getAsString(), text(report, R.id.county_info));
        assertEquals(info.get("township").getAsString(), text(report, R.id.town_info));
        // Place "1" is expected to show 城镇 and hide the village block.
        assertEquals("城镇", text(report, R.id.grid_info));
        assertEquals(info.get("sceneDesignation").getAsString(), text(report, R.id.sceneName_info));
        assertEquals(View.GONE, report.findViewById(R.id.villageRelative).getVisibility());

        int[] pickers = {R.id.conStartTime, R.id.conPlanTime, R.id.conCompleteTime, R.id.fiberStartTime,
                R.id.fiberPlanTime, R.id.fiberCompleteTime};
        for (int i = 0; i < pickers.length; i++) {
            report.findViewById(pickers[i]).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months are zero-based, so month 4 is shown as 5. Day i + 1 gives
            // 2024-5-1 up to 2024-5-6 across the six pickers, with no zero padding.
            picker.updateDate(2024, 4, i + 1);
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            int picked = pickers[i];
            String date = "2024-5-" + (i + 1);
            // The field id and expected date are copied into locals for the lambda, which can only
            // capture effectively final values.
            waitUntil(() -> text(report, picked).equals(date));
        }

        // With the camera already granted, the source dialog offers its list at once. The
        // expansion test grants no camera, so there addPicture takes its permission branch.
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        File picked = new File(report.getCacheDir(), "gallery.jpg");
        byte[] gallery = jpeg(picked, 4);
        ShadowActivity.IntentForResult pick = addPicture(report, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A gallery result carries the chosen file's Uri as its data.
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult shot = addPicture(report, 0);
        // The camera intent names its output Uri. The test writes the picture under that name in
        // the external pictures directory and returns RESULT_OK with no data.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] camera = jpeg(new File(report.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment()), 6);
        shadowOf(report).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Two pictures plus the add tile make three grid items.
        assertEquals(3, ((GridView) report.findViewById(R.id.construction_upload_pictures)).getCount());

        // a third picture fills the grid, which then drops its "add" tile; all three are sent
        File third = new File(report.getCacheDir(), "third.jpg");
        byte[] last = jpeg(third, 5);
        pick = addPicture(report, 1);
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(third)));
        assertEquals(3, ((GridView) report.findViewById(R.id.construction_upload_pictures)).getCount());

        String[] paths = commit(report);
        assertEquals(3, paths.length);
        // The stored paths come back in the reverse order of adding: the third picture first, then
        // the camera picture, then the first gallery picture.
        assertArrayEquals(last, server.storedFile(paths[0]));
        assertArrayEquals(camera, server.storedFile(paths[1]));
        assertArrayEquals(gallery, server.storedFile(paths[2]));
    }

    @Test
    public void expansionRowShowsItsPlaceAndUploadsItsPicture() throws Exception {
        String exp = reason("扩容上报");
        // Department 9 files the expansion at place "2".
        expansion(login(9).getToken(), place("2"), exp);
        login(6);
        ProgressActivity list = fromHome(R.id.h_progress_report);
        ((Spinner) list.findViewById(R.id.sp_type)).setSelection(2);
        click(list, row(list, exp));
        ConstructionProgressActivity report = next(list, ConstructionProgressActivity.class);

        JsonObject info = record(server.expansions(), exp).getAsJsonObject("allInfo");
        assertEquals(info.get("county").getAsString(), text(report, R.id.county_info));
        assertEquals(info.get("district").getAsString(), text(report, R.id.area_info));
        assertEquals(info.get("township").getAsString(), text(report, R.id.town_info));
        // Place "2" is expected to show 乡村 with district and village, and to hide the town block.
        assertEquals("乡村", text(report, R.id.grid_info));
        assertEquals(info.get("villageDesignation").getAsString(), text(report, R.id.village_info));
        assertEquals(View.GONE, report.findViewById(R.id.townRelative).getVisibility());
        // For an expansion, the construction start date is disabled and the fiber start date stays
        // enabled.
        assertFalse(report.findViewById(R.id.conStartTime).isEnabled());
        assertTrue(report.findViewById(R.id.fiberStartTime).isEnabled());

        // CAMERA is left ungranted, so the camera permission request is answered inside
        // addPicture.
        shadowOf(report.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET);
        File picked = new File(report.getCacheDir(), "expansion.jpg");
        byte[] picture = jpeg(picked, 3);
        ShadowActivity.IntentForResult pick = addPicture(report, 1);
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        String[] paths = commit(report);
        assertEquals(1, paths.length);
        assertArrayEquals(picture, server.storedFile(paths[0]));
    }

    /** Taps 提交 and returns the stored paths that the success toast names. */
    private static String[] commit(ConstructionProgressActivity report) {
        report.findViewById(R.id.btn_commit).performClick();
        // Waits for a toast beginning with 上传成功！. Its remainder is a comma-separated list of
        // paths; for example, "上传成功！a,b" gives {"a", "b"}.
        waitUntil(() -> toast() != null && toast().startsWith("上传成功！"));
        return toast().substring("上传成功！".length()).split(",");
    }
}
