/*
 * Runnable that asks HorizontalListView for another layout; onLayout posts it while a fling is
 * unfinished.
 */
package com.selsaria.book.noverls.view;

class LayoutRequester implements Runnable {
    final HorizontalListView listView;

    LayoutRequester(HorizontalListView listView) {
        this.listView = listView;
    }

    public void run() {
        this.listView.requestLayout();
    }
}
