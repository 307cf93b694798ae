/*
 * A one-row banner for recommended apps that builds its own AdList for the given position and
 * keeps the row hidden until onAdListLoaded reports at least one app. The banner is itself the
 * Runnable posted on its own queue. Each run moves current to the next app and reposts through
 * setAutoTurn, so turning goes on only while autoTurn is set and there are two or more apps.
 * release must be called when the host goes, so the pending turn and the ad list are dropped.
 */
package com.selsaria.book.noverls.ui.ad;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ad.AdList;
import com.selsaria.book.noverls.model.ad.AdListener;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.ad.AdType;

/**
 * A banner of the recommended apps of one ad position, turning to the next every few seconds while
 * auto-turn is on. A tap opens the app's download offer; back closes it. With no ad it takes no
 * room.
 */
public class AdBanner extends LinearLayout implements AdListener, Runnable, View.OnClickListener {

	private static final long TURN_DELAY = 5000;

	private final AdList adList;
	private final View itemView;
	private final TextView nameView;
	private final TextView descView;
	private final View offerView;
	private Activity activity;
	private int current;
	private boolean autoTurn;

	public AdBanner(AdPosition position, Activity activity) {
		super(activity);
		this.activity = activity;
		View.inflate(activity, R.layout.view_ad_banner, this);
		itemView = findViewById(R.id.adBannerItem);
		nameView = (TextView) findViewById(R.id.adBannerName);
		descView = (TextView) findViewById(R.id.adBannerDesc);
		offerView = findViewById(R.id.adBannerOffer);
		itemView.setOnClickListener(this);
		offerView.setOnClickListener(this);
		itemView.setVisibility(View.GONE);
		adList = new AdList(position, 0, AdType.kRecommend);
		adList.setListener(this);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Closes an open download offer; false when there is none.
	 */
	public boolean handleBack() {
		if (offerView.getVisibility() == View.VISIBLE) {
			offerView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	public void setAutoTurn(boolean autoTurn) {
		this.autoTurn = autoTurn;
		// Removing first keeps at most one turn pending, however often this is called.
		removeCallbacks(this);
		if (autoTurn && adList.getCount() > 1) {
			postDelayed(this, TURN_DELAY);
		}
	}

	public void release() {
		removeCallbacks(this);
		adList.release();
	}

	@Override
	public void onAdListLoaded(boolean succeeded) {
		// A failed or empty load hides the row and leaves current and any pending turn as they
		// were.
		if (!succeeded || adList.getCount() == 0) {
			itemView.setVisibility(View.GONE);
			return;
		}
		current = 0;
		showCurrent();
		itemView.setVisibility(View.VISIBLE);
		adList.reportShow();
		// Restarts turning with the stored flag, now that the app count is known.
		setAutoTurn(autoTurn);
	}

	private void showCurrent() {
		nameView.setText(adList.getItem(current).getName());
		descView.setText(adList.getItem(current).getDescription());
	}

	/** The next app. */
	@Override
	public void run() {
		// Wraps around: with 3 apps, current goes 0, 1, 2, 0.
		current = (current + 1) % adList.getCount();
		showCurrent();
		setAutoTurn(autoTurn);
	}

	@Override
	public void onClick(View v) {
		if (v == offerView) {
			offerView.setVisibility(View.GONE);
			adList.install(adList.getItem(current));
		} else {
			offerView.setVisibility(View.VISIBLE);
		}
	}
}
