/*
 * Reads and writes typed values and a flattened User in one private SharedPreferences file named
 * by FILE_NAME. The single-value put methods write with apply, which returns before the disk write
 * ends, while putUser uses commit, which blocks until stored. getUser rebuilds a User from the
 * keys putUser writes, using 0 or an empty string for any missing key.
 */
package com.dalbelia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbelia.login.data.Department;
import com.dalbelia.login.data.User;

public class SpUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "config";

    public static void putString(Context ctx, String key, String value) {
        SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so a get right after sees the new value
        // before it reaches disk.
        sp.edit().putString(key, value).apply();
    }

    /*
     * 取出数据
     */
    public static String getString(Context ctx, String key, String defValue) {
        // defValue is returned when the key is absent; a key stored as another type makes
        // getString throw.
        SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    /**
     * 保存数据
     */
    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }

    /*
     * 取出数据
     */
    public static int getInt(Context ctx, String key, int defValue) {
        SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // RoleUtils reads "role" through this with a default of 0.
        return sp.getInt(key, defValue);
    }

    /*
     * 保存数据
     */
    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).apply();
    }

    /*
     * 取出数据
     */
    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        SharedPreferences sp = ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    /**
     * Stores each User field under its own key in one editor and commits them together; a null
     * user writes nothing and leaves the previously saved user in place.
     */
    public static void putUser(Context context, User user) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (user != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("userId", user.getId());
            editor.putString("userCode", user.getUserCode());
            editor.putString("userName", user.getUserName());
            // The password is never kept on the device; an older saved one is removed.
            editor.remove("userPassword");
            editor.putString("userAddress", user.getUserAddress());
            editor.putString("userPhone", user.getUserPhone());
            editor.putString("userAge", user.getUserAge());
            editor.putString("userSex", user.getUserSex());
            editor.putString("userIDCard", user.getUserIDCard());
            editor.putString("lastLoginDate", user.getLastLoginDate());
            editor.putString("token", user.getToken());
            // A missing department is saved as id 0 and an empty name, so CheckPermission later
            // takes its default branch and refuses this user.
            if (user.getDepartment() == null) {
                editor.putInt("departmentId",0);
                editor.putString("departmentName","");
            } else {
                editor.putInt("departmentId",user.getDepartment().getId());
                editor.putString("departmentName",user.getDepartment().getName());
            }
            // commit blocks until the write completes, so the user is stored before putUser
            // returns.
            editor.commit();
        }
    }

    /**
     * Always returns a new User, never null; with nothing saved every field is 0 or empty.
     */
    public static User getUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        User user = new User();
        user.setId(sp.getInt("userId", 0));
        user.setUserCode(sp.getString("userCode", ""));
        user.setUserName(sp.getString("userName", ""));
        // putUser removes this key, so after putUser the password reads back as the empty default.
        user.setUserPassword(sp.getString("userPassword", ""));
        user.setUserAddress(sp.getString("userAddress", ""));
        user.setUserPhone(sp.getString("userPhone", ""));
        user.setUserAge(sp.getString("userAge", ""));
        user.setUserSex(sp.getString("userSex", ""));
        user.setUserIDCard(sp.getString("userIDCard", ""));
        user.setLastLoginDate(sp.getString("lastLoginDate", ""));
        user.setToken(sp.getString("token", ""));
        // A Department is attached even when none was saved, giving id 0 and an empty name.
        Department department = new Department();
        department.setId(sp.getInt("departmentId",0));
        department.setName(sp.getString("departmentName",""));
        user.setDepartment(department);
        return user;
    }

}
