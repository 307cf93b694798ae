/*
 * Lists the club page's top rows from ActivityBookClubInfo.topItems, read on each call, as plain
 * TextViews showing each BookClubRow's title. Row ids are simply positions.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.settings.BookClubRow;

/**
 * The top rows of a club's page: the newest old chapter, the rank.
 */
public class TopAdapter extends BaseAdapter {
    private final ActivityBookClubInfo activity;

    public TopAdapter(ActivityBookClubInfo activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.topItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.topItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows carry no id of their own, so the position serves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a TextView made below; the style is applied again on
        // every bind, to reused and new views alike.
        TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
        view.setTextAppearance(activity, R.style.BookClubRow);
        view.setText(((BookClubRow) getItem(position)).title);
        return view;
    }
}
