/*
 * Holds the cover, name and keep button of one KeepAddAdapter row so recycled rows are rebound
 * without new lookups.
 */
package com.selsaria.book.noverls.activity;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class KeepAddViewHolder {
    /**
     * 书籍封面视图
     */
    ImageView coverView;

    /**
     * 书籍名称视图
     */
    TextView nameView;

    /**
     * 收藏按钮
     */
    ImageButton keepButton;

    final KeepAddActivity activity;

    KeepAddViewHolder(KeepAddActivity activity) {
        this.activity = activity;
    }
}
