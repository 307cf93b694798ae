/*
 * Broadcast receiver that resets the shelf fragment's loading state when a download status
 * broadcast arrives.
 */
package com.selsaria.book.noverls.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadStatusReceiver extends BroadcastReceiver {
    final BookShelfFragment fragment;

    DownloadStatusReceiver(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 1, so such broadcasts also reset; status 3 and any other
        // values are ignored.
        int status = intent.getIntExtra("download_status", 1);
        if (status == 1 || status == 2 || status == 4) {
            this.fragment.setLoading(false);
        }
    }
}
