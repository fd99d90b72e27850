package com.meltano.mobileoazw.base;

import android.app.Application;
import android.content.res.Resources;

public class BaseApplication extends Application {

    public static Resources sResource;

    @Override
    public void onCreate() {
        super.onCreate();
        sResource = getResources();
    }
}
