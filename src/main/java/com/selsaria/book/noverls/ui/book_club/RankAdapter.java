/*
 * Feeds the rank list of ActivityGrabBookRank from that screen's ranks field. The field is read on
 * each call rather than copied, so once the screen assigns a new list this adapter draws it after
 * the next notify. Each row is a RankItemView, reused when possible and numbered from one.
 */
package com.selsaria.book.noverls.ui.book_club;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.settings.RankItem;

import java.util.ArrayList;

/**
 * The ranks the screen holds.
 */
public class RankAdapter extends BaseAdapter {
    private final ActivityGrabBookRank activity;

    public RankAdapter(ActivityGrabBookRank activity) {
        this.activity = activity;
    }

    /**
     * Lets go of the rows.
     */
    public void clear() {
        // Assigns a fresh empty list instead of emptying the old one in place, so any other holder
        // of the old list keeps its rows.
        activity.ranks = new ArrayList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activity.ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankItemView view = convertView instanceof RankItemView ? (RankItemView) convertView : new RankItemView(activity);
        // Places count from one: position 0 is shown as "1.".
        view.setRank(position + 1, (RankItem) getItem(position));
        return view;
    }
}
