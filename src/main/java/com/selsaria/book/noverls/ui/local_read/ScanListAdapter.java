/*
 * Maps the activity's scanned files to rows. getView reuses or creates a FileItemView, then binds
 * it to the file, its parent folder and whether the shelf already holds its path. The pick icon
 * comes from selectedPaths. The constructor sets up state on the activity that getView relies on:
 * the list of created rows and the two check bitmaps. The adapter must therefore be built before
 * any row is drawn.
 */
package com.selsaria.book.noverls.ui.local_read;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The books the scan found, each with its folder and pick mark.
 */
class ScanListAdapter extends BaseAdapter {

    private final ActivityScanningFileList activity;

    ScanListAdapter(ActivityScanningFileList activity) {
        this.activity = activity;
        // Starts empty; getView appends each row view it creates.
        activity.itemViews = new ArrayList();
        // Both bitmaps are decoded once here and shared by every row, instead of being decoded in
        // each getView.
        activity.checkedIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.local_check_on);
        activity.uncheckedIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.local_check_off);
    }

    @Override
    public int getCount() {
        return activity.files.size();
    }

    @Override
    public File getItem(int position) {
        return (File) activity.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemView view = (FileItemView) convertView;
        if (view == null) {
            view = new FileItemView(activity);
            // Only newly created rows are added, so a recycled row appears in the list once.
            activity.itemViews.add(view);
        }
        File file = getItem(position);
        String path = file.getAbsolutePath();
        // isOnShelf runs a database query each time a row is bound.
        view.bind(file, file.getParent(), activity.shelfManager.isOnShelf(path));
        // Picks are keyed by absolute path, the same string that is checked against the shelf.
        boolean checked = activity.selectedPaths.contains(path);
        view.updateIcon(checked, checked ? activity.checkedIcon : activity.uncheckedIcon);
        return view;
    }
}
