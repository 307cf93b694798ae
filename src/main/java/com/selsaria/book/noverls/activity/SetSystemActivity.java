/*
 * Binds two check boxes to the preference manager's sound and vibrate flags, each starting from
 * the stored value and writing its new value back on click. The back view closes the screen with a
 * transition through the same listener.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.application.ServiceLocator;

/**
 * The system settings of the side menu: whether the app's reminders ring and vibrate.
 */
public class SetSystemActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Callers open the screen here, so ActivityStack applies its transition.
	 */
	public static void start(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, SetSystemActivity.class);
		ActivityStack.getInstance().startActivityWithTransition(activity, intent);
	}

	private CheckBox voice;
	private CheckBox shake;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_set_system);
		voice = (CheckBox) findViewById(R.id.btn_notifi_voice);
		shake = (CheckBox) findViewById(R.id.btn_notifi_shake);
		// The boxes are filled before the listeners are attached, so they open showing the current
		// settings.
		voice.setChecked(ServiceLocator.getPrefManager().isSoundEnabled());
		shake.setChecked(ServiceLocator.getPrefManager().isVibrateEnabled());
		voice.setOnClickListener(this);
		shake.setOnClickListener(this);
		findViewById(R.id.left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_notifi_voice:
			// A CheckBox toggles itself before its click listener runs, so isChecked already gives
			// the new value to store.
			ServiceLocator.getPrefManager().setSoundEnabled(voice.isChecked());
			break;
		case R.id.btn_notifi_shake:
			ServiceLocator.getPrefManager().setVibrateEnabled(shake.isChecked());
			break;
		// Of the three registered views, only R.id.left reaches this branch.
		default:
			finishWithTransition();
			break;
		}
	}
}
