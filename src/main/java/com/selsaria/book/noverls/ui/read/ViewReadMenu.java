/*
 * Builds the reading menu from an inflated layout. It keeps the top and main menu panels for hit
 * tests, the screen-orientation icon and label, and the day and night widgets, and it sends each
 * menu button click to the listener as that button's view id. Whether the transcoding and
 * error-report buttons appear is decided once, at construction, from the static
 * ActivityRead.currentBookType. isPointInside lets a caller ask whether a screen point lands on
 * either visible menu panel.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.CheckedChangeListener;
import cn.cydevex.ui.widget.ImageViewWithCheck;

import com.selsaria.book.noverls.R;

/**
 * Reading menu overlay with a top bar and a main menu. Every button click is forwarded to
 * MenuItemListener as its view id.
 */
public class ViewReadMenu extends BaseReadView implements View.OnClickListener, CheckedChangeListener {

	// 菜单点击事件监听器
	private MenuItemListener listener;
	// 顶部菜单布局
	private View topMenu;
	// 中间菜单布局
	private View mainMenu;
	// 屏幕图标
	private View screenIcon;
	// 屏幕文字
	private TextView screenText;
	// 日夜间字体
	private TextView dayNightText;
	// 日夜间菜单
	private View dayNightIcon;
	
	public ViewReadMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public ViewReadMenu(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_read_menu, this, true);

		screenIcon = this.findViewById(R.id.menu_screen_icon);
		screenText = (TextView) this.findViewById(R.id.menu_screen_text);

		dayNightText = (TextView) this.findViewById(R.id.textMenuDayNight);
		dayNightIcon = this.findViewById(R.id.iconMenuDayNight);

		topMenu = this.findViewById(R.id.viewTopMenu);
		mainMenu = this.findViewById(R.id.viewMainMenu);

		View btnOfTop = this.findViewById(R.id.bnBack);
		btnOfTop.setOnClickListener(this);
		View info_encode = this.findViewById(R.id.bnInfoTranscoding);
		info_encode.setOnClickListener(this);
		View read_error = this.findViewById(R.id.readError);
		read_error.setOnClickListener(this);
		// The book type is read only here, so it must be set before the menu is created; a later
		// change does not update these buttons.
		if (ActivityRead.currentBookType != BookType.kOnlineBook) {
			findViewById(R.id.bnInfoTranscoding).setVisibility(View.GONE);
			findViewById(R.id.readError).setVisibility(View.GONE);
		} else {
			findViewById(R.id.bnInfoTranscoding).setVisibility(View.VISIBLE);
			findViewById(R.id.readError).setVisibility(View.VISIBLE);
		}
		
		View btnFindBookMark = this.findViewById(R.id.menu_book_contents);
		btnFindBookMark.setOnClickListener(this);

		View btnSetFont = this.findViewById(R.id.menu_font);
		btnSetFont.setOnClickListener(this);

		View btnSetting = this.findViewById(R.id.menu_read_setting);
		btnSetting.setOnClickListener(this);

		View btnSetProgress = this.findViewById(R.id.menu_progress);
		btnSetProgress.setOnClickListener(this);

		View btnSetBg = this.findViewById(R.id.menu_read_bg);
		btnSetBg.setOnClickListener(this);

		View btnRotateScreen = this.findViewById(R.id.menu_rotate_screen);
		btnRotateScreen.setOnClickListener(this);

		View btnDownload = this.findViewById(R.id.menu_download);
		btnDownload.setOnClickListener(this);

		View btnDayNight = this.findViewById(R.id.day_night_switch_or_luminance_set);
		btnDayNight.setOnClickListener(this);
		
		View autoRead = this.findViewById(R.id.auto_read);
		autoRead.setOnClickListener(this);
	}

	// 日夜间模式切换按钮状态改变后的回调函数
	@Override
	public void onCheckedChanged(ImageViewWithCheck imageViewWithCheck, boolean checked) {
		// Reports the day and night switch with the same item id that its button click sends, so
		// the listener handles both paths alike.
		if (this.listener != null) {
			this.listener.onMenuItemClick(R.id.day_night_switch_or_luminance_set);
		}
	}

	@Override
	public boolean isPointInside(int x, int y) {
		// Starts as inside and turns false only when the point misses both panels.
		boolean inRect = true;// 在菜单区中

		// rect is inherited from BaseReadView; it is created once and then reused for each test.
		if (this.rect == null) {
			this.rect = new Rect();
		}

		// Global visible rectangles are in screen coordinates, so x and y must be screen
		// coordinates too.
		this.topMenu.getGlobalVisibleRect(this.rect);// 可见矩形区为x1,y1,x2,y2
		if (!this.rect.contains(x, y)) {// 坐标不在可见矩形内
			this.mainMenu.getGlobalVisibleRect(this.rect);
			if (!this.rect.contains(x, y) && !this.rect.contains(x, y)) {
				inRect = false;
			}
		}
		return inRect;
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks are dropped.
		if (this.listener != null) {
			this.listener.onMenuItemClick(v.getId());
		}
	}
	
	public void setMenuRotateScreenData(boolean landscape) {
		// true shows the landscape icon with the label 横屏, and false shows the portrait icon with
		// 竖屏.
		if (landscape) {
			screenIcon.setBackgroundResource(R.drawable.menu_icon_landscape);
			screenText.setText("横屏");
		} else {
			screenIcon.setBackgroundResource(R.drawable.menu_icon_portrait);
			screenText.setText("竖屏");
		}
	}
	
	public void setOnMenuClickListener(MenuItemListener listener) {
		this.listener = listener;
	}
}
