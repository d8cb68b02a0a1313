/*
 * Drives the expansion application screen through Robolectric. The screen has a material list
 * whose rows are added, deleted, given a format from a dialog and given a quantity, plus a picture
 * grid fed by gallery and camera results. The helpers click a view inside a list row once that row
 * is laid out, fill a row and read back its price, and open the picture chooser, returning the
 * request it starts. The tests check that each row's price is its quantity times the unit price of
 * its format, the total in the confirm dialog, the fields the server receives, and that a camera
 * permission request leaves out storage when storage is already granted.
 */
package com.dalbelia.createbroadband.application;

import static com.dalbelia.createbroadband.application.NewAndAddApplicationTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.base.ImageBaseActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

public class ExpansionApplicationTest extends ScreenTestBase {

    /** Unit price by R.array.material_format index. */
    private static final float[] PRICE = {0, 1000.75f, 1146.84f, 1272.65f, 1465.81f, 2099.15f, 28, 38, 63,
            178.63f, 180.34f, 183.76f, 6.84f, 7.23f, 7.23f, 605.7f};

    private static void click(Activity screen, int row, int view) {
        ListView list = screen.findViewById(R.id.lv_material);
        // ListView children exist only after layout, so the helper waits for the row before
        // calling getChildAt on it.
        waitUntil(() -> list.getChildCount() > row);
        list.getChildAt(row).findViewById(view).performClick();
    }

