/*
 * Keeps the server address settings in static fields and in a private SharedPreferences file named
 * after this class. save sets the fields and commits them together, and load reads them back and
 * reports whether an ip was stored. The three URL builders join scheme, ip, port and optional path
 * parts from the fields, falling back to http and port 80 when those are blank. DE.serverCMD
 * builds every command URL from serverRootUrl.
 */
package com.meltano.mobile.de.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 服务器参数
 */
public class NetConfig {

    private static final String NETCONFIG = NetConfig.class.getName();

    private static String ip;

    private static String port;

    private static String mqttIp;

    private static String mqttPort;

    /**
     * Starts as "http", but load replaces it with the stored value or null, so the URL builders
     * apply their own "http" fallback.
     */
    private static String http="http";

    private static String serverName;

    private static String serverUri;

    private static boolean encryption;

    /**
     * True only when the stored scheme is exactly "https"; null or any other value gives false.
     */
    public static boolean isHttp(){
        return "https".equals(http);
    }

    /***
     * 保存需要的配置
     *
     * @param mContext
     * @param ip
     * @param port
     */
    public static void save(Context mContext, String ip, String port,String mqttIp, String mqttPort,
                            String serverName, String serverUri,String http, boolean encryption) {
        NetConfig.ip = ip;
        NetConfig.port = port;
        NetConfig.mqttIp = mqttIp;
        NetConfig.mqttPort = mqttPort;
        NetConfig.serverName = serverName;
        NetConfig.serverUri = serverUri;
        NetConfig.http = http;
        NetConfig.encryption = encryption;
        SharedPreferences sp = mContext.getSharedPreferences(NETCONFIG,
                mContext.MODE_PRIVATE);
        SharedPreferences.Editor storage = sp.edit();
        storage.putString("ip", ip);
        storage.putString("port", port);
        storage.putString("mqttIp", mqttIp);
        storage.putString("mqttPort", mqttPort);
        storage.putString("serverUri", serverUri);
        storage.putString("serverName", serverName);
        storage.putString("http",http);
        storage.putBoolean("encryption",encryption);

        storage.commit();
    }

    /**
     * 获取保存的配置
     *
     * @param mContext
     * @return 是否已保存服务器ip
     */
    public static boolean load(Context mContext) {
        // Every field is overwritten even when nothing was stored, which leaves the strings null
        // and encryption false.
        SharedPreferences sp = mContext.getSharedPreferences(NETCONFIG,
                mContext.MODE_PRIVATE);
        NetConfig.ip = sp.getString("ip", null);
        NetConfig.port = sp.getString("port", null);
        NetConfig.mqttIp = sp.getString("mqttIp", null);
        NetConfig.mqttPort = sp.getString("mqttPort", null);
        NetConfig.serverName = sp.getString("serverName", null);
        NetConfig.serverUri = sp.getString("serverUri", null);
        NetConfig.http = sp.getString("http", null);
        NetConfig.encryption = sp.getBoolean("encryption", false);

       if(NetConfig.ip==null){
            return false;
        }

        return true;
    }

    /**
     * Only the stored file is emptied; the static fields keep their values until the next load or
     * save.
     */
    public static void clear(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(NETCONFIG,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static String getIp() {
        return ip;
    }

    public static String getServerName() {
        return serverName;
    }

    public static String getPort() {
        return port;
    }

    public static String getMqttIp() {
        return mqttIp;
    }

    public static String getMqttPort() {
        return mqttPort;
    }


    public static String getHttp() {
        return http;
    }

    public static String getServerUri() {
        return serverUri;
    }


    public static boolean isEncryption() {
        return encryption;
    }

    /**
     * 返回接口的地址
     * @return
     */
    public static String serverCallUrl() {
        StringBuffer serverUrlSB = new StringBuffer();
        serverUrlSB.append(isNotNull(NetConfig.http) ? NetConfig.http : "http").append("://");
        serverUrlSB.append(NetConfig.ip);
        serverUrlSB.append(isNotNull(NetConfig.port) ? ":" + NetConfig.port + "/" : ":80/");
        serverUrlSB.append(isNotNull(NetConfig.serverName) ? NetConfig.serverName + "/" : "");
        serverUrlSB.append(isNotNull(NetConfig.serverUri)?NetConfig.serverUri:"");
        return serverUrlSB.toString();
    }

    public static String serverHostUrl() {
        StringBuffer serverUrlSB = new StringBuffer();
        serverUrlSB.append(isNotNull(NetConfig.http) ? NetConfig.http : "http").append("://");
        serverUrlSB.append(NetConfig.ip);
        serverUrlSB.append(isNotNull(NetConfig.port) ? ":" + NetConfig.port + "/" : ":80/");
        return serverUrlSB.toString();
    }

    /**
     * 返回服务的根地址
     * @return
     */
    public static String serverRootUrl() {
        StringBuffer serverUrlSB = new StringBuffer();
        serverUrlSB.append(isNotNull(NetConfig.http) ? NetConfig.http : "http").append("://");
        serverUrlSB.append(NetConfig.ip);
        serverUrlSB.append(isNotNull(NetConfig.port) ? ":" + NetConfig.port + "/" : ":80/");
        serverUrlSB.append(isNotNull(NetConfig.serverName) ? NetConfig.serverName + "/" : "");
        return serverUrlSB.toString();
    }

    /***
     * 工具方法 字符串是否非空
     */
    public static boolean isNotNull(Object obj) {
        // Anything that is not a String counts as empty, and that includes null, because
        // instanceof is false for null.
        if(!( obj instanceof  String)){
            return false;
        }
        // trim makes whitespace-only text such as "  " count as empty.
        if (obj != null && obj.toString().trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
