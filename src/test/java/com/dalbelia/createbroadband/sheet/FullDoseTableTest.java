/*
 * Drives the full-dose table screens against the test `server`, using asynchronous loads that
 * every check polls for with waitUntil. The list tests open FullDoseTableActivity from a home icon
 * and narrow it with the area-type and place spinners. They compare the adapter's row ids with the
 * server's rows filtered by the same place prefix. The edit tests open AddFullDoseTableActivity
 * with one server row and switch it to edit mode with the toolbar button. They type into pairs of
 * view id and value, confirm the dialog, then read the server's stored copy to see which fields
 * changed and which were kept.
 */
package com.dalbelia.createbroadband.sheet;

import static com.dalbelia.createbroadband.application.NewAndAddApplicationTest.*;
import static com.dalbelia.createbroadband.application.StaffApplicationTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.MainActivity;
import com.dalbelia.createbroadband.R;
import com.dalbelia.createbroadband.application.AddApplicationActivity;
import com.dalbelia.createbroadband.application.ExpansionApplicationActivity;
import com.dalbelia.createbroadband.application.NewApplicationActivity;
import com.dalbelia.createbroadband.sheet.adapter.FullDoseTableAdapter;
import com.dalbelia.createbroadband.sheet.bean.FullDoseTable;
import com.dalbelia.global.URLClass;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class FullDoseTableTest extends ScreenTestBase {

    /**
     * Reads the adapter's backing list rather than the ListView's children, so rows not yet laid
     * out on screen are counted too.
     */
    private static List<FullDoseTable> rows(FullDoseTableActivity table) {
        return ((FullDoseTableAdapter) ((ListView) table.findViewById(R.id.lv_full_dose)).getAdapter()).getList();
    }

    /** The list shows the server's rows of that areaType, county, district, township (as far as given). */
    private static boolean showsRows(FullDoseTableActivity table, String... place) {
        // Both sides are built as comma-joined ids in list order, so the later equality also
        // checks order and count.
        String shown = "";
        String wanted = "";
        for (FullDoseTable row : rows(table)) {
            shown += row.getId() + ",";
        }
        for (JsonObject r : server.fullDoseRows()) {
            // The trailing "/" on both key and prefix makes the match whole-segment: place ("2",
            // "西山县") gives the prefix "2/西山县/", which matches the key "2/西山县/南部片区/南岭乡/" but not an
            // area type of "21" or a county whose name merely starts with 西山县.
            String key = String.join("/", str(r, "areaType"), str(r, "county"), str(r, "district"), str(r, "township"));
            wanted += (key + "/").startsWith(String.join("/", place) + "/") ? str(r, "id") + "," : "";
        }
        // An empty list passes only when no server row matches the prefix; otherwise it keeps
        // failing until the reload lands.
        return shown.equals(wanted);
    }

    private static String str(JsonObject row, String field) {
        // Gson's get returns null for an absent field, so a row missing the field fails here with
        // a NullPointerException rather than comparing as empty.
        return row.get(field).getAsString();
    }

    private static void assertRowShows(FullDoseTableActivity table, String type, int shown, int hidden) {
        ListView list = table.findViewById(R.id.lv_full_dose);
        // Waits for the first child to show the expected type text, because after a spinner change
        // the old rows stay on screen until the reload redraws them.
        waitUntil(() -> list.getChildCount() > 0
                && type.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_type)).getText().toString()));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(shown).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(hidden).getVisibility());
    }

    /**
     * Logs in as department 1, the one CheckPermissionTest shows allowed every application type,
     * and waits for the home icons to be inflated before any test clicks them.
     */
    private MainActivity home() throws Exception {
        login(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.findViewById(R.id.h_management) != null);
        return main;
    }

    @Test
    public void managementListSwitchesAreaTypeAndNarrowsByPlace() throws Exception {
        MainActivity main = home();
        main.findViewById(R.id.h_management).performClick();
        FullDoseTableActivity table = next(main, FullDoseTableActivity.class);
        // The list opens on area type "1" (城镇), and spinner position 1 switches it to "2" (行政村),
        // each row then showing only its own layout.
        waitUntil(() -> quiet() && showsRows(table, "1"));
        assertRowShows(table, "城镇", R.id.ll_is_town, R.id.ll_is_village);

        ((Spinner) table.findViewById(R.id.sp_choose)).setSelection(1);
        waitUntil(() -> quiet() && showsRows(table, "2"));
        assertRowShows(table, "行政村", R.id.ll_is_village, R.id.ll_is_town);

        // Each place spinner lengthens the prefix by one level: county, then district, then
        // township.
        choose(table.findViewById(R.id.sp_dose_area), "西山县");
        waitUntil(() -> showsRows(table, "2", "西山县"));
        choose(table.findViewById(R.id.sp_dose_country), "南部片区");
        waitUntil(() -> showsRows(table, "2", "西山县", "南部片区"));
        choose(table.findViewById(R.id.sp_dose_township), "南岭乡");
        waitUntil(() -> showsRows(table, "2", "西山县", "南部片区", "南岭乡"));
        // another district, selected once as on a device, drops the township of the one before
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is cleared in finally so later tests run without it even when the wait
        // times out.
        try {
            choose(table.findViewById(R.id.sp_dose_country), "中心片区");
            waitUntil(() -> quiet() && showsRows(table, "2", "西山县", "中心片区"));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void rowOpensTheScreenTheIconNames() throws Exception {
        MainActivity main = home();
        // Icons and expected screens are paired by index, so every icon opens the same list but a
        // row click routes to the screen named by the icon, with the management icon leading to
        // AddFullDoseTableActivity.
        int[] icons = {R.id.h_create_bd, R.id.h_add_bd, R.id.h_expansion_bd, R.id.h_management};
        Class<?>[] screens = {NewApplicationActivity.class, AddApplicationActivity.class,
                ExpansionApplicationActivity.class, AddFullDoseTableActivity.class};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            FullDoseTableActivity table = next(main, FullDoseTableActivity.class);
            ListView list = table.findViewById(R.id.lv_full_dose);
            waitUntil(() -> list.getChildCount() > 0);
            list.performItemClick(list.getChildAt(0), 0, 0);

            Intent started = shadowOf(table).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The clicked row is passed as the serializable extra "fulldosetable" and must equal
            // the adapter's first row.
            assertEquals(rows(table).get(0), started.getSerializableExtra("fulldosetable"));
        }
    }

    /** 修改, the edits (view id, value), 提交 and 确定; returns the row the server then holds. */
    private static JsonObject edit(AddFullDoseTableActivity screen, JsonObject row, Object... edits) {
        // The toolbar button turns the read-only screen into edit mode, shown by the bottom bar
        // appearing and each edited field being enabled.
        screen.findViewById(R.id.toolbar_save).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_bottom).getVisibility());
        // The edits come in (view id, value) pairs, so an odd count throws on the last index.
        for (int i = 0; i < edits.length; i += 2) {
            assertTrue(screen.findViewById((Integer) edits[i]).isEnabled());
            type(screen, (Integer) edits[i], (String) edits[i + 1]);
        }
        commit(screen);
        waitUntil(() -> "提交成功".equals(toast()));
        assertTrue(screen.isFinishing());
        // Looks the row up by id minus one, which holds only while the server keeps its rows in id
        // order starting at 1; for example, id 3 is read from index 2.
        return server.fullDoseRows().get(row.get("id").getAsInt() - 1);
    }

    private static void commit(AddFullDoseTableActivity screen) {
        screen.findViewById(R.id.btn_commit).performClick();
        // The confirm dialog's message is checked before its positive button is pressed, so a
        // different dialog fails instead of being confirmed.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认提交吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void assertKept(JsonObject row, JsonObject saved, String... fields) {
        for (String field : fields) {
            // The field name is the assertion message, so a failure names the field that changed.
            assertEquals(field, str(row, field), str(saved, field));
        }
    }

    @Test
    public void townRecordOpensReadOnlyAndSavesEditsKeepingItsOwnPorts() throws Exception {
        login(1);
        // investmentSource is added only to the local copy before opening, so finding it on the
        // saved row shows the screen sends it back with the upload.
        JsonObject row = fullDoseRow("1");
        row.addProperty("investmentSource", "政府投资");
        AddFullDoseTableActivity screen = open(AddFullDoseTableActivity.class, row);
        assertEquals("城镇", text(screen, R.id.tv_town_or_village));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_bottom).getVisibility());
        assertFalse(screen.findViewById(R.id.et_town_u_port_num).isEnabled());
        assertEquals(str(row, "buildedPortNumCUCC"), text(screen, R.id.et_town_u_port_num));

        int[][] sections = {{R.id.rl_town_m_open, R.id.ll_mobile_is_show, R.id.tv_town_m_symbol},
                {R.id.rl_town_u_open, R.id.ll_unicom_is_show, R.id.tv_town_u_symbol},
                {R.id.rl_town_t_open, R.id.ll_telecom_is_show, R.id.tv_town_t_symbol}};
        // Each header is tapped twice: the first tap shows "一" and the section, the second shows
        // "十" and hides it again.
        for (int[] s : sections) {
            for (String symbol : new String[]{"一", "十"}) {
                screen.findViewById(s[0]).performClick();
                assertEquals(symbol, text(screen, s[2]));
                assertEquals(symbol.equals("一"), screen.findViewById(s[1]).getVisibility() == View.VISIBLE);
            }
        }

        // The value varies from run to run, so finding it on the server shows this save rather
        // than one left over from an earlier run.
        String ports = String.valueOf(100 + System.nanoTime() % 9000);
        // The household-size field is saved as residentCapacity, given a distinct "7" prefix so it
        // can't be confused with the port count.
        JsonObject saved = edit(screen, row, R.id.et_town_u_port_num, ports, R.id.et_town_household_size, "7" + ports);
        assertEquals(ports, str(saved, "buildedPortNumCUCC"));
        assertEquals("7" + ports, str(saved, "residentCapacity"));
        assertKept(row, saved, "occupyPortNumCUCC", "buildedPortNumCTCC", "occupyPortNumCTCC", "buildedPortNumCMCC",
                "buildedPortNumSARFT", "occupyPortNumSARFT", "buildedPortVillageNumsCUCC", "investmentSource");
    }

    @Test
    public void villageRecordShowsAndSavesItsOwnPorts() throws Exception {
        login(1);
        JsonObject row = fullDoseRow("2");
        row.addProperty("investmentSource", "合作投资");
        AddFullDoseTableActivity screen = open(AddFullDoseTableActivity.class, row);
        assertEquals("行政村", text(screen, R.id.tv_town_or_village));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_choose_village).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_choose_town).getVisibility());
        // Pairs of server field and view id; each village port must show the row's value and stay
        // disabled until edit mode.
        Object[] ports = {"buildedPortVillageNumsCUCC", R.id.et_village_u_port_num, "occupyPortVillage_CUCC",
                R.id.et_village_u_occupy_port_num, "buildedPortVillageCTCC", R.id.et_village_t_port_num,
                "occupyPortNumSARFT", R.id.et_village_s_occupy_port_num};
        for (int i = 0; i < ports.length; i += 2) {
            assertEquals((String) ports[i], str(row, (String) ports[i]), text(screen, (Integer) ports[i + 1]));
            assertFalse(screen.findViewById((Integer) ports[i + 1]).isEnabled());
        }

        String edited = String.valueOf(100 + System.nanoTime() % 9000);
        JsonObject saved = edit(screen, row, R.id.et_village_t_port_num, edited,
                R.id.et_village_s_occupy_port_num, "5" + edited);
        assertEquals(edited, str(saved, "buildedPortVillageCTCC"));
        assertEquals("5" + edited, str(saved, "occupyPortNumSARFT"));
        // The town port fields must survive a village edit untouched, alongside the village fields
        // that were not edited.
        assertKept(row, saved, "buildedPortVillageNumsCUCC", "occupyPortVillage_CUCC", "occupyPortVillageCTCC",
                "buildedPortNumSARFT", "buildedPortNumCUCC", "occupyPortNumCTCC", "investmentSource");
    }

    @Test
    public void failedUploadKeepsTheEditsOnScreen() throws Exception {
        login(1);
        AddFullDoseTableActivity screen = open(AddFullDoseTableActivity.class, fullDoseRow("1"));
        // Edit mode is entered by hand here, because this test skips edit and its success checks.
        screen.findViewById(R.id.toolbar_save).performClick();
        type(screen, R.id.et_town_u_port_num, "4321");
        String url = URLClass.upLoadFullDoseTable;
        // Port 1 on loopback gives the upload nothing to reach; the static URL is restored in
        // finally because other tests share it.
        URLClass.upLoadFullDoseTable = "http://127.0.0.1:1/";
        try {
            commit(screen);
            waitUntil(() -> "网络错误，请稍后重试！".equals(toast()));
        } finally {
            URLClass.upLoadFullDoseTable = url;
        }
        // After the network-error toast the screen stays open and the typed value is still shown,
        // so nothing is reset on failure.
        assertFalse(screen.isFinishing());
        assertEquals("4321", text(screen, R.id.et_town_u_port_num));
    }
}
