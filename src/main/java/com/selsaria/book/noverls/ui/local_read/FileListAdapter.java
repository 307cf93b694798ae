/*
 * Backs ActivityFileList's file list with BookItem rows, which setItems replaces in whole, and
 * draws each row as a FileItemView. Whether a row is on the shelf comes from the screen's
 * shelfManager, and whether it is picked comes from the screen's selectedBooks. Both are read on
 * every bind, so after a pick the screen only needs notifyDataSetChanged. The two check images are
 * decoded once here and shared by all rows.
 */
package com.selsaria.book.noverls.ui.local_read;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ui.local_read.sort.BookItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one folder in ActivityFileList: books with their size and pick mark, then folders.
 */
class FileListAdapter extends BaseAdapter {

    private final ActivityFileList activity;
    private final Bitmap checkedIcon;
    private final Bitmap uncheckedIcon;
    private List items = new ArrayList();

    FileListAdapter(Activity activity, View.OnClickListener listener) {
        this.activity = (ActivityFileList) activity;
        checkedIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.local_check_on);
        uncheckedIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.local_check_off);
    }

    void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public BookItem getItem(int position) {
        return (BookItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileItemView view = convertView instanceof FileItemView ? (FileItemView) convertView
                : new FileItemView(activity);
        File file = getItem(position).getFile();
        // Sizes are whole kilobytes rounded down: 2500 bytes show as "2KB", and anything under
        // 1024 bytes as "0KB". Folders get no detail and are never marked as on the shelf.
        view.bind(file, file.isDirectory() ? "" : (file.length() / 1024) + "KB",
                !file.isDirectory() && activity.shelfManager.isOnShelf(file.getAbsolutePath()));
        boolean checked = activity.selectedBooks.contains(file);
        view.updateIcon(checked, checked ? checkedIcon : uncheckedIcon);
        return view;
    }
}
