/*
 * Builds a comment row in code as a vertical stack: header, content, reply button, replies block
 * and a "see all" line. It then binds a Comment to that stack. Taps, long presses and the reply
 * gestures reported by its ViewCommentSubReplies all become CommentAction calls that carry the
 * bound comment. Callers must set the listener and call initLayout before any bind. The child
 * views are only created in initLayout, and the click handlers use the listener without a null
 * check.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookclub.discuss.Comment;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentAction;
import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

import cn.cydevex.util.StringUtil;

/**
 * One comment: who and when, its text, a reply button and its replies. In a post's list it shows
 * the first replies and a "more" line; on the comment's own screen all of them.
 */
public class CommentView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, SubRepliesListener {
    /**
     * The number of replies shown in a list row before the "see all" line appears.
     */
    private static final int LIST_REPLIES = 3;

    private CommentAction listener;
    private Comment comment;
    private TextView headView;
    private TextView contentView;
    private TextView replyButton;
    private ViewCommentSubReplies repliesView;
    private TextView moreView;

    public CommentView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
    }

    public void setViewCommentListener(CommentAction listener) {
        this.listener = listener;
    }

    public void initLayout() {
        headView = addText(R.style.BookClubReply);
        contentView = addText(R.style.BookClubRow);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
        replyButton = addText(R.style.BookClubReply);
        replyButton.setText("回复");
        replyButton.setOnClickListener(this);
        repliesView = new ViewCommentSubReplies(getContext());
        repliesView.setViewCommentSubRepliesListener(this);
        addView(repliesView);
        moreView = addText(R.style.BookClubReply);
        // Clicks on this line go to the replies block, not to this view.
        moreView.setId(R.id.lookMoreReplies);
        moreView.setOnClickListener(repliesView);
    }

    private TextView addText(int style) {
        TextView text = new TextView(getContext());
        text.setTextAppearance(getContext(), style);
        addView(text);
        return text;
    }

    /**
     * -1 means no limit and keeps the "see all" line hidden.
     */
    public void setCommentShowAll(Comment comment) {
        bind(comment, -1);
    }

    public void setComment(Comment comment) {
        bind(comment, LIST_REPLIES);
    }

    private void bind(Comment comment, int maxReplies) {
        this.comment = comment;
        headView.setText(comment.getUserName() + "  " + StringUtil.formatTime(comment.getTime()));
        contentView.setText(comment.getContent());
        int count = comment.getReplies().size();
        // With no replies the block is hidden but not rebound, so while GONE it may still hold a
        // previous comment's replies.
        repliesView.setVisibility(count == 0 ? GONE : VISIBLE);
        if (count > 0) {
            repliesView.setReplies(comment.getReplies(), maxReplies);
        }
        // For example, 5 replies in a list row (limit 3) show the line as 查看全部5条回复, while 3
        // replies or the show-all mode hide it. The text is set even when the line is hidden.
        moreView.setVisibility(maxReplies != -1 && count > maxReplies ? VISIBLE : GONE);
        moreView.setText("查看全部" + count + "条回复");
    }

    @Override
    public void onClick(View v) {
        // Only the reply button and the content text send clicks here.
        if (v == replyButton) {
            listener.onReplyToComment(comment);
        } else {
            listener.onCommentSelected(comment);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        listener.onCommentLongPress(comment);
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onSubReplyClicked(Reply reply) {
        listener.onReplySelected(comment, reply);
    }

    @Override
    public void onSubReplyLongClicked(Reply reply) {
        listener.onReplyLongPress(comment, reply);
    }

    @Override
    public void onLookMoreReplies() {
        listener.onCommentSelected(comment);
    }
}
