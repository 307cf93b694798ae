/*
 * Action for confirming logout on MyInfoActivity; it starts the account manager's logout and
 * passes a MyInfoLogoutDoneCallback to reset state when the shelf sync reports done.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.utils.ActionCallback;

class MyInfoLogoutCallback implements ActionCallback {
    final MyInfoActivity activity;

    MyInfoLogoutCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.accountManager.logout(new MyInfoLogoutDoneCallback(this));
    }
}
