/*
 * Adds each selected path to the shelf in the background. On success it hides the status overlay,
 * rereads the shelf and finishes with RESULT_OK. On cancel it still rereads the shelf, so books
 * already added appear, and it clears importTask.
 */
package com.selsaria.book.noverls.ui.local_read;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;

/**
 * Puts the picked books of the scan on the local shelf, then closes the scan with RESULT_OK.
 */
class ScanImportTask extends AsyncTask<Void, Void, Void> {

    private final ActivityScanningFileList activity;

    ScanImportTask(ActivityScanningFileList activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Object path : activity.selectedPaths) {
            // Checked between books, so a cancel stops after the book in hand.
            if (isCancelled()) {
                break;
            }
            // addBook returns false for a path already on the shelf; that result is not needed
            // here.
            activity.shelfManager.addBook(new File((String) path));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.statusOverlay.setVisibility(View.GONE);
        activity.shelfManager.refresh();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    protected void onCancelled() {
        activity.shelfManager.refresh();
        activity.importTask = null;
    }
}
