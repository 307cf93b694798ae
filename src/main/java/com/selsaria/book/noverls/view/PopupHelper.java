/*
 * Creates and shows PopupWindows. createPopupWindow returns a focusable, outside-touchable window
 * sized by PopStyle, whose touch interceptor dismisses it on outside touches; no content view is
 * set there. showPopup then places the window over the parent's window according to PopGravity.
 */
package com.selsaria.book.noverls.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selsaria.book.noverls.utils.UiUtils;

public class PopupHelper
{
    public static PopupWindow createPopupWindow(Context context, PopupHelper$PopStyle popStyle)
    {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setTouchInterceptor(new PopupDismissTouchListener(popupWindow));

        // Any other value, null included, gives WRAP_CONTENT sizing.
        if (popStyle == PopupHelper$PopStyle.MATCH_PARENT)
        {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }
        else
        {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        return popupWindow;
    }

    public static void showPopup(PopupWindow pw, View parent, PopupHelper$PopGravity popGravity)
    {
        // Used only by TOP_CENTER, as the y offset down from the top.
        int viewHeight = UiUtils.dip2px(65);
        // LEFT and null match no branch, so the window is not shown for them.
        if (popGravity == PopupHelper$PopGravity.TOP_CENTER)
        {
            pw.showAtLocation(parent, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, viewHeight);
        }
        else if (popGravity == PopupHelper$PopGravity.CENTER)
        {
            pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
        else if (popGravity == PopupHelper$PopGravity.TOP)
        {
            pw.showAtLocation(parent, Gravity.TOP, 0, 0);
        }
        else if (popGravity == PopupHelper$PopGravity.BOTTOM_RIGHT)
        {
            pw.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
        else if (popGravity == PopupHelper$PopGravity.BOTTOM)
        {
            pw.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }
}
