package com.meltano.mobileoazw.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the chat socket connected while it runs.
 */
public class IMService extends Service {

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SocketClient.getInstance().connectService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        SocketClient.getInstance().disconnect();
        super.onDestroy();
    }
}
