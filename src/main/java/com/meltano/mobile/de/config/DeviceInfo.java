/*
 * Holds device and app settings in static fields, mirrored to a private SharedPreferences file
 * named after this class. load fills the version name and code from the package manager, the
 * terminal id from Settings.Secure.ANDROID_ID, and the typeface, city number and city name from
 * storage. Until load runs, those getters return null. Each setter updates its static field first
 * and then commits the stored value synchronously. The boolean flags are read straight from
 * storage on each call and default to false.
 */
package com.meltano.mobile.de.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

/**
 * 此类是设备加载类,可取得客户端版本号、终端id及本地保存的设置
 *
 */
public class DeviceInfo {

    private static String versionName;
    private static String versionCode;
    private static String TerminalId;
    private static String TerminalName = "Android";
    private static String appId;
    private static String typeface;
    /**
     * Preference file name used by every read and write here, so all keys live in one file.
     */
    private static final String DEVICEINFO = DeviceInfo.class.getName();
    /**
     * Read by DE.serverCMD and sent as orgNumber with each command when not null.
     */
    private static String cityNum;
    private static String cityName;



    public static String getCityNum() {
        return cityNum;
    }

    /**
     * commit writes to disk on the calling thread before returning, so a later load in a new
     * process sees the value.
     */
    public static void setCityNum(Context mContext, String cityNum) {
        DeviceInfo.cityNum =cityNum;
        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO, mContext.MODE_PRIVATE);
        SharedPreferences.Editor storage = sp.edit();
        storage.putString("cityNum",cityNum);

        storage.commit();
    }


    public static String getCityName() {
        return cityName;
    }

    public static void setCityName(Context mContext, String cityName) {
        DeviceInfo.cityName =cityName;
        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO, mContext.MODE_PRIVATE);
        SharedPreferences.Editor storage = sp.edit();
        storage.putString("cityName",cityName);

        storage.commit();
    }

    /***
     * 加载版本信息、终端id及本地保存的设置
     * @param mContext
     */
    public static void load(Context mContext,String appId) {
        DeviceInfo.appId = appId;
        PackageInfo packInfo = null;
        try {
            packInfo = mContext.getPackageManager().getPackageInfo(
                    mContext.getPackageName(), 0);

            DeviceInfo.versionName = packInfo.versionName;
            // versionCode is an int and becomes text by string concatenation, e.g. 12 becomes
            // "12". When the package lookup fails, both version fields keep their earlier values,
            // which are null on first use.
            DeviceInfo.versionCode = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DeviceInfo.TerminalId  =Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO, mContext.MODE_PRIVATE);
        DeviceInfo.typeface = sp.getString("typeface", null);
        DeviceInfo.cityNum = sp.getString("cityNum", null);
        DeviceInfo.cityName = sp.getString("cityName", null);

    }

    public static String getAppId() {
        return appId;
    }

    /**
     * 取得客户端版本号
     *
     * @return
     */
    public static String getVersionName() {
        return versionName;
    }

    /**
     * 取得客户端版本编码
     *
     * @return
     */
    public static String getVersionCode() {
        return versionCode;
    }

    /**
     * 取得终端id
     *
     * @return
     */
    public static String getTerminalId() {
        return TerminalId;
    }

    public static String getTerminalName() {
        return TerminalName;
    }

    public static String getTypeface() {
        return typeface;
    }

    public static void setTypeface(Context mContext, String typeface) {
        DeviceInfo.typeface = typeface;

        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO, mContext.MODE_PRIVATE);
        SharedPreferences.Editor storage = sp.edit();
        storage.putString("typeface", typeface);

        storage.commit();
    }


    /**
     * 是否自动登录
     */
    public static boolean isAutologin(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO, mContext.MODE_PRIVATE);
        return sp.getBoolean("isautologin", false);
    }

    public static void setAutologin(Context mContext,boolean isautologin) {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO, mContext.MODE_PRIVATE);
        SharedPreferences.Editor storage = sp.edit();
        storage.putBoolean("isautologin",isautologin);

        storage.commit();
    }

    /**
     * Compares the stored code with the versionCode set by load. It returns true the first time it
     * runs for a given code and stores that code, so later calls return false until the code
     * changes. For example, a stored "11" and a current "12" give true once, then false.
     */
    public static boolean look_Version(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO,
                mContext.MODE_PRIVATE);
        // The empty default makes the very first call differ from any loaded version code.
        String look_Version = sp.getString("look_Version", "");
        String verCode = getVersionCode();
        if (look_Version.equals(verCode)) {
            return false;
        }
        SharedPreferences.Editor editor = mContext.getSharedPreferences(DEVICEINFO,
                mContext.MODE_PRIVATE).edit();
        editor.putString("look_Version", verCode);
        editor.commit();

        return true;
    }

    public static boolean isvibrate(Context mContext) {
        return get(mContext,"ISVIBRATE");
    }

    public static void setVibrate(Context mContext,boolean vibrate) {
        put(mContext,"ISVIBRATE",vibrate);
    }

    public static boolean issound(Context mContext) {
        return get(mContext,"ISSOUND");
    }

    public static void setSound(Context mContext,boolean sound) {
        put(mContext,"ISSOUND",sound);
    }

    public static boolean isautostart(Context mContext) {
        return get(mContext,"ISAUTOSTART");
    }

    public static void setAutostart(Context mContext,boolean autostart) {
        put(mContext,"ISAUTOSTART",autostart);
    }


    /**
     * Shared reader for the vibrate, sound and autostart flags; a key that was never written reads
     * as false.
     */
    private static boolean get(Context mContext,String key){
        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO, mContext.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }
    /**
     * Unlike get, this writer is public, so any caller can store a boolean under any key in this
     * class's preference file.
     */
    public static void put(Context mContext,String key,boolean value) {
        SharedPreferences sp = mContext.getSharedPreferences(DEVICEINFO, mContext.MODE_PRIVATE);
        SharedPreferences.Editor storage = sp.edit();
        storage.putBoolean(key, value);
        storage.commit();
    }


    public static String getAppPath(Context mContext){
        // The folder sits at the external storage root and is named after appId, so the path
        // depends on load having set appId.
        return Environment.getExternalStorageDirectory()+"/"+DeviceInfo.getAppId()+"/";
    }
}
