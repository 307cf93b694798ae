/*
 * Receives the result of the shelf sync run before logout on MyInfoActivity. The loading dialog is
 * dismissed in both cases. A successful sync completes the exit directly, while a failure asks the
 * user and hands the rest to ExitConfirmCallback.
 */
package com.selsaria.book.noverls.activity;

import com.selsaria.book.noverls.read.BooleanCallback;
import com.selsaria.book.noverls.utils.UiUtils;

class ExitSyncCallback implements BooleanCallback {
    final MyInfoActivity activity;

    ExitSyncCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        //关闭等待动画
        UiUtils.dismissDialog(activity.loadingDialog);

        // Here only the dialog's confirm button leads on to ExitConfirmCallback; its cancel button
        // is given a null callback.
        if (!result) {
            UiUtils.showConfirmDialog(activity.context,
                    "书架同步失败，是否继续退出？",
                    "取消", "确定",
                    true, null,
                    new ExitConfirmCallback(this));
        } else {
            activity.context.showToast("退出成功");

            // 通知书架请求刷新书架
            BookMainActivity.getInstance().refreshShelf();

            activity.onExitSuccess();
        }
    }
}
