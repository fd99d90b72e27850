/*
 * Settings screen with two checkboxes for sound and vibration reminders, read from DeviceInfo on
 * open and written back on every change.
 */
package com.meltano.mobileoazw.ui.activites;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;

public class MessageRemindActivity extends BaseActivity {
	private CheckBox ckbSound,ckbVibrate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messageremind);
		initToolBar();
		showOrHideToolBarNavigation(true);
		setStatusBarCompat();
		ckbSound = (CheckBox) findViewById(R.id.chkbox_sound);
		ckbVibrate = (CheckBox) findViewById(R.id.chkbox_vibrate);
		// Initial states are set before the listeners are attached, so these calls do not write
		// the stored values back.
		ckbSound.setChecked(DeviceInfo.issound(this));
		ckbVibrate.setChecked(DeviceInfo.isvibrate(this));

		ckbSound.setOnCheckedChangeListener(onCheckedChangeListener);
		ckbVibrate.setOnCheckedChangeListener(onCheckedChangeListener);
		
	}

	/**
	 * 开关状态事件
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// One listener serves both boxes and picks the setting to save by view id; a box with
			// any other id changes nothing.
			final int id = buttonView.getId();
			switch (id)
			{
				case R.id.chkbox_sound:
					DeviceInfo.setSound(MessageRemindActivity.this, isChecked);
					break;
				case R.id.chkbox_vibrate:
					DeviceInfo.setVibrate(MessageRemindActivity.this, isChecked);
					break;
			}
		}
	};
	@Override
	public String returnToolBarTitle() {
		return getString(R.string.messageremind);
	}
}
