package com.selsaria.book.noverls.ui.ad;

/**
 * Runs once the Tieba SDK is set up: the panel's Tieba entry names the book's forum.
 */
class DrawMode implements Runnable {

    final ViewLastPageAd panel;

    DrawMode(ViewLastPageAd panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        final String name = panel.book.getName();
        panel.post(new TiebaTextSetter(panel, name));
    }
}
