/*
 * Adapter that shows the text of each item of the screen's jokeController in a simple one-line
 * list row. Every read goes through items(), which NewsAdapter overrides to point the same code at
 * newsController.
 */
package com.selsaria.book.noverls.ui.ad;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of text of the jokes list; NewsAdapter shows the news the same way.
 */
class JokeAdapter extends BaseAdapter {

    private final ActivityAdAppList activity;

    JokeAdapter(ActivityAdAppList activity) {
        this.activity = activity;
    }

    BookPopupView items() {
        return activity.jokeController;
    }

    @Override
    public int getCount() {
        return items().getCount();
    }

    @Override
    public Object getItem(int position) {
        return items().getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new simple_list_item_1
        // row is inflated.
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : (TextView) View.inflate(activity, android.R.layout.simple_list_item_1, null);
        row.setText(items().getItem(position).text);
        return row;
    }
}
