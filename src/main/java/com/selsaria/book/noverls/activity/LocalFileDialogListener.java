/*
 * Dialog button handler that cancels the dialog first, then opens the local file list screen from
 * the main activity.
 */
package com.selsaria.book.noverls.activity;

import android.app.Dialog;
import android.view.View;

import com.selsaria.book.noverls.local.LocalFileListActivity;

class LocalFileDialogListener implements View.OnClickListener {
    
    private final Dialog dialog;
    final BookMainActivity mainActivity;

    LocalFileDialogListener(BookMainActivity a, Dialog d) {
        mainActivity = a;
        dialog = d;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
        LocalFileListActivity.start(mainActivity.activity);
    }
}
