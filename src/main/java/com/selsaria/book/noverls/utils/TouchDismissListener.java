package com.selsaria.book.noverls.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that closes the book menu popup on every touch event and, in view mode 1 when a
 * reader exists, redraws the page view. Returning true consumes the event, so the view does not
 * handle it as well.
 */
class TouchDismissListener implements View.OnTouchListener {
    final BookMenuPopup owner;

    TouchDismissListener(BookMenuPopup owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        this.owner.popup.dismiss();
        if (this.owner.viewMode == 1 && this.owner.reader != null) {
            this.owner.reader.getPageView().redraw();
        }
        return true;
    }
}
