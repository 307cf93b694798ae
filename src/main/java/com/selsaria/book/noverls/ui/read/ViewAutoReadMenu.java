/*
 * Auto-read menu panel that inflates its own layout and shows the auto-read speed from the shared
 * ReadSettings. The speed-up and slow-down buttons change that speed within fixed bounds. The
 * third button it wires, stop, is passed by id to the MenuItemListener set by its owner.
 * isPointInside measures only the inner setting panel, so a touch elsewhere in this view counts as
 * outside the menu.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ReadSettings;
import com.selsaria.book.noverls.model.Reader;

/**
 * 自动阅读菜单
 */
public class ViewAutoReadMenu extends BaseReadView implements View.OnClickListener{
	private MenuItemListener menuListener;
	public TextView speedText;
	private View settingPanel;     //设置界面
	ReadSettings settings;
	public ViewAutoReadMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		settings = Reader.getAppCallback().getReadSettings();   //首选项管理
		initViews(context);
	}
	public ViewAutoReadMenu(Context context) { 
		super(context);
		settings = Reader.getAppCallback().getReadSettings();//首选项管理
		initViews(context);
	}
	private void updateSpeedText(){
		speedText.setText(Integer.valueOf(settings.getSpeed()).toString());
	}
	/**
	 * Both constructors end here; the speed text is filled from settings right after inflation.
	 */
	private void initViews(Context context){
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_auto_read_menu, this, true);
		findViewById(R.id.btnAutoReadSlowDown).setOnClickListener(this);
		findViewById(R.id.btnAutoReadSpeedUp).setOnClickListener(this);
		findViewById(R.id.btnAutoReadStop).setOnClickListener(this);
		speedText = (TextView)findViewById(R.id.speedNumber);
		settingPanel = findViewById(R.id.viewAutoReadSetting);
		updateSpeedText();
	}
	
	@Override
	public boolean isPointInside(int x, int y) {
		// The inherited rect is allocated once and reused. getGlobalVisibleRect gives screen
		// coordinates, which match the raw x and y the caller passes.
		if (rect == null)
			rect = new Rect();
		settingPanel.getGlobalVisibleRect(rect);
		return rect.contains(x, y);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The speed stays within 1..20: at 20 speed-up does nothing, and at 1 slow-down does
		// nothing. For example, speed 5 becomes 6 and the text shows "6".
		if (R.id.btnAutoReadSpeedUp == id){
			int speed = settings.getSpeed();
			if (speed < 20){    //最大为20
				settings.setSpeed(speed + 1);
				updateSpeedText();
			}
		}
		else if (R.id.btnAutoReadSlowDown == id){
			int speed = settings.getSpeed();
			if (speed > 1){  //最小限制为1
				settings.setSpeed(speed - 1);
				updateSpeedText();
			}
		}
		else{
			// With no listener set, the click is ignored.
			if (menuListener != null)
				menuListener.onMenuItemClick(v.getId());
		}
	}
	public void setOnMenuClickListener(MenuItemListener listener) {
		menuListener = listener;
	}
}
