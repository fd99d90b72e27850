/*
 * Reads the display width in pixels from the activity's resources.
 */
package com.meltano.mobileoazw.utils;

import android.app.Activity;

public class DisplayUtil {

    public static int getWindowsWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
