/*
 * Keeps one Toast for the app and only changes its text, so quick calls replace the message on
 * screen instead of queueing new toasts.
 */
package com.meltano.mobileoazw.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast, reused: a new text replaces the one shown.
 */
public class ToastManager {

    private static ToastManager instance;

    private final Context context;

    private Toast toast;

    private ToastManager(Context context) {
        this.context = context;
    }

    public static ToastManager getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context is kept; the context passed in later calls is
            // not used.
            instance = new ToastManager(context.getApplicationContext());
        }
        return instance;
    }

    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
