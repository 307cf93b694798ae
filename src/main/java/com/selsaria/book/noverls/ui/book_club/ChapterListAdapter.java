/*
 * Adapter over the screen's chapters list, read live on each call, with one ChapterItemView per
 * row showing the chapter's title.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.settings.ChapterItem;

/**
 * The old chapters the screen holds.
 */
public class ChapterListAdapter extends BaseAdapter {
    private final ActivityGrabBookChapterList activity;

    public ChapterListAdapter(ActivityGrabBookChapterList activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // No copy is kept, so changes to chapters only show after notifyDataSetChanged.
        return activity.chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a ChapterItemView; otherwise a new row is
        // built with the screen as its context.
        ChapterItemView view = convertView instanceof ChapterItemView ? (ChapterItemView) convertView
                : new ChapterItemView(activity);
        view.setChapter((ChapterItem) getItem(position));
        return view;
    }
}
