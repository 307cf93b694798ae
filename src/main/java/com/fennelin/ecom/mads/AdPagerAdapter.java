/*
 * Serves a fixed list of AdWebView pages to a ViewPager. Each page view is also its own key
 * object, so it is added to the container when the page is created and removed when it is
 * destroyed. The list is used as given, so its size and order define the pager's pages.
 */
package com.fennelin.ecom.mads;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class AdPagerAdapter extends PagerAdapter {

    private ArrayList<AdWebView> pages;

    public AdPagerAdapter(ArrayList<AdWebView> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(ViewGroup container, int arg1, Object object) {
        Log.i("AdDialog", "destroyItem = " + arg1);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.i("AdDialog", "instantiateItem = " + position);
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Matches by identity because instantiateItem returns the page view itself as the key.
        return arg0 == arg1;
    }
}
