package com.selsaria.book.noverls.ui.read.turn;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selsaria.book.noverls.ui.read.PageView;

/**
 * The simulated page curl: while the finger moves, a view over the pages draws the moving page
 * folded back at a line halfway between the finger and the page's edge, the page under it showing
 * beyond the fold.
 */
public class SimulateTurnController extends TurnController {

    private final CurlView curlView;

    public SimulateTurnController(ViewGroup parent) {
        curlView = new CurlView(parent.getContext());
        curlView.setVisibility(View.GONE);
        parent.addView(curlView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return curlView;
    }

    @Override
    public void startTurn(int x, int y, boolean toLeft) {
        super.startTurn(x, y, toLeft);
        if (movingPage == null) {
            return;
        }
        // the moving page goes to its place; the curl view draws the turn over both pages
        place(movingPage, 0);
        curlView.begin(movingPage, underPage, width, toLeft ? width : 0);
        curlView.bringToFront();
        curlView.setVisibility(View.VISIBLE);
    }

    @Override
    public void moveTo(MotionEvent event) {
        int x = Math.max(-width, Math.min(width, (int) event.getX()));
        // the fold lies halfway between the finger and the edge the page is lifted from
        curlView.setFold(toLeft ? (x + width) / 2 : x);
    }

    @Override
    public void finishTurn(boolean offToLeft) {
        curlView.setVisibility(View.GONE);
        curlView.end();
        super.finishTurn(offToLeft);
    }

    @Override
    public void reset() {
        curlView.setVisibility(View.GONE);
        curlView.end();
        super.reset();
    }
}
