/*
 * Adapter over the club screen's boardItems list. Each row is a plain TextView in the BookClubRow
 * style, with the board's title on the first line and its text on the second.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.settings.BookClubBoardRow;

/**
 * The boards of a club's page: its name and a line about it.
 */
public class BoardAdapter extends BaseAdapter {
    private final ActivityBookClubInfo activity;

    public BoardAdapter(ActivityBookClubInfo activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.boardItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.boardItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The style is applied again on every call, so recycled rows and new ones look the same.
        TextView view = convertView != null ? (TextView) convertView : new TextView(activity);
        view.setTextAppearance(activity, R.style.BookClubRow);
        // Items are read live from boardItems, so a change only shows after notifyDataSetChanged.
        BookClubBoardRow board = (BookClubBoardRow) getItem(position);
        view.setText(board.title + "\n" + board.text);
        return view;
    }
}
