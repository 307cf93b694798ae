/*
 * Handles the answer to the book menu's check for an existing offline cache. A true answer runs
 * the chosen action at once (-1 delete, 0 download, 1 refresh). A false answer opens a confirm
 * dialog that says how far the cache already reaches.
 */
package com.selsaria.book.noverls.utils;

import com.melneza.bookcatch.BookCatcher;
import com.selsaria.book.noverls.read.BooleanCallback;

class CacheConfirmCallback implements BooleanCallback {
    final BookMenuPopup owner;
    private final int mode;

    CacheConfirmCallback(BookMenuPopup owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            // A mode other than -1, 0 or 1 does nothing, but the method still returns here.
            switch (this.mode) {
                case -1:
                    this.owner.delete();
                    break;
                case 0:
                    this.owner.download();
                    break;
                case 1:
                    this.owner.refresh();
                    break;
            }
            return;
        }
        // An empty result gives the plain "cached" message; otherwise the last cached catalog
        // entry is shown.
        String cacheInfo = BookCatcher.findLastOfflineCatalog(owner.book, owner.activity);
        String msg;
        if (StringUtil.isEmpty(cacheInfo)) {
            msg = "已缓存";
        } else {
            msg = "已经缓存至 " + cacheInfo;
        }
        // The dialog gets a CacheRetryCallback with the same mode, so its action repeats the
        // original delete, download or refresh.
        UiUtils.showConfirmDialog(owner.activity, "《" + owner.book.getBookName() + "》" + msg + "，是否重新缓存？", "取消", "确定", true, null, new CacheRetryCallback(this, mode));
    }
}
