/*
 * Provides static entry points for HTTP calls and hands every request, upload, cancel and
 * last-command lookup to the HttpClientManager singleton. init must run first with the application
 * context, because the tagless serverCall and serverCMD use that stored context as the request
 * tag. serverCMD also builds its URL from NetConfig and adds DeviceInfo's saved city number.
 */
package com.meltano.mobile.de;

import android.content.Context;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.HttpClientManager;
import com.meltano.mobile.de.net.HttpResponseHandlerInterface;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DE {

    /**
     * Created eagerly, so getInstance never returns null, but appContext stays null until init is
     * called.
     */
    private static DE ourInstance = new DE();

    private Context appContext;

    private DE(){
    }

    public static DE getInstance() {
        return ourInstance;
    }


    public void init(Context context){
        this.appContext = context;
    }

    public static Map<String,Object> uploadFile(String url,Map<String,String> param,List<File> fileList){
        return HttpClientManager.getInstance().uploadFile(url,param,fileList);
    }

    public static void serverCMD(String cmd, Map<String, String> param,final HttpResponseHandlerInterface handler) {
        String url = NetConfig.serverRootUrl()+cmd;
        if(param==null){
            param =  new HashMap<>();
        }
        String cityNum = DeviceInfo.getCityNum();
        if(cityNum!=null){
            param.put("orgNumber",cityNum);
        }
        serverCall(getInstance().appContext,url,param,handler);
    }


    public static void serverCall(String url, Map<String, String> param,final HttpResponseHandlerInterface handler) {
        serverCall(getInstance().appContext,url, param,handler);
    }

    public static void serverCall(Object tag,String url, Map<String, String> param,final HttpResponseHandlerInterface handler) {
        HttpClientManager.getInstance().request(tag,url,param,handler);
    }

    public static void cancelTag(Object tag) {
        HttpClientManager.getInstance().cancelTag(tag);
    }


    public static String getLastCmd() {
        return HttpClientManager.getInstance().getLastCmd();
    }
}
