/*
 * Adapter over the screen's recommendLoader. The count and items are read live from it, and each
 * row is a new ViewAdItem bound to its item and to the loader.
 */
package com.selsaria.book.noverls.ui.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The recommended apps of the entertainment tab, one ViewAdItem each.
 */
class AdListAdapter extends BaseAdapter {

    private final ActivityAdAppList activity;

    AdListAdapter(ActivityAdAppList activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.recommendLoader.getCount();
    }

    @Override
    public Object getItem(int position) {
        return activity.recommendLoader.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are never recycled: convertView is ignored, so every call builds a fresh view.
        ViewAdItem view = new ViewAdItem(activity);
        view.bind(activity.recommendLoader.getItem(position), activity.recommendLoader);
        return view;
    }
}
