/*
 * Manages the banner ad area of a BaseActivity. The constructor finds the container views, reads
 * the ad switch from AdSwitchConfig, and starts a Timer that runs RefreshTimerTask after 5 s and
 * then every 10 s. updateBanner either builds an AdSwitchLayout banner inside bannerLayout or
 * hides the whole area, depending on adSwitch. The timer is cancelled when the owning activity is
 * destroyed, through lifecycle callbacks that unregister themselves.
 */
package com.selsaria.book.noverls.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.AdSwitchLayout;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.BaseActivity;
import com.selsaria.book.noverls.application.ServiceLocator;

import java.util.Timer;

/**
 * 帮助处理广告图片
 */
@SuppressLint("HandlerLeak") public class BannerAdHelper {
	BaseActivity activity;
	private RelativeLayout adContainer;
	LinearLayout bannerLayout;
	ImageView closeButton;
	Timer timer;
	private AdSwitchConfig adConfig;
	/**
	 * This default only lasts until the constructor replaces it with the stored "bannerAd27"
	 * value.
	 */
	int adSwitch = AppConfig.sourceType;
	Handler handler = new BannerHandler(this);

	//构造器，参数为活动，初始化变量
	public BannerAdHelper(BaseActivity a) {
		this.activity = a;
		adConfig = AdSwitchConfig.getInstance(a);
		// Any value other than 2 or 0 makes updateBanner do nothing.
		adSwitch = adConfig.getInt("bannerAd27", AppConfig.sourceType);
		adContainer = (RelativeLayout) a.findViewById(R.id.bannerAdContainer);
		
		closeButton = (ImageView) a.findViewById(R.id.closeButton);
		bannerLayout = (LinearLayout) a.findViewById(R.id.bannerLayout1);
		closeButton.setOnTouchListener(new ForwardTouchListener(this));
		
		timer = new Timer();//使用定时器
		timer.schedule(new RefreshTimerTask(this), 5000, 10000);
		// Without this hook the Timer thread would keep firing after the activity is gone. The
		// callback reacts only to this helper's activity and removes itself after cancelling.
		a.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override public void onActivityCreated(Activity act, Bundle state) {}
			@Override public void onActivityStarted(Activity act) {}
			@Override public void onActivityResumed(Activity act) {}
			@Override public void onActivityPaused(Activity act) {}
			@Override public void onActivityStopped(Activity act) {}
			@Override public void onActivitySaveInstanceState(Activity act, Bundle state) {}
			@Override public void onActivityDestroyed(Activity act) {
				if (act == activity) {
					timer.cancel();
					act.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
	}

	//显示广告容器，移除旧视图
	private void resetContainer() {
		adContainer.setVisibility(View.VISIBLE);
		bannerLayout.setVisibility(View.VISIBLE);
		bannerLayout.removeAllViews();
	}

	//显示关闭按钮并延迟处理
	final void showAfterDelay() {
		// Marks the activity as loading and sets the close button from the data manager flag. It
		// then posts message 0 to a new CallbackHandler 100 ms later.
		activity.setLoading(true);
		boolean showClose = ServiceLocator.getDataManager().isAdCloseVisible();
		closeButton.setVisibility(showClose ? View.VISIBLE : View.GONE);
		new CallbackHandler(this).sendEmptyMessageDelayed(0, 100);
	}

	//更新banner
	public void updateBanner() {
		switch (adSwitch) {
			case 2: //壹放
				// Clearing old views first keeps a single banner in bannerLayout on each refresh.
				resetContainer();
				AdSwitchLayout banner = new AdSwitchLayout(activity, AdSwitchLayout.AdType.BANNER, "YOUR_BANNER_AD_ID");
				bannerLayout.addView(banner);//广告
				// AdReceiveListener is given this helper so it can update the UI when the ad
				// reports back.
				banner.setAdSwitchListener(new AdReceiveListener(this));//更新界面
				break;
			//广告关闭
			case 0/* 关闭banner */:
				closeButton.setVisibility(View.GONE);
				bannerLayout.setVisibility(View.GONE);
				adContainer.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Height becomes the measured height of bannerLayout only when that is positive and under 60dp,
	 * otherwise 50dp. A height of 0 before layout gives 50dp.
	 */
	public void adjustHeight(View bannerView) {
		RelativeLayout.LayoutParams bannerLp = (RelativeLayout.LayoutParams) bannerView.getLayoutParams();
		int width = UiUtils.measureView(bannerLayout);
		int maxHeight = UiUtils.dip2px(60);
		// If maxHeight comes to 120 px, a measured 100 is kept, while 130 or 0 falls back to the
		// 50dp value.
		if (width > 0 && width < maxHeight) {
			bannerLp.height = width;
		} else {
			int defaultHeight = UiUtils.dip2px(50);
			bannerLp.height = defaultHeight;
		}
		// Needed so the changed height is applied on the next layout pass.
		bannerView.requestLayout();
	}
}
