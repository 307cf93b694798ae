package com.selsaria.book.noverls;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Stand-in for the club page's footer banner ad (ads are not rebuilt): it adds the banner's place
 * to the parent, which stays hidden as no ad ever arrives. The two options of the ad are unused.
 */
public class BookClubFooterAd {

    public BookClubFooterAd(Activity activity, boolean option1, boolean option2, ViewGroup parent, RelativeLayout.LayoutParams params) {
        View banner = new View(activity);
        banner.setVisibility(View.GONE);
        parent.addView(banner, params);
    }
}
