/*
 * Wraps one socket.io connection for chat. connectService builds the socket on first use, attaches
 * connect, disconnect, error and message handlers, and connects if it is not already connected.
 * Every connect, including automatic reconnects, emits the login event with the current user's
 * details. Incoming "message" payloads become CMessage objects and go to the single registered
 * MessageCallback only when they are addressed to the logged-in user name. login, sendMessage and
 * loginOut emit only while connected and otherwise do nothing.
 */
package com.meltano.mobileoazw.chat;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.orhanobut.logger.Logger;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient {

    private static SocketClient socketClient;

    /**
     * Null until connectService first builds it successfully; disconnect leaves the object in
     * place.
     */
    private Socket mSocket;
    /**
     * Same event name for outgoing chat messages and for the incoming-message handler.
     */
    private static final String NEW_MSG = "message";
    private static final String ONLINE = "login";
    private static final String OFFLINE = "offline";


    /**
     * Only one callback at a time: registering replaces the previous one. While it is null,
     * incoming messages are parsed and then dropped.
     */
    private MessageCallback messageCallback;

    public static SocketClient getInstance() {
        if (socketClient == null) {
            socketClient = new SocketClient();
        }
        return socketClient;
    }

    /**
     * Synchronized so two callers cannot both see a null socket and build two. forceNew asks for a
     * fresh connection manager instead of a shared one for the URL, and reconnection lets the
     * client retry after drops. A bad URL only prints a stack trace and leaves mSocket null, so
     * the connect step below is skipped.
     */
    public synchronized void connectService() {
        if (mSocket == null) {
            Logger.d("connectService");
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            try {
                mSocket = IO.socket(NetConfig.getMqttIp(), options);
                mSocket.on(Socket.EVENT_CONNECT, onConnect);
                mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
                mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
                mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
                mSocket.on(NEW_MSG, onNewMessage);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // Also reconnects an existing socket that is currently disconnected.
        if (mSocket != null && !mSocket.connected()) {
            mSocket.connect();
        }
    }

    /**
     * Disconnects before detaching the handlers; the socket object itself is kept.
     */
    public void disconnect() {
        if (mSocket != null) {
            mSocket.disconnect();
            mSocket.off(Socket.EVENT_CONNECT, onConnect);
            mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
            mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
            mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
            mSocket.off(NEW_MSG, onNewMessage);
        }
    }

    /**
     * onConnect calls this after every connection, so the server receives the identity again on
     * each reconnect. Both username and userid carry the user name.
     */
    public void login() {
        if (mSocket != null && mSocket.connected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", LoginInfo.getUserName());
                jsonObject.put("userid", LoginInfo.getUserName());
                jsonObject.put("userorg", LoginInfo.getUser_org());
                jsonObject.put("userrole", "ckkf");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If a put fails, the stack trace is printed and the object is still emitted with the
            // fields added before the failure.
            mSocket.emit(ONLINE, jsonObject);
        }
    }

    /**
     * When disconnected, the message is neither sent nor queued. The sender is always the
     * logged-in user name, not a field of the message.
     */
    public void sendMessage(CMessage cMessage) {
        String username = LoginInfo.getUserName();
        if (mSocket != null && mSocket.connected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", username);
                jsonObject.put("to", cMessage.getTo_id());
                jsonObject.put("msg_id", cMessage.getMsg_id());
                jsonObject.put("message", cMessage.getContent());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSocket.emit(NEW_MSG, jsonObject);

        }
    }

    public void loginOut() {
        if (mSocket != null && mSocket.connected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userorg", LoginInfo.getUser_org());
                jsonObject.put("username", LoginInfo.getUserName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Uses the literal event name "cklogout" with the org and user name.
            mSocket.emit("cklogout", jsonObject);
        }
    }


    /**
     * Runs on every connect, initial or automatic, and re-sends login.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            login();
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.d("onDisconnect");
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Logger.d("onConnectError");
        }
    };

    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Assumes the first argument is a JSONObject; a missing userid, touserid, content or
            // uuid key throws JSONException, which is printed, and the message is dropped.
            JSONObject data = (JSONObject) args[0];
            String username;
            String to;
            String message;
            String msg_id;
            try {
                username = data.getString("userid");
                to = data.getString("touserid");
                message = data.getString("content");
                msg_id = data.getString("uuid");

                CMessage cMessage = new CMessage();
                cMessage.setMsg_id(msg_id);
                cMessage.setUser_id(username);
                // Marked as not sent by this user, and the owner is set to the local user id.
                cMessage.setSend(false);
                cMessage.setContent(message);
                cMessage.setTo_id(to);
                cMessage.setOwner_id(LoginInfo.getUser_id());
                if (messageCallback != null) {
                    // Example: a payload with touserid "u1" reaches the callback only when
                    // LoginInfo.getUserName() returns "u1"; anything else is discarded.
                    if (LoginInfo.getUserName().equals(cMessage.getTo_id())) {
                        messageCallback.onNewMessage(cMessage);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    public void registerMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    public void unRegisterMessageCallback() {
        messageCallback = null;
    }

    public interface MessageCallback {
        void onNewMessage(CMessage message);

    }


}
