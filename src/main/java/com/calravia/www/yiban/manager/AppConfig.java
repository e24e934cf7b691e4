/*
 * Stores and reads app settings and login details as entries in one private SharedPreferences file
 * named "YiFuBao". Static methods each take a Context and open that file by name on every call.
 * Setters write through an editor and call commit, which saves synchronously on the calling
 * thread; its success flag is ignored. Getters read a single key with a fixed default. A setter
 * and its getter agree only because they repeat the same key strings, so renaming a key in one
 * place means renaming it in the other.
 */
package com.calravia.www.yiban.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Has no instance state; every value lives in the preferences file, so a value set through one
 * Context is read back through any other Context of the same app.
 */
public class AppConfig {

    public static void setTime_Remind_Check(Context context, boolean curr_time_ckeck) {
        // Context.MODE_PRIVATE keeps the file readable only by this app.
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("curr_time_ckeck", curr_time_ckeck);
        editor.commit();
    }

    public static boolean getTime_Remind_Check(Context context) {
        boolean curr_time_ckeck;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        // Returns false until setTime_Remind_Check has stored a value.
        curr_time_ckeck = pref.getBoolean("curr_time_ckeck", false);
        return curr_time_ckeck;
    }

    /**
     * The three strings are saved in a single commit; each has its own getter below that returns
     * "" when that key is unset.
     */
    public static void setTime_Remind(Context context, String curr_PLANETS1, String curr_PLANETS2, String curr_PLANETS3) {
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("curr_PLANETS1", curr_PLANETS1);
        editor.putString("curr_PLANETS2", curr_PLANETS2);
        editor.putString("curr_PLANETS3", curr_PLANETS3);
        editor.commit();
    }

    public static String getcurr_PLANETS1(Context context) {
        String curr_PLANETS1;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        curr_PLANETS1 = pref.getString("curr_PLANETS1", "");
        return curr_PLANETS1;
    }

    public static String getcurr_PLANETS2(Context context) {
        String curr_PLANETS2;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        curr_PLANETS2 = pref.getString("curr_PLANETS2", "");
        return curr_PLANETS2;
    }

    public static String getcurr_PLANETS3(Context context) {
        String curr_PLANETS3;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        curr_PLANETS3 = pref.getString("curr_PLANETS3", "");
        return curr_PLANETS3;
    }

    public static void setLogin_Account(Context context, String Login_Account) {
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Login_Account", Login_Account);
        editor.commit();
    }

    public static String getLogin_Account(Context context) {
        String Login_Account;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        Login_Account = pref.getString("Login_Account", "");
        return Login_Account;
    }

    /**
     * The boxed Long is unboxed when passed to putLong, so passing null throws
     * NullPointerException before commit runs and nothing is saved.
     */
    public static void setNet_System_Time_Cha(Context context, Long net_system_time_cha) {
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("net_system_time_cha", net_system_time_cha);
        editor.commit();
    }

    public static long getNet_System_Time_Cha(Context context) {
        long net_system_time_cha;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing has been stored.
        net_system_time_cha = pref.getLong("net_system_time_cha", 0);
        return net_system_time_cha;
    }

    /**
     * Writes all four keys in one commit; on Android, putString with a null value removes the key,
     * so set_Login_Info(ctx, "u", null, "n", "t") followed by get_token returns "".
     */
    public static void set_Login_Info(Context context, String uid, String token, String notice_uid, String notice_token) {
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("uid", uid);
        editor.putString("token", token);
        editor.putString("notice_uid", notice_uid);
        editor.putString("notice_token", notice_token);
        editor.commit();
    }

    public static String get_uid(Context context) {
        String uid;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        // Returns "" both when login info was never saved and when uid was stored as null.
        uid = pref.getString("uid", "");
        return uid;
    }

    public static String get_notice_uid(Context context) {
        String notice_uid;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        notice_uid = pref.getString("notice_uid", "");
        return notice_uid;
    }

    public static String get_notice_token(Context context) {
        String notice_token;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        notice_token = pref.getString("notice_token", "");
        return notice_token;
    }

    public static String get_token(Context context) {
        String token;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        token = pref.getString("token", "");
        return token;
    }

    public static String get_PersonId(Context context) {
        String PersonId;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        // Like the other string getters, this returns "" when the key is absent from the file.
        PersonId = pref.getString("PersonId", "");
        return PersonId;
    }

    public static String get_ShengFeng_ID(Context context) {
        String ShengFeng_ID;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        ShengFeng_ID = pref.getString("ShengFeng_ID", "");
        return ShengFeng_ID;
    }


    public static String get_number(Context context) {
        String number;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        number = pref.getString("number", "");
        return number;
    }

    /**
     * Photo is also written alone by set_Photo under the same key, so whichever of the two commits
     * last decides what get_Photo returns.
     */
    public static void set_Name_And_Photo_And_BindTelephone(Context context, String Name, String Photo, String BindTelephone) {
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Name", Name);
        editor.putString("Photo", Photo);
        editor.putString("BindTelephone", BindTelephone);
        editor.commit();
    }

    public static String get_BindTelephone(Context context) {
        String BindTelephone;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        BindTelephone = pref.getString("BindTelephone", "");
        return BindTelephone;
    }

    public static void set_Photo(Context context, String Photo) {
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("Photo", Photo);
        editor.commit();
    }

    public static String get_Name(Context context) {
        String Name;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        Name = pref.getString("Name", "");
        return Name;
    }

    public static String get_Photo(Context context) {
        String Photo;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        Photo = pref.getString("Photo", "");
        return Photo;
    }


    /**
     * Uses the caller's weizhi string itself as the key, so each distinct string gets its own flag
     * in the same file as the fixed keys. A weizhi equal to a string key such as "Name" would
     * replace that entry, and getString on it would then throw ClassCastException.
     */
    public static void set_Wei_Zhi_bool_zhanshi(Context context, String weizhi, boolean bool_zhanshi) {
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(weizhi, bool_zhanshi);
        editor.commit();
    }

    public static boolean get_weizhi_bool_zhanshi(Context context, String weizhi) {
        boolean bool_zhanshi;
        SharedPreferences pref = context.getSharedPreferences("YiFuBao", Context.MODE_PRIVATE);
        // Defaults to true, the opposite of getTime_Remind_Check. A weizhi never passed to
        // set_Wei_Zhi_bool_zhanshi reads as true until it is explicitly set to false.
        bool_zhanshi = pref.getBoolean(weizhi, true);
        return bool_zhanshi;
    }


}
