/*
 * Sets up the application when the process starts: logging and crash handling, the DE network
 * layer, server settings, image loading, saved login and device data, an attachments folder, and
 * the chat client. A chat listener hands incoming messages to a Notifier. The server address comes
 * from string resources, and a development set replaces the ip, port and server name when the dev
 * resource is "Y".
 */
package com.meltano.mobileoazw.base.system;

import android.text.TextUtils;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.crash.CrashHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseApplication;
import com.meltano.mobileoazw.chat.CMessage;
import com.meltano.mobileoazw.chat.ChatClientManager;
import com.meltano.mobileoazw.chat.MessageListener;
import com.meltano.mobileoazw.chat.Notifier;
import com.meltano.mobileoazw.config.Constant;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.List;

public class AppContext extends BaseApplication {

    private static AppContext instance;
    private Notifier notifier;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before appInit because NetConfig.save receives getInstance() as its Context.
        instance = this;
        Logger.init("Mobile")
                .setMethodCount(1)
                .hideThreadInfo();
        CrashHandler.getInstance().init(this);

        appInit();

    }


    private void appInit() {


        // DE must hold the context before any tagless serverCall or serverCMD, because those calls
        // use it as the request tag.
        DE.getInstance().init(this);
        String app_serverip = sResource.getString(R.string.app_serverip);
        String app_serverport = sResource.getString(R.string.app_serverport);
        String app_servername = sResource.getString(R.string.app_servername);
        String app_nessage = sResource.getString(R.string.app_nessage);
        String app_nessage_login = sResource.getString(R.string.app_nessage_login);
        //开发环境配置
        String dev = sResource.getString(R.string.dev);
        // Only the ip, port and server name switch; the two message strings stay the same in
        // either mode.
        if(! TextUtils.isEmpty(dev)&&"Y".equals(dev.trim())){
            app_serverip = sResource.getString(R.string.dev_app_serverip);
            app_serverport = sResource.getString(R.string.dev_app_serverport);
            app_servername = sResource.getString(R.string.dev_app_servername);
        }


        // Runs on every launch, so the resource values overwrite any stored server settings. The
        // two message strings fill the MQTT ip and port slots, serverUri is empty, the scheme is
        // http and encryption is off.
        NetConfig.save(getInstance(),app_serverip,app_serverport,app_nessage,app_nessage_login,app_servername,"","http",false);

        initImageLoader();


            /* 自动登录 */
        if (LoginInfo.isAutoLogin(this)) {
            LoginInfo.load(this);
        }

        // The server name is passed as the app id, so DeviceInfo.getAppPath names its folder after
        // it.
        DeviceInfo.load(this,app_servername);

        // 创建文件夹
        File uploadFile = new File(Constant.ATTACH_PATH);
        if (!uploadFile.exists()) {
            uploadFile.mkdirs();
        }

        ChatClientManager.getInstance().init(this);

        notifier = new Notifier();
        notifier.init(this);
        // Registered after ChatClientManager.init. Each received batch of messages goes to the
        // notifier, and the listener returns false.
        ChatClientManager.getInstance().addMessageListener(new MessageListener() {

            @Override
            public boolean onMessageReceived(List<CMessage> paramList) {
                notifier.onNewMesg(paramList);
                return false;
            }

        });
    }

    public static AppContext getInstance() {
        return instance;
    }


    private void initImageLoader(){

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_default_adimage) // evaluate uri as empty
                .cacheInMemory(true).cacheOnDisk(true).build();
        // A thread priority of NORM_PRIORITY - 2 is 3. LIFO loads the most recently queued image
        // first, and the memory cache keeps one size per image.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        ImageLoader.getInstance().init(config);

    }
}
