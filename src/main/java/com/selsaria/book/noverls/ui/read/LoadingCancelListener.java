package com.selsaria.book.noverls.ui.read;

import android.content.DialogInterface;

/**
 * Back on the source page request's dialog cancels the request.
 */
class LoadingCancelListener implements DialogInterface.OnCancelListener {

    final ActivityRead activity;

    LoadingCancelListener(ActivityRead activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.cancelAdRequest();
    }
}
