/*
 * Confirm action that starts DownloadService for the book and chapters in the fragment's
 * downloadTask. downloadTask is read only at confirmation, so it must be set before the dialog is
 * confirmed.
 */
package com.selsaria.book.noverls.fragment;

import com.selsaria.book.noverls.service.DownloadService;
import com.selsaria.book.noverls.utils.ActionCallback;

final class DownloadConfirmListener implements ActionCallback {
    final BookShelfFragment fragment;

    DownloadConfirmListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        DownloadService.start(this.fragment.activity, this.fragment.downloadTask.getBook(),
                this.fragment.downloadTask.getChapters());
    }
}
