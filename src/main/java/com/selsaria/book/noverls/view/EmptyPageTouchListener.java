/*
 * Consumes every touch while EmptyPage is loading, so its click handler cannot fire again until
 * stopLoading clears the flag.
 */
package com.selsaria.book.noverls.view;

import android.view.MotionEvent;
import android.view.View;

class EmptyPageTouchListener implements View.OnTouchListener {
    final EmptyPage emptyPage;

    EmptyPageTouchListener(EmptyPage emptyPage) {
        this.emptyPage = emptyPage;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return this.emptyPage.loading;
    }
}
