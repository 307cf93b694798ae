package com.selsaria.book.noverls.ui.ad;

import android.view.View;

/**
 * A tap on an ad row opens the app's details.
 */
class ItemClickListener implements View.OnClickListener {

    private final ViewAdItem view;

    ItemClickListener(ViewAdItem view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ActivityAppInfo.start(v.getContext(), view.adItem.getId(), view.adList.getPosition(), view.adList.getType());
    }
}
