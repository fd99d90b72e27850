package com.meltano.mobileoazw.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.meltano.mobile.de.config.DeviceInfo;

import java.util.List;

/**
 * Posts a notification for each new message, with sound and vibration as the message alert
 * settings say.
 */
public class Notifier {

    private static final String CHANNEL_ID = "chat";

    private Context context;

    private NotificationManager notificationManager;

    private int notifyId;

    public void init(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public synchronized void onNewMesg(List<CMessage> messages) {
        int defaults = 0;
        if (DeviceInfo.issound(context)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (DeviceInfo.isvibrate(context)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        for (CMessage message : messages) {
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.getUser_id())
                    .setContentText(message.getContent())
                    .setDefaults(defaults)
                    .setAutoCancel(true);
            notificationManager.notify(++notifyId, builder.build());
        }
    }
}
