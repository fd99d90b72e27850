/*
 * Keeps one process-wide chat manager that starts and binds the chat service and, once the binder
 * arrives, registers a callback on the SocketClient singleton. Each incoming message is wrapped in
 * a one-item list and offered to the registered listeners. init must run with a Context before
 * anything is bound, and addMessageListener replaces any current listener and then asks the socket
 * to log in. When the service disconnects, the socket callback is removed, so messages arriving in
 * the meantime reach no listener.
 */
package com.meltano.mobileoazw.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClientManager {

    /**
     * Lazily created shared instance handed out by getInstance.
     */
    private static ChatClientManager chatManager;

    /**
     * Set when the binder connects and cleared on disconnect, so it is null before binding
     * completes.
     */
    private IMService imService;

    private List<MessageListener> messageListenerList;

    private Intent imIntent;

    private Context app;

    /**
     * Flag exposed through isShow and setShow; nothing in this class reads it.
     */
    private boolean isShow = true;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    private ServiceConnection imServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast throws ClassCastException if the service hands back a binder that is not
            // IMService.LocalBinder.
            imService = ((IMService.LocalBinder) service).getService();
            SocketClient.getInstance().registerMessageCallback(new SocketClient.MessageCallback() {
                @Override
                public void onNewMessage(CMessage message) {
                    List<CMessage> list = new ArrayList<>();
                    list.add(message);
                    // The copy-on-write list iterates over a snapshot, so a listener removed
                    // during delivery does not break the loop. Delivery stops at the first
                    // listener that returns true.
                    for (MessageListener messageListener : messageListenerList) {
                        if (messageListener.onMessageReceived(list)) {
                            break;
                        }

                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SocketClient.getInstance().unRegisterMessageCallback();
            imService = null;
        }
    };

    public static ChatClientManager getInstance() {
        if (chatManager == null) {
            chatManager = new ChatClientManager();
        }
        return chatManager;
    }

    /**
     * Public, so instances other than the shared one can be made; each starts with its own empty
     * listener list.
     */
    public ChatClientManager() {
        messageListenerList = new CopyOnWriteArrayList<>();
    }

    /**
     * Keeps the context for later unbinding. It starts the service so it stays started
     * independently of the binding, then binds with BIND_AUTO_CREATE, after which
     * onServiceConnected runs.
     */
    public void init(Context context) {
        app = context;
        imIntent = new Intent(app, IMService.class);
        app.startService(imIntent);
        app.bindService(imIntent, imServiceConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * A null listener is ignored, login included. Because the list is cleared first, a second call
     * replaces the first listener, and each accepted call re-sends the login event.
     */
    public void addMessageListener(MessageListener messageListener) {
        if (messageListener != null) {
            if (messageListenerList.size() > 0) {//只保留一个监听器
                messageListenerList.clear();
            }
            if (!messageListenerList.contains(messageListener)) {
                messageListenerList.add(messageListener);
            }
            login();
        }
    }

    public void removeMessageListener(MessageListener messageListener) {
        if (messageListener != null) {
            messageListenerList.remove(messageListener);
        }
    }


    /**
     * SocketClient sends login only while its socket is connected, so this is a no-op otherwise.
     */
    public void login() {
        SocketClient.getInstance().login();
    }

    public void loginOut() {
        SocketClient.getInstance().loginOut();
    }


    public static SocketClient getSocketClient() {
        return SocketClient.getInstance();
    }


    /**
     * Unbinds first so this connection stops receiving callbacks, then stops the started service;
     * a service that is both started and bound only ends once both are undone.
     */
    private void stopService() {
        app.unbindService(imServiceConnection);
        imIntent = new Intent(app, IMService.class);
        app.stopService(imIntent);
    }


}
