package com.meltano.mobileoazw.listener;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Drops a second tap that comes within a short time of the first.
 */
public abstract class OnItemClickAvoidForceListener implements AdapterView.OnItemClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    public abstract void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onItemClickAvoidForce(parent, view, position, id);
        }
    }
}
