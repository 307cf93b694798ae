/*
 * A translucent dark overlay with one centred line of white text for the panel's Tieba entry. The
 * text stays empty until getViews runs. getViews writes the forum name with 吧 appended, and the ad
 * item's app name on a second line when an ad item was given; with no ad item, a barName of X
 * shows just "X吧".
 */
package com.selsaria.book.noverls.ui.ad;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.model.ad.AdItem;

/**
 * The Tieba overlay of the last page panel: the forum's name and the app that opens it.
 */
public class NextPageCallback extends FrameLayout {

    final ViewLastPageAd panel;
    final String barName;
    final AdItem adItem;
    private TextView text;

    NextPageCallback(ViewLastPageAd panel, Context context, String barName, AdItem adItem) {
        super(context);
        this.panel = panel;
        this.barName = barName;
        this.adItem = adItem;
        setBackgroundColor(0xCC000000);
        text = new TextView(context);
        text.setTextColor(0xFFFFFFFF);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void getViews() {
        text.setText(barName + "吧" + (adItem == null ? "" : "\n" + adItem.getName()));
    }
}
