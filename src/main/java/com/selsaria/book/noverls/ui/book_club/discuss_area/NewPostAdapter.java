/*
 * Shows ClubPostItem rows as ClubPostItemViews; setPosts replaces the list in whole. Every row's
 * click goes to the ActivityClubPostList itself. The package-visible posts list and all behaviour
 * are inherited unchanged by HotPostAdapter.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.club.discuss.ClubPostItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A club's newest posts; a tap on a row goes to the screen's onClick, which opens the post.
 */
public class NewPostAdapter extends BaseAdapter {
    private final ActivityClubPostList activity;
    List<ClubPostItem> posts = new ArrayList<ClubPostItem>();

    public NewPostAdapter(ActivityClubPostList activity) {
        this.activity = activity;
    }

    public void setPosts(List<ClubPostItem> posts) {
        this.posts = posts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return posts.size();
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are post ids, not positions.
        return posts.get(position).getPostId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubPostItemView view = (ClubPostItemView) convertView;
        // The click listener is set once, when the row is created; recycled rows keep it and only
        // get a new post.
        if (view == null) {
            view = new ClubPostItemView(activity);
            view.setOnClickListener(activity);
        }
        view.setPost(posts.get(position));
        return view;
    }
}
