/*
 * Any button this listener is attached to opens ActivityAccountLogin from the given screen. That
 * screen is not finished, so leaving the login screen returns to it.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.selsaria.book.noverls.ui.account.zhanghao.ActivityAccountLogin;

/**
 * "Please log in" confirmed: opens the login screen.
 */
public class LoginPromptListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public LoginPromptListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, ActivityAccountLogin.class));
    }
}
