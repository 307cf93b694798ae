/*
 * Maps GestureDetector callbacks onto HorizontalListView. Down and fling go to the view's own
 * handlers, and drags change scrollX. Confirmed single taps are hit-tested against the children to
 * report item clicks and selections.
 */
package com.selsaria.book.noverls.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView listView) {
        this.listView = listView;
    }

    public boolean onDown(MotionEvent e) {
        return this.listView.onDown(e);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return this.listView.onFling(e1, e2, velocityX, velocityY);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (this.listView) {
            // distanceX is positive when the finger moves left, so scrollX rises and the content
            // moves left; onLayout clamps the result.
            this.listView.scrollX += (int) distanceX;
        }
        this.listView.requestLayout();
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        int i = 0;
        Rect childRect = new Rect();
        int x = (int) e.getX();
        int y = (int) e.getY();
        // Child bounds and event coordinates are both relative to the list. A hit on child i is
        // adapter position leftViewIndex + 1 + i; for example, leftViewIndex 4 and i 2 give 7.
        // Only the first hit is reported.
        while (i < this.listView.getChildCount()) {
            View child = this.listView.getChildAt(i);
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getTop();
            int bottom = child.getBottom();
            childRect.set(left, top, right, bottom);
            if (childRect.contains(x, y)) {
                if (this.listView.onItemClickListener != null) {
                    this.listView.onItemClickListener.onItemClick(this.listView, child, (this.listView.leftViewIndex + 1) + i, this.listView.adapter.getItemId((this.listView.leftViewIndex + 1) + i));
                }
                if (this.listView.onItemSelectedListener != null) {
                    this.listView.onItemSelectedListener.onItemSelected(this.listView, child, (this.listView.leftViewIndex + 1) + i, this.listView.adapter.getItemId((this.listView.leftViewIndex + 1) + i));
                }
                break;
            } else {
                i++;
            }
        }
        // The tap counts as consumed even when no child is hit.
        return true;
    }
}
