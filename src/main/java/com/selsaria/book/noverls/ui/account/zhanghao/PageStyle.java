/*
 * A touch listener that hides the given activity's soft keyboard on every move event while a
 * finger drags over the form.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import cn.cydevex.ui.KeyboardUtil;

/**
 * Hides the keyboard when the user scrolls the form.
 */
class PageStyle implements View.OnTouchListener {

    private final Activity activity;

    PageStyle(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            KeyboardUtil.hideSoftInput(activity);
        }
        // Returning false leaves the touch unconsumed, so the form still scrolls.
        return false;
    }
}
