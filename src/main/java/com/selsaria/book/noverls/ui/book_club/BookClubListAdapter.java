/*
 * Adapter whose count comes from the screen's bookClubListData, while rows and items come from the
 * shared BookClubListData instance. After release drops the screen, the count is 0, so the list
 * shows empty even though the shared data is left as it was.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.settings.BookClubListData;

/**
 * The clubs of the shared club list.
 */
public class BookClubListAdapter extends BaseAdapter {
    private ActivityBookClubList activity;

    public BookClubListAdapter(ActivityBookClubList activity) {
        this.activity = activity;
    }

    /**
     * Lets go of the screen; the list is empty afterwards.
     */
    public void release() {
        activity = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activity == null ? 0 : activity.bookClubListData.getCount();
    }

    @Override
    public Object getItem(int position) {
        return BookClubListData.getInstance().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a BookClubItemView; otherwise a new one is
        // built from the parent's context.
        BookClubItemView view = convertView instanceof BookClubItemView ? (BookClubItemView) convertView
                : new BookClubItemView(parent.getContext());
        view.setBookClub(BookClubListData.getInstance().get(position));
        return view;
    }
}
