/*
 * Opens the department check screen, checks its person label, and picks a date with the shared
 * helper. Month 1 counted from 0 is February, so the field shows 2019-2-5 without zero padding.
 */
package com.dalbelia.createbroadband.design;

import static org.junit.Assert.assertEquals;

import com.dalbelia.ScreenTestBase;
import com.dalbelia.createbroadband.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DepartmentCheckActivityTest extends ScreenTestBase {

    @Test
    public void datePickerWritesTheDate() {
        DepartmentCheckActivity check = Robolectric.buildActivity(DepartmentCheckActivity.class).setup().get();
        assertEquals("网络部负责人", text(check, R.id.tv_check_person));

        check.findViewById(R.id.tv_check_time_pick).performClick();
        ManagerPlanActivityTest.pickDate(2019, 1, 5);
        waitUntil(() -> text(check, R.id.tv_check_time_pick).equals("2019-2-5"));
    }
}
