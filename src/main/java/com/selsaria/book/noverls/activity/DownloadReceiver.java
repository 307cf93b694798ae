/*
 * Receives download broadcasts for ReadActivity and maps the integer "download_status" extra onto
 * the read menu: 0 shows, 1 finishes, 2 hides and 3 updates the download display. Status 4 acts
 * only when the download belongs to the book being read. It then updates the menu, sets the read
 * controller's status to 1 and saves the book.
 */
package com.selsaria.book.noverls.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsaria.book.noverls.entity.DownloadInfo;

class DownloadReceiver extends BroadcastReceiver {
    final ReadActivity activity;

    DownloadReceiver(ReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra defaults to 1 and is handled as a finished download.
        int status = intent.getIntExtra("download_status", 1);
        DownloadInfo downloadInfo = (DownloadInfo) intent.getSerializableExtra("download_info");

        if (status == 0) {
            activity.readMenu.showDownload(downloadInfo);
        } else if (status == 1) {
            activity.readMenu.finishDownload();
        } else if (status == 2) {
            activity.readMenu.hideDownload();
        } else if (status == 3) {
            activity.readMenu.updateDownload(downloadInfo);
        } else if (status == 4) {
            //判断是否为当前阅读书籍
            if (activity.book != null && downloadInfo.getBook().getGid().equals(activity.book.getGid())) {
                // Books are matched by gid, so a download of another book leaves this screen
                // unchanged.
                activity.readMenu.updateDownload(downloadInfo);

                activity.readController.setStatus(1);
                activity.reader.saveBook(activity.book, null);
            }
        }
    }
}
