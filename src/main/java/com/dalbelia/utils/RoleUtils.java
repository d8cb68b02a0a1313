/*
 * True when the saved "role" preference is 0 or was never saved.
 */
package com.dalbelia.utils;

import android.content.Context;

public class RoleUtils {
    public static boolean isDistrictDepartment(Context context){
        int role = SpUtils.getInt(context, "role", 0);
        return role == 0;
    }
}
