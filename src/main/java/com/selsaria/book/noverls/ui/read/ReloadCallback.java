package com.selsaria.book.noverls.ui.read;

import android.content.DialogInterface;

/**
 * Back while the current page loads: the fail view, with its retry button, shows instead.
 */
class ReloadCallback implements DialogInterface.OnCancelListener {

    final ViewBookContentMgr manager;

    ReloadCallback(ViewBookContentMgr manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.showFailView();
    }
}
