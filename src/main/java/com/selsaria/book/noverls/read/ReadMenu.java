package com.selsaria.book.noverls.read;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.ReadActivity;

import java.util.Timer;

/**
 * The reading menu over the page: the book's name and the chapter, shown and hidden by a tap in
 * the middle of the page, hidden again by itself after a while; a slide on the page sets the
 * window's brightness.
 */
public class ReadMenu {
	static final long AUTO_HIDE_DELAY = 5000;

	public final ReadActivity activity;
	final MenuHandler handler;
	final View menuLayout;
	private final TextView titleView;
	private Timer hideTimer;
	private float brightness = 0.5f;

	public ReadMenu(ReadActivity activity, View menuLayout) {
		this.activity = activity;
		this.menuLayout = menuLayout;
		this.handler = new MenuHandler(this);
		this.titleView = (TextView) menuLayout.findViewById(R.id.read_menu_text);
	}

	public boolean isMenuShowing() {
		return menuLayout.getVisibility() == View.VISIBLE;
	}

	public void toggleMenu() {
		if (isMenuShowing()) {
			hideMenu();
		} else {
			show();
		}
	}

	private void show() {
		titleView.setText(activity.getPageLoader().getChapterTitle());
		menuLayout.setVisibility(View.VISIBLE);
		cancelTimer();
		hideTimer = new Timer();
		hideTimer.schedule(new MenuAutoHideTask(this), AUTO_HIDE_DELAY);
	}

	/** Hides at once. */
	public void hide() {
		cancelTimer();
		menuLayout.setVisibility(View.GONE);
	}

	/** Hides with the slide-out. */
	public void hideMenu() {
		cancelTimer();
		menuLayout.post(new SlideOutAnimationRunnable(this));
	}

	private void cancelTimer() {
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
		}
	}

	/** A slide on the page: delta moves the window's brightness, kept between 0.05 and 1. */
	public void adjustBySlide(float delta, boolean fromSlide) {
		brightness = Math.max(0.05f, Math.min(1f, brightness + delta));
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.screenBrightness = brightness;
		activity.getWindow().setAttributes(params);
	}
}
