package com.meltano.mobileoazw.chat;

import java.util.List;

public interface MessageListener {

    /**
     * @return true when the messages are consumed and later listeners are not asked
     */
    boolean onMessageReceived(List<CMessage> paramList);
}
