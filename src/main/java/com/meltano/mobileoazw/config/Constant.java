package com.meltano.mobileoazw.config;

import com.meltano.mobile.de.config.DeviceInfo;

public class Constant {

    /** 附件目录, under the app's external storage path */
    public static final String ATTACH_PATH = DeviceInfo.getAppPath(null) + "attach/";
}
