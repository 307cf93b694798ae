package com.selsaria.book.noverls.ui.read;

import android.view.View;

/**
 * The retry button of the fail view: the current page loads again.
 */
class RetryClickListener implements View.OnClickListener {

    final ViewBookContentMgr manager;

    RetryClickListener(ViewBookContentMgr manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.loadCurrentPage();
    }
}
