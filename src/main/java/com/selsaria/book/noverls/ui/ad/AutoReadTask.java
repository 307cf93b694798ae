package com.selsaria.book.noverls.ui.ad;

import android.content.Context;

import com.selsaria.book.noverls.model.ad.AdItem;

/**
 * One app row of the last page panel: an ad row of the panel's ad list.
 */
class AutoReadTask extends ViewAdItem {

    final ViewLastPageAd panel;

    AutoReadTask(ViewLastPageAd panel, Context context) {
        super(context);
        this.panel = panel;
    }

    void setAdItem(AdItem adItem) {
        bind(adItem, panel.adList);
    }
}
