/*
 * Decides whether the user saved on the device may file or review a request, based on the stored
 * department id. Every check reloads the user from SpUtils into the user field, branches on the
 * department id, and either returns true or shows a short denial toast and returns false, so
 * callers need not show their own message.
 */
package com.dalbelia.login;

import android.content.Context;
import android.widget.Toast;

import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;

public class CheckPermission {
    /**
     * Replaced on every check, so it only holds the user read by the latest call.
     */
    private User user;

    public CheckPermission() {
    }

    /**
     * Department 1 may file any type, 9 and 11 only "expansion", and 10 only "new" or "add"; any
     * other id is refused, including 0 when no department was saved. For example department 10
     * with "expansion" takes the inner default, shows a toast and returns false. type must not be
     * null, since a string switch on null throws.
     */
    public Boolean CheckApplyPermission(Context context,String type) {
        Boolean allowed;
        user = SpUtils.getUser(context);
        switch (user.getDepartment().getId()) {
            case 1:
                //超级用户
                allowed = true;
                break;
            case 9:
                switch (type) {
                    case "expansion":
                        allowed = true;
                        break;
                    default:
                        allowed =false;
                        Toast.makeText(context,"对不起你没有扩容申请权限",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 10:
                switch (type) {
                    case "new":
                    case "add":
                        allowed = true;
                        break;
                    default:
                        allowed = false;
                        Toast.makeText(context,"对不起你没有相应的申请权限",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 11:
                switch (type) {
                    case "expansion":
                        allowed = true;
                        break;
                    default:
                        allowed =false;
                        Toast.makeText(context,"对不起你没有扩容申请权限",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            default:
                allowed = false;
                Toast.makeText(context,"对不起你没有相应的申请权限",Toast.LENGTH_SHORT).show();
                break;
        }
       return allowed;
    }

    /**
     * Departments 2 to 8 and 12 may each review only requests in one fixed schedule status,
     * department 1 may review any status, and other ids may review none. For example department 5
     * with status "3" returns true, while with "4" CheckScheduleStatus shows a toast and returns
     * false.
     */
    public Boolean CheckReviewPermission(Context context, String scheduleStatus) {
        Boolean allowed;
        user = SpUtils.getUser(context);
        switch (user.getDepartment().getId()) {
            case 1:
                //超级用户
                allowed = true;
                break;
            case 2:
                // Status "5" is checked without a toast so a match on "7" does not show a denial message
                allowed = scheduleStatus.equals("5")
                        || CheckScheduleStatus(context, scheduleStatus, "7");
                break;
            case 3:
                allowed = CheckScheduleStatus(context, scheduleStatus, "4");
                break;
            case 4:
                allowed = CheckScheduleStatus(context, scheduleStatus, "6");
                break;
            case 5:
                allowed = CheckScheduleStatus(context, scheduleStatus, "3");
                break;
            case 6:
                allowed = CheckScheduleStatus(context, scheduleStatus, "8");
                break;
            case 7:
                allowed = CheckScheduleStatus(context, scheduleStatus, "2");
                break;
            case 8:
                allowed = CheckScheduleStatus(context, scheduleStatus, "1");
                break;
            case 12:
                allowed = CheckScheduleStatus(context, scheduleStatus, "9");
                break;
            default:
                allowed = false;
                Toast.makeText(context,"对不起你没有相应的申请的审核权限",Toast.LENGTH_SHORT).show();
                break;

        }
      return allowed;
    }

    /**
     * scheduleStatus must be non-null, since equals is called on it. Only a mismatch shows the
     * toast, so callers test any extra allowed status before this call.
     */
    private Boolean CheckScheduleStatus(Context context, String scheduleStatus ,String status) {
        Boolean allowed;
        if (scheduleStatus.equals(status)) {
            allowed = true;
        } else {
            allowed = false;
            Toast.makeText(context, "对不起你没有该条申请的审核权限", Toast.LENGTH_SHORT).show();
        }
        return allowed;
    }
}
