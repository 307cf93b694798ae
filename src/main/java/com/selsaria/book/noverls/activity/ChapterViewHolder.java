/*
 * Caches the four child views of one chapter row so ChapterListAdapter can rebind a recycled row
 * without new findViewById calls.
 */
package com.selsaria.book.noverls.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 章节项视图
 */
class ChapterViewHolder {
    /**
     * 最后阅读标记
     */
    ImageView lastReadIcon;

    /**
     * Its background shows whether the chapter is cached, plain or last read.
     */
    ImageView markView;

    /**
     * 章节名称视图
     */
    TextView titleView;

    /**
     * 章节索引视图
     */
    TextView indexView;

    final ChapterListActivity activity;

    ChapterViewHolder(ChapterListActivity activity) {
        this.activity = activity;
    }
}
