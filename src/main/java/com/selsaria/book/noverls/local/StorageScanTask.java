/*
 * Walks the external storage tree depth first, on the thread that runs it, and reports new TXT
 * files to the file list's handler as they are found. run checks the storage, scans from the root,
 * and sends the end message only after the recursion returns, so every file message comes before
 * it.
 */
package com.selsaria.book.noverls.local;

import android.os.Environment;
import android.os.Message;

import com.melneza.bookcatch.BookLocal;
import com.selsaria.book.noverls.entity.FileInfo;

import java.io.File;
import java.util.Locale;

/**
 * Looks through the storage for TXT files not on the local shelf yet: the handler hears 1 with each
 * one, 2 at the end, 0 when there is no storage.
 */
class StorageScanTask implements Runnable {
    final LocalFileListActivity activity;
    final File root;

    StorageScanTask(LocalFileListActivity activity, File root) {
        this.activity = activity;
        this.root = root;
    }

    @Override
    public void run() {
        // Unmounted storage, a null root or a root that is not a folder all report no storage, and
        // nothing is scanned.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || root == null || !root.isDirectory()) {
            activity.handler.sendEmptyMessage(0);
            return;
        }
        scan(root);
        activity.handler.sendEmptyMessage(2);
    }

    private void scan(File dir) {
        File[] children = dir.listFiles();
        // listFiles gives null for folders it cannot read, and those are skipped.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Folders whose names start with a dot are not entered.
            if (child.isDirectory() && !child.getName().startsWith(".")) {
                scan(child);
            } else if (child.isFile() && child.getName().toLowerCase(Locale.US).endsWith(".txt") && child.length() > 0
                    && !BookLocal.checkBookExist(child.getAbsolutePath())) {
                // Empty files and files already on the shelf are left out, and each file found is
                // sent at once rather than collected.
                Message.obtain(activity.handler, 1, new FileInfo(child)).sendToTarget();
            }
        }
    }
}
