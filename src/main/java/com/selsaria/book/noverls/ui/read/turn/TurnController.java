package com.selsaria.book.noverls.ui.read.turn;

import android.view.MotionEvent;

import com.selsaria.book.noverls.ui.read.PageView;

/**
 * Turns a page: the moving page follows the finger from startTurn, and finishTurn sends it off to
 * the left (true) or back to its place (false), uncovering or covering the page under it. reset
 * ends the last turn before the next one is set up.
 */
public abstract class TurnController {

    protected PageView movingPage;
    protected PageView underPage;
    protected PageEventListener listener;
    protected int width;
    protected int height;
    protected int startX;
    protected int startY;
    protected boolean toLeft;

    public void setListener(PageEventListener listener) {
        this.listener = listener;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The page that moves, then the one it uncovers or covers. */
    public void bindPages(PageView moving, PageView under) {
        movingPage = moving;
        underPage = under;
    }

    public void startTurn(int x, int y, boolean toLeft) {
        startX = x;
        startY = y;
        this.toLeft = toLeft;
    }

    public abstract void moveTo(MotionEvent event);

    public void finishTurn(boolean offToLeft) {
        if (movingPage != null) {
            place(movingPage, offToLeft ? -width : 0);
        }
    }

    /** Drops the pages of the last turn; the listener then sets the pages up for a new one. */
    public void reset() {
        movingPage = null;
        underPage = null;
        if (listener != null) {
            listener.onTurnStart();
        }
    }

    protected static void place(PageView page, int left) {
        page.offsetLeftAndRight(left - page.getLeft());
        page.invalidate();
    }
}
