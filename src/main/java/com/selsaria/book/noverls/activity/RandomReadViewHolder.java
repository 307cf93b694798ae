/*
 * Caches the child views of one RandomReadAdapter row so recycled rows skip repeated lookups.
 */
package com.selsaria.book.noverls.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RandomReadViewHolder {
    /**
     * 简介
     */
    TextView descView;

    /**
     * 状态
     */
    TextView statusView;

    /**
     * 书名
     */
    TextView nameView;

    /**
     * Cover image filled by ImageLoadUtil.
     */
    ImageView coverView;

    /**
     * Row root that is handed to RandomReadActivity.bindSearchResult.
     */
    View itemLayout;

    final RandomReadActivity activity;

    RandomReadViewHolder(RandomReadActivity activity) {
        this.activity = activity;
    }
}
