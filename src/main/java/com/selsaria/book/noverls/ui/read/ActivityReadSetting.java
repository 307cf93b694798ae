/*
 * Settings screen with two switches, page-flip turning and full-screen reading, both backed by the
 * shared ReadSettings. onCreate binds the switches, sets them from the stored values and then
 * attaches the click listeners. Each click writes that switch's state straight back to the
 * settings, and the navigation bar's left button closes the screen.
 */
package com.selsaria.book.noverls.ui.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ReadSettings;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.ui.widget.NavigationBar;

public class ActivityReadSetting extends Activity implements View.OnClickListener{
	ToggleButton flipPageSwitch;
	ToggleButton fullScreenSwitch;
	
	private ReadSettings settings;

	
	public static void start(Context context){
		Intent intent = new Intent(context, ActivityReadSetting.class);
		context.startActivity(intent);		
	}
	
	private void bindViews(){
		flipPageSwitch = (ToggleButton)findViewById(R.id.flipTurnPageSwitch);
		fullScreenSwitch = (ToggleButton)findViewById(R.id.fullScreenReadSwitch);
	}
	
	private void updateSwitches(){
		// Only turn mode 2 counts as flip turning; any other stored value shows the switch off.
		flipPageSwitch.setChecked(2 == settings.getTurnMode());  //翻页模式为2
		fullScreenSwitch.setChecked(settings.isFullScreen());
	}
	private void bindListeners(){
		NavigationBar navBar = (NavigationBar)findViewById(R.id.navBar);
		navBar.getLeftBn().setOnClickListener(this);
		flipPageSwitch.setOnClickListener(this);
		fullScreenSwitch.setOnClickListener(this);
	}
	/**
	 * Checked stores mode 2 and unchecked stores mode 1, so saving always leaves one of those two
	 * values.
	 */
	private void saveFlipPageSetting(){
		if (flipPageSwitch.isChecked())
			settings.setTurnMode(2);
		else
			settings.setTurnMode(1);
	}
	private void saveFullScreenSetting(){
		settings.setFullScreen(fullScreenSwitch.isChecked());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.flipTurnPageSwitch:
			saveFlipPageSetting();
			break;
		case R.id.fullScreenReadSwitch:
			saveFullScreenSetting();
			break;
		case R.id.bnNavbarLeft:
			finish();
			break;
		default:break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_read_setting);
		settings = Reader.getAppCallback().getReadSettings();   //首选项
		bindViews();
		// The switches show the stored values before clicks are wired to write them back.
		updateSwitches();
		bindListeners();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
	}
	
}
