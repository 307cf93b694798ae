package com.selsaria.book.noverls.ui.read;

import android.content.DialogInterface;

/**
 * Back while the next page loads: the turn is dropped, and auto read stops.
 */
class NextPageCallback implements DialogInterface.OnCancelListener {

    final ViewBookContentMgr manager;

    NextPageCallback(ViewBookContentMgr manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.stopAutoRead();
    }
}
