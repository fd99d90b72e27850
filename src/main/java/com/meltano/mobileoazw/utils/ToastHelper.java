/*
 * Shows the text in a new short toast on each call.
 */
package com.meltano.mobileoazw.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void showString(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
