/*
 * Backs the post screen's comment list with a list of Comment objects that setComments replaces in
 * whole. Each row is a CommentView wired to a PostCommentActions for the same screen. release
 * drops the screen and empties the list.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsaria.book.noverls.model.bookclub.discuss.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of the post screen, one CommentView each.
 */
public class ClubPostCommentAdapter extends BaseAdapter {
    private ActivityClubPostInfoShow activity;
    private List<Comment> comments = new ArrayList<Comment>();

    public ClubPostCommentAdapter(ActivityClubPostInfoShow activity) {
        this.activity = activity;
    }

    public void setComments(List comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * After this, getCount is 0, so the list asks for no new rows.
     */
    public void release() {
        activity = null;
        comments = new ArrayList<Comment>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the comments, not from positions.
        return comments.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentView view = (CommentView) convertView;
        // Only a new view gets its listener and layout; a recycled one keeps both and is only
        // rebound to the comment at this position.
        if (view == null) {
            view = new CommentView(activity);
            view.setViewCommentListener(new PostCommentActions(activity));
            view.initLayout();
        }
        view.setComment(comments.get(position));
        return view;
    }
}
