/*
 * Finds book files on a worker thread, then shows them by posting this same Runnable back to the
 * main thread. run() is entered twice. The first pass walks the folders into found and sets
 * finished, then hands itself to runOnUiThread. The second pass, on the main thread, copies found
 * into the activity's list, refreshes the adapter, hides the overlay and clears the activity's
 * reference to the task. cancel only cuts the walk short; the main-thread pass still follows.
 */
package com.selsaria.book.noverls.ui.local_read;

import android.os.Environment;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks the scan root's folders for visible .txt and .epub books of at least 10 KB, then shows
 * them on the main thread. A cancelled scan shows what it found so far.
 */
class FileScanTask extends Thread {

    private final ActivityScanningFileList activity;
    private final ArrayList found = new ArrayList();
    /**
     * cancel() may be called on a thread other than the walk's, and volatile makes the walk see
     * the new value.
     */
    private volatile boolean cancelled;
    /**
     * Tells run() which of its two passes it is in; it is set just before this object is posted to
     * the main thread.
     */
    private boolean finished;

    FileScanTask(ActivityScanningFileList activity) {
        this.activity = activity;
    }

    void cancel(boolean interrupt) {
        cancelled = true;
        if (interrupt) {
            interrupt();
        }
    }

    private void scan(File dir) {
        // listFiles returns null for a folder that can't be read, and that branch then ends
        // quietly.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The walk never reads the thread's interrupt flag, so this per-entry check is what
            // actually stops a deep walk.
            if (cancelled) {
                return;
            }
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child);
            } else {
                String name = child.getName().toLowerCase();
                // 10 * 1024 is 10240 bytes, so a 9216-byte file is skipped; lowercasing the name
                // lets BOOK.TXT match too.
                if ((name.endsWith(".txt") || name.endsWith(".epub")) && child.length() >= 10 * 1024) {
                    found.add(child);
                }
            }
        }
    }

    @Override
    public void run() {
        if (!finished) {
            File root = ActivityScanningFileList.scanRoot;
            // When the activity's static scanRoot is null, the whole external storage directory is
            // walked.
            scan(root != null ? root : Environment.getExternalStorageDirectory());
            finished = true;
            // This posts the same object again; because finished is now true, the second run()
            // takes the branch below.
            activity.runOnUiThread(this);
            return;
        }
        // Only this main-thread pass touches the activity's list and views.
        activity.files.addAll(found);
        activity.scanAdapter.notifyDataSetChanged();
        activity.scanningOverlay.setVisibility(View.GONE);
        activity.scanTask = null;
        activity.allowScreenOff();
        activity.updateEmptyView();
    }
}
