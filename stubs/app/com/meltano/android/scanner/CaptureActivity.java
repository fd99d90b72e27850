/*
 * Stand-in for the camera scanner screen of an outside library (a device): it only says that no
 * camera is there.
 */
package com.meltano.android.scanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("未检测到摄像头，无法扫描");
        setContentView(text);
    }
}
