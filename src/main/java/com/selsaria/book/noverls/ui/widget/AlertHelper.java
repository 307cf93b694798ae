package com.selsaria.book.noverls.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A confirm dialog: the confirm button hands over to the listener, the cancel button closes it.
 */
public class AlertHelper {

    public static void showConfirm(String title, String message, Activity activity, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null)
                .show();
    }
}
