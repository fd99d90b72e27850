/*
 * Checks chat in both directions between the app's own chat socket and a second socket.io client
 * acting as the other user, both on the chat server at NetConfig.getMqttIp(). Messages the other
 * user sends to the app's user become notifications whose sound or vibration follows DeviceInfo's
 * alert settings. A message sent by the app reaches the other client, and after loginOut no
 * further message is notified.
 */
package com.meltano.mobileoazw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.chat.CMessage;
import com.meltano.mobileoazw.chat.ChatClientManager;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The chat through AppContext's own wiring: Robolectric, the host, binds IMService
 * (robolectric.bindRealServices), whose socket talks to the stand-in chat server; a second
 * socket.io client is the other user.
 */
public class ChatTest extends AppTest {

    private static final String OTHER = "430112199203154563";

    private Socket other;

    /**
     * Filled from the socket's callback thread and read from the test thread, hence a
     * copy-on-write list that both threads can use.
     */
    private final List<JSONObject> receivedByOther = new CopyOnWriteArrayList<>();

    private ShadowNotificationManager notifications;

    @Before
    public void connectTheOtherUser() throws Exception {
        IO.Options options = new IO.Options();
        // forceNew gives this client a connection of its own instead of sharing one with another
        // socket to the same address.
        options.forceNew = true;
        other = IO.socket(NetConfig.getMqttIp(), options);
        other.on("message", args -> receivedByOther.add((JSONObject) args[0]));
        other.connect();
        await("the other user's socket", other::connected);
        // Logs the other user in to the chat server, so that messages addressed to it are
        // delivered.
        other.emit("login", new JSONObject().put("username", OTHER).put("userid", OTHER));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        logIn(USER, PASSWORD);
    }

    @After
    public void disconnectTheOtherUser() {
        other.disconnect();
    }

    private void otherSends(String to, String text) throws Exception {
        other.emit("message", new JSONObject().put("username", OTHER).put("to", to).put("msg_id", text).put("message", text));
    }

    /** Sends until the app has a notification: the app's socket logs in on its own time. */
    private Notification awaitNotification(String text) throws Exception {
        // Up to 30 sends, each followed by up to half a second of idling the main looper, about 15
        // seconds in all; the loop ends at the first notification.
        for (int attempt = 0; attempt < 30 && notifications.size() == 0; attempt++) {
            otherSends(USER, text);
            long until = System.currentTimeMillis() + 500;
            await("a moment", () -> notifications.size() > 0 || System.currentTimeMillis() > until);
        }
        assertTrue("no notification", notifications.size() > 0);
        // Every send carries the same text, so whichever send produced the first notification, its
        // content is the same.
        return notifications.getAllNotifications().get(0);
    }

    @Test
    public void aMessageToTheUserBecomesANotificationShapedByTheAlertSettings() throws Exception {
        DeviceInfo.setSound(app, true);
        Notification notification = awaitNotification("你好");
        assertEquals(OTHER, shadowOf(notification).getContentTitle().toString());
        assertEquals("你好", shadowOf(notification).getContentText().toString());
        // With sound on, the defaults are exactly DEFAULT_SOUND, with no vibration flag set.
        assertEquals(Notification.DEFAULT_SOUND, notification.defaults);

        DeviceInfo.setSound(app, false);
        DeviceInfo.setVibrate(app, true);
        int before = notifications.size();
        // The message to another user goes first; since the notification found at index before is
        // the one to this user, the other-addressed message produced none.
        otherSends("someone-else", "不是给你的");
        otherSends(USER, "再见");
        await("the second notification", () -> notifications.size() > before);
        Notification next = notifications.getAllNotifications().get(before);
        assertEquals("再见", shadowOf(next).getContentText().toString());
        assertEquals(Notification.DEFAULT_VIBRATE, next.defaults);
    }

    @Test
    public void sendMessageReachesTheOtherUserAndLoginOutStopsMessages() throws Exception {
        awaitNotification("在吗");
        CMessage message = new CMessage();
        message.setUser_id(USER);
        message.setTo_id(OTHER);
        message.setMsg_id("m1");
        message.setContent("我在");
        ChatClientManager.getSocketClient().sendMessage(message);
        await("the other user's message", () -> !receivedByOther.isEmpty());
        // The app's message arrives under different keys, userid and content, from those the other
        // client sends.
        assertEquals(USER, receivedByOther.get(0).getString("userid"));
        assertEquals("我在", receivedByOther.get(0).getString("content"));

        ChatClientManager.getInstance().loginOut();
        // Gives the logout time to reach the socket before the next message is sent.
        Thread.sleep(300);
        int before = notifications.size();
        otherSends(USER, "还在吗");
        long until = System.currentTimeMillis() + 1000;
        // Idles for one second of wall time so that a notification, had one come, would be there.
        await("a moment", () -> System.currentTimeMillis() > until);
        assertEquals(before, notifications.size());
    }
}
