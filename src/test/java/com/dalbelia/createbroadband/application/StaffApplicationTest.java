/*
 * Tests the staff application screen, where seven cascading spinners narrow the choice down to one
 * full-dose row whose id becomes the application id. quiet decides that the app has settled by
 * checking every thread and the main looper. choose relies on quiet so that a spinner is set only
 * after the answer for the previous level has filled it. The test then sends the application and
 * clears the form.
 */
package com.dalbelia.createbroadband.application;

import static com.dalbelia.createbroadband.application.NewAndAddApplicationTest.record;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class StaffApplicationTest extends ScreenTestBase {

    /**
     * No thread runs the app's code (its fetch threads are plain "Thread-N") and the main looper has
     * nothing due: no answer of an earlier choice can still replace a spinner's items.
     */
    public static boolean quiet() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // A plain "Thread-N" thread with an empty stack counts as busy, as does any thread
            // that has a frame from a com.dalbelia class.
            boolean busy = t.getKey().getName().matches("Thread-\\d+") && t.getValue().length == 0;
            for (StackTraceElement frame : t.getValue()) {
                busy |= frame.getClassName().startsWith("com.dalbelia.");
            }
            // The calling thread is skipped because it is itself running com.dalbelia test code.
            if (busy && t.getKey() != Thread.currentThread()) {
                return false;
            }
        }
        // Even with no busy thread, a pending main-looper task means the app is not quiet yet.
        return shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Once the app is quiet and the spinner offers item, picks it (shared with FullDoseTableTest). */
    @SuppressWarnings("unchecked")
    public static void choose(Spinner spinner, String item) {
        // getPosition returns -1 for an item that is missing. Requiring a position above 0 also
        // rejects an item that sits at position 0.
        waitUntil(() -> quiet() && spinner.getAdapter() != null
                && ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item) > 0);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
    }

    @Test
    public void cascadeGivesTheApplicationIdThenSendAndClear() throws Exception {
        login(10);
        JsonObject row = null;
        // Keeps the last row whose areaType is "1". If the server has no such row, row stays null.
        for (JsonObject r : server.fullDoseRows()) {
            row = r.get("areaType").getAsString().equals("1") ? r : row;
        }
        StaffApplicationActivity screen = Robolectric.buildActivity(StaffApplicationActivity.class).setup().get();
        boolean[] offMain = {false};
        ((TextView) screen.findViewById(R.id.applyId)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records whether applyId ever changes on a thread other than the main one.
                offMain[0] |= Looper.myLooper() != Looper.getMainLooper();
            }

            public void afterTextChanged(Editable s) {
            }
        });
        String[][] cascade = {{"createCounty", "county"}, {"createArea", "district"}, {"createTown", "township"},
                {"createGrid", "gridDesignation"}, {"createScene", "sceneDesignation"},
                {"createAdStreet", "addressStreet"}, {"createAdStreetNum", "addressStreetNum"}};
        for (String[] level : cascade) {
            // The spinner ids are looked up by name in cascade order, and each spinner is set to
            // the row's value for its level.
            int spinner = screen.getResources().getIdentifier(level[0], "id", screen.getPackageName());
            choose(screen.findViewById(spinner), row.get(level[1]).getAsString());
        }
        String id = row.get("id").getAsString();
        // The id arrives only after the last level's answer, so the test waits for it instead of
        // reading it at once.
        waitUntil(() -> id.equals(text(screen, R.id.applyId)));
        assertEquals("网格名称：", text(screen, R.id.areaTypeText));
        assertFalse("the id is set off the main thread", offMain[0]);

        String reason = "员工申请" + System.nanoTime();
        type(screen, R.id.applyReason, reason);
        screen.findViewById(R.id.send_application).performClick();
        waitUntil(() -> "申请成功！".equals(toast()));
        JsonObject record = record(server.newBuilds(), reason);
        assertEquals(id, record.getAsJsonObject("allInfo").get("id").getAsString());
        assertEquals("1", record.get("scheduleStatus").getAsString());

        screen.findViewById(R.id.clear_application).performClick();
        assertEquals("", text(screen, R.id.applyReason));
    }
}
