/*
 * Called when the logout's shelf sync reports done; it resets the user state on MyInfoActivity and
 * then resets the BookMainActivity instance.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.utils.ShelfSyncCallback2;

/**
 * 重制状态
 */
class MyInfoLogoutDoneCallback implements ShelfSyncCallback2 {
    /**
     * Kept only to reach the outer callback's activity.
     */
    final MyInfoLogoutCallback parent;

    MyInfoLogoutDoneCallback(MyInfoLogoutCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSynced() {
        parent.activity.resetUserState();

        //重制主界面状态
        BookMainActivity.getInstance().resetState();
    }
}
