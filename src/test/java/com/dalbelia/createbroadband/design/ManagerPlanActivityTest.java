/*
 * Tests the manager plan screen's draft: the idea text, two spinner positions and a picked date
 * are saved, restored on reopening, and reset to defaults once committed. pickDate is shared with
 * the department check test.
 */
package com.dalbelia.createbroadband.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Spinner;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ManagerPlanActivityTest extends ScreenTestBase {

    /** Sets the date on the open date picker (month counted from 0) and confirms it. */
    static void pickDate(int year, int month, int day) {
        // The cast assumes the latest dialog is the date picker the caller just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static ManagerPlanActivity open() {
        ManagerPlanActivity plan = Robolectric.buildActivity(ManagerPlanActivity.class).setup().get();
        waitUntil(() -> true);
        return plan;
    }

    private static int selected(ManagerPlanActivity plan, int id) {
        return ((Spinner) plan.findViewById(id)).getSelectedItemPosition();
    }

    @Test
    public void saveKeepsTheDraftAndCommitClearsIt() {
        ManagerPlanActivity plan = open();
        assertEquals("点击选择", text(plan, R.id.tv_arrange_time));
        type(plan, R.id.et_idea, "同意施工");
        ((Spinner) plan.findViewById(R.id.sp_supervisor)).setSelection(2);
        ((Spinner) plan.findViewById(R.id.sp_construct)).setSelection(3);
        plan.findViewById(R.id.tv_arrange_time).performClick();
        pickDate(2018, 11, 24);
        // Month 11 counted from 0 is December, so the field shows 2018-12-24.
        waitUntil(() -> text(plan, R.id.tv_arrange_time).equals("2018-12-24"));
        plan.findViewById(R.id.toolbar_save).performClick();
        assertEquals("保存成功", toast());

        // A new instance must restore all four saved values, with the spinners compared by
        // position.
        ManagerPlanActivity again = open();
        assertEquals("同意施工", text(again, R.id.et_idea));
        assertEquals("2018-12-24", text(again, R.id.tv_arrange_time));
        assertEquals(2, selected(again, R.id.sp_supervisor));
        assertEquals(3, selected(again, R.id.sp_construct));

        again.findViewById(R.id.btn_commit).performClick();
        // Commit asks for confirmation first; pressing its positive button finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(again::isFinishing);
        assertEquals("提交数据", toast());

        // After the commit, a fresh screen shows the defaults: an empty idea, the placeholder date
        // text and position 0 in both spinners.
        ManagerPlanActivity cleared = open();
        assertEquals("", text(cleared, R.id.et_idea));
        assertEquals("点击选择", text(cleared, R.id.tv_arrange_time));
        assertEquals(0, selected(cleared, R.id.sp_supervisor));
        assertEquals(0, selected(cleared, R.id.sp_construct));
    }
}
