/*
 * Callback receiving two PagerAdapter references when an adapter change is reported.
 */
package com.selsaria.book.noverls.view;

import android.support.v4.view.PagerAdapter;

interface OnAdapterChangedListener {
    void onAdapterChanged(PagerAdapter pagerAdapter, PagerAdapter pagerAdapter2);
}
