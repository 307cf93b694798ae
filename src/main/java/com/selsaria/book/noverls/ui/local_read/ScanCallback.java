package com.selsaria.book.noverls.ui.local_read;

import android.view.View;

/**
 * The scanning overlay's cancel button: stops the scan as back does.
 */
class ScanCallback implements View.OnClickListener {

    private final ActivityScanningFileList activity;

    ScanCallback(ActivityScanningFileList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
