/*
 * Touch listener that copies every touch event to the banner layout. Returning false leaves the
 * event unconsumed, so the touched view still handles it as usual.
 */
package com.selsaria.book.noverls.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ForwardTouchListener implements View.OnTouchListener {
    final BannerAdHelper owner;

    ForwardTouchListener(BannerAdHelper owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.bannerLayout.dispatchTouchEvent(event);
        return false;
    }
}
