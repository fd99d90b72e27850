package com.meltano.mobileoazw.chat;

/**
 * One chat message: who sent it (User_id), to whom (To_id) and whose copy it is (Owner_id).
 */
public class CMessage {

    private String Msg_id;

    private String User_id;

    private boolean Send;

    private String Content;

    private String To_id;

    private String Owner_id;

    public String getMsg_id() {
        return Msg_id;
    }

    public void setMsg_id(String msg_id) {
        Msg_id = msg_id;
    }

    public String getUser_id() {
        return User_id;
    }

    public void setUser_id(String user_id) {
        User_id = user_id;
    }

    public boolean isSend() {
        return Send;
    }

    public void setSend(boolean send) {
        Send = send;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTo_id() {
        return To_id;
    }

    public void setTo_id(String to_id) {
        To_id = to_id;
    }

    public String getOwner_id() {
        return Owner_id;
    }

    public void setOwner_id(String owner_id) {
        Owner_id = owner_id;
    }
}
