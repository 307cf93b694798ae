/*
 * Draws a post row as one two-line text: the title first, then the poster, the formatted post time
 * and the comment count. The post is kept so that a click handler can read it back through
 * getPost.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.Context;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.club.discuss.ClubPostItem;

import cn.cydevex.util.StringUtil;

/**
 * A row of a club's posts: title, poster, time and comment count.
 */
public class ClubPostItemView extends TextView {
    private ClubPostItem post;

    public ClubPostItemView(Context context) {
        super(context);
        setTextAppearance(context, R.style.BookClubRow);
    }

    public ClubPostItem getPost() {
        return post;
    }

    /**
     * Until this is called, getPost returns null.
     */
    void setPost(ClubPostItem post) {
        this.post = post;
        setText(post.getTitle() + "\n" + post.getPosterName() + "  " + StringUtil.formatTime(post.getPostTime())
                + "  评论：" + post.getCommentCount());
    }
}
