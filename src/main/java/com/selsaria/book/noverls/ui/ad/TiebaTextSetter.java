package com.selsaria.book.noverls.ui.ad;

/**
 * Fills the Tieba entry of the last page panel on the main thread.
 */
class TiebaTextSetter implements Runnable {

    final ViewLastPageAd panel;
    final String name;

    TiebaTextSetter(ViewLastPageAd panel, String name) {
        this.panel = panel;
        this.name = name;
    }

    @Override
    public void run() {
        panel.tiebaTitle.setText(name + "吧");
        panel.tiebaText.setText("去百度贴吧和书友聊聊《" + name + "》");
    }
}
