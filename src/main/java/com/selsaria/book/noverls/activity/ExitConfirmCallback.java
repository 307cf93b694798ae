/*
 * Runs when the user confirms logout after a failed shelf sync: it clears the login, shows a
 * toast, asks the main screen to refresh its shelf and finally calls onExitSuccess.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.utils.ActionCallback;

class ExitConfirmCallback implements ActionCallback {
    final ExitSyncCallback parent;

    ExitConfirmCallback(ExitSyncCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onAction() {
        parent.activity.accountManager.clearLogin();
        parent.activity.context.showToast("退出成功");
        // 通知书架请求刷新书架
        BookMainActivity.getInstance().refreshShelf();
        // This comes last, after the login is cleared and the shelf refresh has been requested.
        parent.activity.onExitSuccess();
    }
}
