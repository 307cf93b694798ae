/*
 * Adapter that reads a member's book lists straight from the screen's items list, so the count and
 * rows follow whatever that list holds when the list view asks. Each row is a ListItemView showing
 * the title and overview.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.user.Recommend;
import com.selsaria.book.noverls.ui.account.ListItemView;

/**
 * A member's book lists: title and overview.
 */
class RecommendAdapter extends BaseAdapter {

    private final ActivityPesonalRecommend activity;

    RecommendAdapter(ActivityPesonalRecommend activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // No copy is kept, so after changing activity.items the screen must call
        // notifyDataSetChanged for the list to catch up.
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView view = convertView == null ? new ListItemView(activity, null) : (ListItemView) convertView;
        Recommend recommend = (Recommend) getItem(position);
        view.show(recommend.getTitle(), recommend.getOverview(), 0);
        return view;
    }
}
