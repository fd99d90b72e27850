package com.meltano.mobile.de.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 登录用户信息
 */
public class LoginInfo {

    private static final String LOGININFO = LoginInfo.class.getName();

    private static String user_id;

    private static String userName;

    private static String user_relname;

    private static String user_mobile;

    private static String user_org;

    private static String type;

    /***
     * 登录成功后保存用户信息
     *
     * @param mContext
     * @param user the fields of the login answer
     */
    public static void save(Context mContext, Map<String, String> user) {
        SharedPreferences.Editor storage = mContext.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"user_id", "userName", "user_relname", "user_mobile", "user_org", "type"}) {
            storage.putString(key, user.get(key));
        }
        storage.commit();
        load(mContext);
    }

    /**
     * 获取保存的用户信息
     */
    public static void load(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(LOGININFO, Context.MODE_PRIVATE);
        LoginInfo.user_id = sp.getString("user_id", null);
        LoginInfo.userName = sp.getString("userName", null);
        LoginInfo.user_relname = sp.getString("user_relname", null);
        LoginInfo.user_mobile = sp.getString("user_mobile", null);
        LoginInfo.user_org = sp.getString("user_org", null);
        LoginInfo.type = sp.getString("type", null);
    }

    /**
     * 是否自动登录, the choice that DeviceInfo keeps
     */
    public static boolean isAutoLogin(Context mContext) {
        return DeviceInfo.isAutologin(mContext);
    }

    public static boolean isLogin() {
        return userName != null;
    }

    public static String getUser_id() {
        return user_id;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getUserRelname() {
        return user_relname;
    }

    public static String getUser_mobile() {
        return user_mobile;
    }

    public static String getUser_org() {
        return user_org;
    }

    public static String getType() {
        return type;
    }
}
