/*
 * Action callback that finishes ReadActivity when triggered.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.utils.ActionCallback;

class ReadFinishCallback implements ActionCallback {
    final ReadActivity activity;

    ReadFinishCallback(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.finish();
    }
}
