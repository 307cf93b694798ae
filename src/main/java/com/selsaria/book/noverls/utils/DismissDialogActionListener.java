/*
 * Dialog button listener that always dismisses the dialog first and then runs the callback if one
 * was given; a null callback still gets the dismissal.
 */
package com.selsaria.book.noverls.utils;

import android.app.Dialog;
import android.view.View;

class DismissDialogActionListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ActionCallback callback;

    DismissDialogActionListener(Dialog dialog, ActionCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onAction();
        }
    }
}
