/*
 * Imports the books picked in ActivityFileList. Each file is added to the shelf on the background
 * thread; then, on the main thread, the task hides the overlay, refreshes the shelf and ends the
 * screen with RESULT_OK.
 */
package com.selsaria.book.noverls.ui.local_read;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;

/**
 * Puts the picked files on the local shelf, then closes the file list with RESULT_OK.
 */
class BookImportTask extends AsyncTask<Void, Void, Void> {

    private final ActivityFileList activity;

    BookImportTask(ActivityFileList activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Object file : activity.selectedBooks) {
            // Items of selectedBooks are taken to be Files.
            activity.shelfManager.addBook((File) file);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.loadingOverlay.setVisibility(View.GONE);
        activity.shelfManager.refresh();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
