package com.dalbelia.login;

import android.content.Context;
import android.widget.Toast;

import com.dalbelia.login.data.User;
import com.dalbelia.utils.SpUtils;

public class CheckPermission {
    private User user;

    public CheckPermission() {
    }

    public Boolean CheckApplyPermission(Context context,String type) {
        Boolean aBoolean;
        user = SpUtils.getUser(context);
        switch (user.getDepartment().getId()) {
            case 1:
                //超级用户
                aBoolean = true;
                break;
            case 9:
                switch (type) {
                    case "expansion":
                        aBoolean = true;
                        break;
                    default:
                        aBoolean =false;
                        Toast.makeText(context,"对不起你没有扩容申请权限",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 10:
                switch (type) {
                    case "new":
                    case "add":
                        aBoolean = true;
                        break;
                    default:
                        aBoolean = false;
                        Toast.makeText(context,"对不起你没有相应的申请权限",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            case 11:
                switch (type) {
                    case "expansion":
                        aBoolean = true;
                        break;
                    default:
                        aBoolean =false;
                        Toast.makeText(context,"对不起你没有扩容申请权限",Toast.LENGTH_SHORT).show();
                        break;
                }
                break;
            default:
                aBoolean = false;
                Toast.makeText(context,"对不起你没有相应的申请权限",Toast.LENGTH_SHORT).show();
                break;
        }
       return aBoolean;
    }

    public Boolean CheckReviewPermission(Context context, String scheduleStatus) {
        Boolean aBoolean;
        user = SpUtils.getUser(context);
        switch (user.getDepartment().getId()) {
            case 1:
                //超级用户
                aBoolean = true;
                break;
            case 2:
                // Status "5" is checked without a toast so a match on "7" does not show a denial message
                aBoolean = scheduleStatus.equals("5")
                        || CheckScheduleStatus(context, scheduleStatus, "7");
                break;
            case 3:
                aBoolean = CheckScheduleStatus(context, scheduleStatus, "4");
                break;
            case 4:
                aBoolean = CheckScheduleStatus(context, scheduleStatus, "6");
                break;
            case 5:
                aBoolean = CheckScheduleStatus(context, scheduleStatus, "3");
                break;
            case 6:
                aBoolean = CheckScheduleStatus(context, scheduleStatus, "8");
                break;
            case 7:
                aBoolean = CheckScheduleStatus(context, scheduleStatus, "2");
                break;
            case 8:
                aBoolean = CheckScheduleStatus(context, scheduleStatus, "1");
                break;
            case 12:
                aBoolean = CheckScheduleStatus(context, scheduleStatus, "9");
                break;
            default:
                aBoolean = false;
                Toast.makeText(context,"对不起你没有相应的申请的审核权限",Toast.LENGTH_SHORT).show();
                break;

        }
      return aBoolean;
    }

    private Boolean CheckScheduleStatus(Context context, String scheduleStatus ,String status) {
        Boolean aBoolean;
        if (scheduleStatus.equals(status)) {
            aBoolean = true;
        } else {
            aBoolean = false;
            Toast.makeText(context, "对不起你没有该条申请的审核权限", Toast.LENGTH_SHORT).show();
        }
        return aBoolean;
    }
}
