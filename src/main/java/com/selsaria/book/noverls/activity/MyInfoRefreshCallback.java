/*
 * Action callback that reloads the user info on MyInfoActivity by calling refreshInfo.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.utils.ActionCallback;

class MyInfoRefreshCallback implements ActionCallback {
    final MyInfoActivity activity;

    MyInfoRefreshCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.refreshInfo();
    }
}
