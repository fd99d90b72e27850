/*
 * Asks the server to send a verification code to a phone, and drives a 60-second countdown on the
 * view. While the countdown runs, each tick disables the view and shows the seconds left; onFinish
 * enables it and restores the label. send only makes the request and leaves starting the countdown
 * to CountDownTimer.start. A failed request ends the countdown at once.
 */
package com.meltano.mobileoazw.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a verification code and counts down on the tapped view until another may be asked for,
 * then gives back its label.
 */
public class MsgCountTimer extends CountDownTimer {

    private static final long WAIT_MILLIS = 60 * 1000;

    private final TextView view;

    private final String label;

    public MsgCountTimer(TextView view, String label) {
        super(WAIT_MILLIS, 1000);
        this.view = view;
        this.label = label;
    }

    /**
     * @param type 1 personal, 2 enterprise
     */
    public void send(String phone, String type) {
        Map<String, String> param = new HashMap<>();
        param.put("phoneNum", phone);
        param.put("type", type);
        DE.serverCMD("app/login/sendVerifyCode.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                ToastHelper.showString(view.getContext(), "验证码已发送");
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                // cancel stops further ticks, and onFinish is called here directly because a
                // cancelled CountDownTimer does not call it.
                cancel();
                onFinish();
                ToastHelper.showString(view.getContext(), StringUtil.isBlank(desc) ? "验证码发送失败" : desc);
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Whole seconds, rounded down: 59400 ms left shows 59.
        view.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(label);
    }
}
