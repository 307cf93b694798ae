package com.selsaria.book.noverls.ui.account.zhanghao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.ui.account.ListItemView;

/**
 * The books of a member's shelf: name, how far they read, the latest chapter.
 */
class BookListAdapter extends BaseAdapter {

    private ActivityPersonalBookList activity;

    BookListAdapter(ActivityPersonalBookList activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity == null ? 0 : activity.bookItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.bookItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView view = convertView == null ? new ListItemView(activity, null) : (ListItemView) convertView;
        BookItem book = (BookItem) getItem(position);
        view.show(book.name, "读到第" + book.readChapterId + "章 / 共" + book.chapterCount + "章"
                + (book.chapterStatus == 1 ? "（完结）" : "（连载）"), 0);
        return view;
    }

    /**
     * The screen is going: the adapter lets go of it and shows nothing more.
     */
    void release() {
        activity = null;
        notifyDataSetChanged();
    }
}
