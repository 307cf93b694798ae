package com.selsaria.book.noverls.ui.read;

import android.content.DialogInterface;

/**
 * "取消" of the add-to-shelf question: the reader closes without adding.
 */
class CancelClickListener implements DialogInterface.OnClickListener {

    final ActivityRead activity;

    CancelClickListener(ActivityRead activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
