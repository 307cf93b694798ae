/*
 * Asks the owning list screen for its count, its new rows and their binding, so the rows follow
 * the screen's data whenever notifyDataSetChanged runs.
 */
package com.selsaria.book.noverls.ui.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The rows of a BaseListActivity, made and filled by the screen.
 */
class ListItemAdapter extends BaseAdapter {

    private final BaseListActivity activity;

    ListItemAdapter(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.getItemCount();
    }

    @Override
    public Object getItem(int position) {
        // No item objects are kept here; the screen holds the data and binds rows by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views come back with old content, so bindItem has to set every field of the
        // row.
        View view = convertView == null ? activity.createItemView() : convertView;
        activity.bindItem(view, position);
        return view;
    }
}
