/*
 * A full-screen ad that starts hidden. show builds a new AdList and waits for onAdListLoaded,
 * which fills the name and description from the first app, makes the view visible and reports the
 * showing. A failed or empty load keeps it hidden. Either button hides it again, and the install
 * button first installs that first app.
 */
package com.selsaria.book.noverls.ui.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ad.AdList;
import com.selsaria.book.noverls.model.ad.AdListener;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.ad.AdType;

/**
 * A full-screen ad over the main screen: one recommended app with its download and a close button.
 * It shows only when the position has an ad; otherwise it goes.
 */
public class PopupAdView extends FrameLayout implements AdListener, View.OnClickListener {

	private final TextView nameView;
	private final TextView descView;
	private AdList adList;

	public PopupAdView(Activity activity) {
		super(activity);
		View.inflate(activity, R.layout.view_popup_ad, this);
		nameView = (TextView) findViewById(R.id.popupAdName);
		descView = (TextView) findViewById(R.id.popupAdDesc);
		findViewById(R.id.popupAdClose).setOnClickListener(this);
		findViewById(R.id.popupAdInstall).setOnClickListener(this);
		setVisibility(View.GONE);
	}

	public void show(AdPosition position) {
		// Each call replaces adList, and the load result and both buttons all read the latest one.
		adList = new AdList(position, 1, AdType.kRecommend);
		adList.setListener(this);
	}

	@Override
	public void onAdListLoaded(boolean succeeded) {
		if (!succeeded || adList.getCount() == 0) {
			setVisibility(View.GONE);
			return;
		}
		nameView.setText(adList.getItem(0).getName());
		descView.setText(adList.getItem(0).getDescription());
		setVisibility(View.VISIBLE);
		adList.reportShow();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.popupAdInstall) {
			// Install and close share this handler; the close button, or any other click, only
			// hides the view.
			adList.install(adList.getItem(0));
		}
		setVisibility(View.GONE);
	}
}
