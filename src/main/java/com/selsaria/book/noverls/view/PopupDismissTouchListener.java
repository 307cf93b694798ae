/*
 * Touch interceptor that dismisses its PopupWindow on an outside touch and consumes that event.
 * Any other touch returns false and is handled as usual.
 */
package com.selsaria.book.noverls.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class PopupDismissTouchListener implements View.OnTouchListener
{
    private final PopupWindow window;

    PopupDismissTouchListener(PopupWindow window)
    {
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        boolean handled = false;
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
        {
            window.dismiss();
            handled = true;
        }
        return handled;
    }
}
