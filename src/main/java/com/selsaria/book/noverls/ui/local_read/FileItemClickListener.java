package com.selsaria.book.noverls.ui.local_read;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A folder opens (its list position is kept for the way back); a book not yet on the shelf is
 * picked or unpicked for import.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {

    private final ActivityFileList activity;

    FileItemClickListener(ActivityFileList activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = activity.fileAdapter.getItem(position).getFile();
        if (file.isDirectory()) {
            activity.history.push(activity.fileList.getFirstVisiblePosition());
            activity.loadDirectory(file);
        } else if (activity.isSupportedFile(file) && !activity.shelfManager.isOnShelf(file.getAbsolutePath())) {
            if (!activity.selectedBooks.remove(file)) {
                activity.selectedBooks.add(file);
            }
            activity.fileAdapter.notifyDataSetChanged();
            activity.updateImportButton();
        }
    }
}
