/*
 * Row for one of my club posts. It keeps the item so that a click handler can read it back, and
 * shows the title, club name and post time through show(), where a time of 0 leaves the time
 * blank.
 */
package com.selsaria.book.noverls.ui.account;

import android.content.Context;
import android.view.View;

import com.selsaria.book.noverls.model.club.discuss.ClubPostItem;

/**
 * One of my posts: its title, its club, when.
 */
public class ClubPostItemView extends ListItemView {

    private ClubPostItem post;

    public ClubPostItemView(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    public void setPost(ClubPostItem post) {
        this.post = post;
        show(post.getTitle(), post.getClubName(), post.getPostTime());
    }

    public ClubPostItem getPost() {
        return post;
    }
}
