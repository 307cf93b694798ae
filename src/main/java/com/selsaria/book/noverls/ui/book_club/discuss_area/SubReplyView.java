/*
 * Wraps one reply's text in a frame. The inner TextView takes the clicks and passes them, with the
 * bound Reply, to a ReplyItemListener if one is set.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

/**
 * One reply under a comment: "name 回复 other: text". A tap answers it, a long press deletes it.
 */
public class SubReplyView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private final TextView replyView;
    private Reply reply;
    private ReplyItemListener listener;

    public SubReplyView(Context context) {
        super(context);
        replyView = new TextView(context);
        replyView.setTextAppearance(context, R.style.BookClubReply);
        replyView.setOnClickListener(this);
        replyView.setOnLongClickListener(this);
        addView(replyView);
    }

    public TextView getReplyView() {
        return replyView;
    }

    public void setViewCommentSubReply(Reply reply) {
        this.reply = reply;
        // For example, user A replying to B with "hi" reads "A 回复 B：hi"; with no target name it
        // reads "A：hi".
        String to = reply.getToName() == null ? "" : " 回复 " + reply.getToName();
        replyView.setText(reply.getUserName() + to + "：" + reply.getContent());
    }

    public void setViewCommentSubReplyListener(ReplyItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap does nothing.
        if (listener != null) {
            listener.onReplyClicked(reply);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onReplyLongClicked(reply);
        }
        // Without a listener the long press is not consumed, so the view's normal long-click
        // handling goes on.
        return listener != null;
    }
}
