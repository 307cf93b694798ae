package com.selsaria.book.noverls.ui.read.turn;

import android.view.MotionEvent;

import com.selsaria.book.noverls.ui.read.PageView;

/**
 * The slide turn: the moving page follows the finger sideways.
 */
public class SlideTurnController extends TurnController {

    private int pageStartLeft;

    /** Only this page moves, over whatever lies under it (the last page panel). */
    public void setFrontPage(PageView page) {
        bindPages(page, null);
    }

    @Override
    public void startTurn(int x, int y, boolean toLeft) {
        super.startTurn(x, y, toLeft);
        pageStartLeft = movingPage == null ? 0 : movingPage.getLeft();
    }

    @Override
    public void moveTo(MotionEvent event) {
        if (movingPage != null) {
            int left = pageStartLeft + (int) event.getX() - startX;
            place(movingPage, Math.max(-width, Math.min(0, left)));
        }
    }
}
