/*
 * Passes both adapter change and invalidation to the pager's dataSetChanged, so the two events are
 * handled the same way.
 */
package com.selsaria.book.noverls.view;

import android.database.DataSetObserver;

class LimitViewPagerDataObserver extends DataSetObserver {
    final LimitViewPager pager;

    LimitViewPagerDataObserver(LimitViewPager limitViewPager) {
        this.pager = limitViewPager;
    }

    public void onChanged() {
        this.pager.dataSetChanged();
    }

    public void onInvalidated() {
        this.pager.dataSetChanged();
    }
}
