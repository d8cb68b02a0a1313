/*
 * Checks CheckPermission's answers for each department 1–12 by logging in as that department and
 * turning each call into one string. The string is the boolean result, then any toast text, so
 * both the decision and the message are compared at once. Toasts are reset before every call so
 * each toast belongs to the call that raised it.
 */
package com.dalbelia.login;

import static org.junit.Assert.assertEquals;

import com.dalbelia.ScreenTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CheckPermissionTest extends ScreenTestBase {

    private final CheckPermission check = new CheckPermission();

    /** What a call gave for the logged-in user, followed by the toast it showed, if any. */
    private static String answer(boolean allowed) {
        // For example, a refusal gives "false 对不起你没有相应的申请权限" and a plain allow gives "true".
        return allowed + (toast() == null ? "" : " " + toast());
    }

    private String apply(String type) {
        ShadowToast.reset();
        return answer(check.CheckApplyPermission(context(), type));
    }

    private String review(String status) {
        ShadowToast.reset();
        return answer(check.CheckReviewPermission(context(), status));
    }

    @Test
    public void applyPermissionByDepartment() throws Exception {
        String noExpansion = "false 对不起你没有扩容申请权限";
        String none = "false 对不起你没有相应的申请权限";
        for (int department = 1; department <= 12; department++) {
            login(department);
            // Department 1 may apply for everything, and departments 9 and 11 only for expansion,
            // getting the expansion message for new and add. Department 10 may apply for new and
            // add but not expansion. The rest are refused all three.
            boolean expansion = department == 9 || department == 11;
            String expected = department == 1 ? "true true true"
                    : expansion ? noExpansion + " " + noExpansion + " true"
                    : department == 10 ? "true true " + none
                    : none + " " + none + " " + none;
            // The three answers are joined in new, add, expansion order to match the expected
            // string.
            assertEquals("department " + department, expected,
                    apply("new") + " " + apply("add") + " " + apply("expansion"));
        }
    }

    @Test
    public void reviewPermissionByDepartmentAndStatus() throws Exception {
        // the one status each reviewing department may handle; department 2 handles 5 and 7
        String[] stage = {null, null, "5", "4", "6", "3", "8", "2", "1", null, null, null, "9"};
        for (int department = 1; department <= 12; department++) {
            login(department);
            for (int status = 0; status <= 11; status++) {
                String s = String.valueOf(status);
                // Department 1 passes every status. A department with no stage gets the general
                // refusal, while one with a stage gets the refusal for this particular
                // application.
                String expected = department == 1 || s.equals(stage[department])
                        || department == 2 && s.equals("7") ? "true"
                        : stage[department] == null ? "false 对不起你没有相应的申请的审核权限"
                        : "false 对不起你没有该条申请的审核权限";
                assertEquals("department " + department + " status " + s, expected, review(s));
            }
        }
        // Status 3 is neither 5 nor 7 for department 2, so it is refused with exactly one toast.
        login(2);
        review("3");
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