    /** Picks the format in the row's 规格 dialog, types the quantity; returns the price shown. */
    private static String price(Activity screen, int row, int format, String quantity) {
        click(screen, row, R.id.tv_material_format);
        // The latest alert dialog is the one the format click just opened, and the format is
        // picked by its index in that dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
        ListView list = screen.findViewById(R.id.lv_material);
        ((TextView) list.getChildAt(row).findViewById(R.id.et_material_num)).setText(quantity);
        // The price is read right after the quantity is set. For example, quantity "2" on format 1
        // gives 2 × 1000.75 = 2001.5.
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_material_price)).getText().toString();
    }

    /** Taps the add tile, picks 拍照 (0) or 从相册选择 (1); returns the request then started. */
    private static IntentForResult pictureRequest(Activity screen, int choice) {
        GridView grid = screen.findViewById(R.id.grid_upload_pictures);
        // The add tile is the grid's last item, so its position is count − 1. With no pictures
        // yet, that is position 0.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()
                .performItemClick(null, choice, choice);
        // Both choices must start an activity for result with request code 200. The caller
        // delivers the answer through receiveResult.
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(200, request.requestCode);
        return request;
    }

    @Test
    public void materialsAndPicturesThenSubmitCreatesExpansion() throws Exception {
        login(9);
        // With these three permissions granted, tapping the add tile goes straight to the choice
        // dialog that pictureRequest expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        JsonObject row = fullDoseRow("1");
        ExpansionApplicationActivity screen = open(ExpansionApplicationActivity.class, row);
        ListView list = screen.findViewById(R.id.lv_material);
        // The screen starts with one row. Two adds make three rows, and deleting row 2 brings the
        // count back to two, which the wait confirms before pricing.
        click(screen, 0, R.id.rl_add);
        click(screen, 1, R.id.rl_add);
        click(screen, 2, R.id.rl_delete);
        waitUntil(() -> list.getChildCount() == 2);
        // Row 0 on format 1 with quantity 2 gives 2 × 1000.75 = 2001.5. Row 1 on format 6 with
        // quantity 3 gives 3 × 28 = 84.0.
        assertEquals("2001.5", price(screen, 0, 1, "2"));
        assertEquals("84.0", price(screen, 1, 6, "3"));

        // nanoTime keeps the file name unique within the shared cache directory.
        String gallery = new File(context().getCacheDir(), "gallery" + System.nanoTime() + ".jpg").getPath();
        jpeg(new File(gallery), 8);
        IntentForResult pick = pictureRequest(screen, 1);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Choice 1 starts ACTION_PICK, and the result's data Uri points at the JPEG just written.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(gallery))));
        IntentForResult camera = pictureRequest(screen, 0);
        // The camera result carries no data. So the test reads the path the activity chose for the
        // photo, writes a JPEG there, and only then delivers RESULT_OK.
        Field path = ImageBaseActivity.class.getDeclaredField("mImagePath");
        path.setAccessible(true);
        String photo = (String) path.get(screen);
        jpeg(new File(photo), 8);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        GridView grid = screen.findViewById(R.id.grid_upload_pictures);
        // The newest picture comes first and the last item is null, which is the add tile. Joining
        // all three into one string lets a single assertion cover every position.
        assertEquals(photo + gallery + null, "" + grid.getItemAtPosition(0) + grid.getItemAtPosition(1)
                + grid.getItemAtPosition(2));
        waitUntil(() -> grid.getChildCount() == 3);
        // Long clicking a laid-out picture removes it. The count drops to 2 and the gallery image
        // moves to position 0.
        grid.getChildAt(0).performLongClick();
        assertEquals(2, grid.getCount());
        assertEquals(gallery, grid.getItemAtPosition(0));

        // A unique reason lets the record be found among everything the server holds.
        String mark = String.valueOf(System.nanoTime());
        type(screen, R.id.applyReason, mark);
        type(screen, R.id.et_plan_add_port, "48");
        type(screen, R.id.et_new_unit, "3栋");
        ((RadioButton) screen.findViewById(R.id.rb_pass)).setChecked(true);
        type(screen, R.id.et_apply_people, "25");
        type(screen, R.id.et_idea, "备注");
        screen.findViewById(R.id.btn_commit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The total is the sum of the row prices: 2001.5 + 84.0 = 2085.5.
        assertEquals("总价格为:2085.5\n确定提交吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "申请成功".equals(toast()));
        assertTrue(screen.isFinishing());

        JsonObject record = null;
        // The loop keeps the last record whose reason matches. If none matches, record stays null
        // and the next loop throws.
        for (JsonObject r : server.expansions()) {
            record = r.get("expApplyReason").getAsString().equals(mark) ? r : record;
        }
        String sent = "";
        for (String field : new String[]{"newPortNumber", "expNewUnit", "customersBooking", "customerNumber",
                "expRemark", "materialID", "materialNum", "scheduleStatus"}) {
            sent += record.get(field).getAsString() + ";";
        }
        // Checking rb_pass sends customersBooking 1. materialID joins the rows' format indices
        // (1,6) and materialNum joins their quantities (2,3), in row order.
        assertEquals("48;3栋;1;25;备注;1,6;2,3;1;", sent);
        assertEquals(row.get("id"), record.getAsJsonObject("allInfo").get("id"));
        assertEquals(9, record.getAsJsonObject("expAppUser").get("id").getAsInt());
    }

    @Test
    public void eachFormatIsPricedByItsIndexAndTheTotalSkipsUnpricedRows() throws Exception {
        login(9);
        ExpansionApplicationActivity screen = open(ExpansionApplicationActivity.class, fullDoseRow("2"));
        click(screen, 0, R.id.rl_add);
        // Deleting row 0 here is refused with a toast. Both rows stay, and row 1 never gets a
        // format or a quantity.
        click(screen, 0, R.id.rl_delete);
        assertEquals("不能删除", toast());
        assertEquals(PRICE.length, screen.getResources().getStringArray(R.array.material_format).length);
        // Each format in turn, on row 0 with quantity 2, must show twice its unit price. Format 0
        // gives 0.0 and format 9 gives 2 × 178.63, and String.valueOf of the float product is the
        // expected text.
        for (int format = 0; format < PRICE.length; format++) {
            assertEquals("format " + format, String.valueOf(2 * PRICE[format]), price(screen, 0, format, "2"));
        }
        int before = server.expansions().size();
        screen.findViewById(R.id.btn_commit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The loop leaves row 0 on format 15, so the total is 2 × 605.7 alone; the unpriced row 1
        // adds nothing.
        assertEquals("总价格为:" + 2 * PRICE[15] + "\n确定提交吗？", shadowOf(confirm).getMessage().toString());
        // Cancelling must send nothing, which the unchanged server count confirms.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> !confirm.isShowing());
        assertEquals(before, server.expansions().size());
    }

    /**
     * Reads a row's text without changing anything, unlike price.
     */
    private static String shown(Activity screen, int row, int view) {
        ListView list = screen.findViewById(R.id.lv_material);
        return ((TextView) list.getChildAt(row).findViewById(view)).getText().toString();
    }

    @Test
    public void eachRowKeepsItsOwnFormatQuantityAndPrice() throws Exception {
        login(9);
        ExpansionApplicationActivity screen = open(ExpansionApplicationActivity.class, fullDoseRow("1"));
        ListView list = screen.findViewById(R.id.lv_material);
        click(screen, 0, R.id.rl_add);
        click(screen, 1, R.id.rl_add);
        assertEquals("2001.5", price(screen, 0, 1, "2"));
        assertEquals("84.0", price(screen, 1, 6, "3"));
        ((TextView) list.getChildAt(0).findViewById(R.id.et_material_num)).setText("3");
        // Changing only row 0's quantity reprices it to 3 × 1000.75 = 3002.25 and leaves row 1 at
        // 84.0.
        assertEquals("3002.25", shown(screen, 0, R.id.tv_material_price));
        assertEquals("84.0", shown(screen, 1, R.id.tv_material_price));

        // Row 2 gets format 2 so that, after row 1 is deleted, the row that moves up shows that
        // format's label.
        price(screen, 2, 2, "1");
        click(screen, 1, R.id.rl_delete);
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals("光缆 24芯", shown(screen, 1, R.id.tv_material_format));
        // Changing row 0's format must leave the shifted row below it untouched.
        click(screen, 0, R.id.tv_material_format);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("光缆 48芯", shown(screen, 0, R.id.tv_material_format));
        assertEquals("光缆 24芯", shown(screen, 1, R.id.tv_material_format));
    }

    @Test
    public void cameraGrantedWhenStorageAlreadyWasOpensThePictureChoice() throws Exception {
        login(9);
        // Only storage is granted, so choosing the camera needs the permission request checked
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExpansionApplicationActivity screen = open(ExpansionApplicationActivity.class, fullDoseRow("1"));
        GridView grid = screen.findViewById(R.id.grid_upload_pictures);
        // With no pictures, position 0 is the add tile. The positive button of the dialog it opens
        // leads to the permission request.
        grid.performItemClick(null, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
                .performClick();
        waitUntil(() -> shadowOf(screen).getLastRequestedPermission() != null);
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Storage was already granted, so it must not be requested again.
        assertFalse(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // A zero-filled int array reports every permission as granted, because PERMISSION_GRANTED
        // is 0.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[asked.length]);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // After the grant the choice dialog appears, and its item 1 starts the gallery pick.
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }
}
