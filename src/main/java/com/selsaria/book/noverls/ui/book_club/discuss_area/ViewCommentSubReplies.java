/*
 * Vertical list of reply rows under one comment: setReplies rebuilds one SubReplyView per reply,
 * up to a limit, and each row reports clicks and long clicks back here. Those events, and clicks
 * on a view with id lookMoreReplies, are forwarded to a SubRepliesListener set by the owner; with
 * no listener set they are dropped.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

import java.util.List;

/**
 * 管理评论某一层下所有回复的View
 */
public class ViewCommentSubReplies extends LinearLayout implements View.OnClickListener, ReplyItemListener {

    /**
     * Receives the forwarded events; may stay null.
     */
    private SubRepliesListener listener;

    public ViewCommentSubReplies(Context context) {

        super(context);
        this.init(context);
    }

    public ViewCommentSubReplies(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.init(context);
    }

    public ViewCommentSubReplies(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * -1 means no limit. For example, 5 replies with max 3 gives 3, and with max -1 gives 5. Any
     * other negative max is returned as is, which makes setReplies show nothing.
     */
    private int clampCount(int count, int max) {
        return (-1 != max && count > max) ? max : count;
    }

    private void init(Context context) {
        super.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL);

        super.setBackgroundColor(this.getResources().getColor(R.color.color_1));
    }

    @Override
    public void onReplyClicked(Reply r) {
        if (this.listener != null) {
            this.listener.onSubReplyClicked(r);
        }
    }

    public void setReplies(List<Reply> replys, int maxCount) {
        // Old rows are removed first, so null input or a count of zero leaves the list empty.
        removeAllViews();
        if (replys == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        int paddingLeft = (int) this.getResources().getDimension(R.dimen.view_comment_replies_paddingleft);

        int count = this.clampCount(replys.size(), maxCount);
        if (count <= 0) {
            return;
        }

        // Every reply except the last uses the row's default padding; with a single reply this
        // loop adds nothing.
        for (int i = 0; i < count - 1; ++i) {
            SubReplyView view = new SubReplyView(this.getContext());
            view.setViewCommentSubReply(replys.get(i));
            view.setViewCommentSubReplyListener(this);
            addView(view, layoutParams);
        }

        // the last reply gets its own padding
        SubReplyView view = new SubReplyView(this.getContext());
        // The last row gets double the base value as its left padding and the base value on the
        // other sides; for example, a base of 10 gives padding 20, 10, 10, 10.
        view.getReplyView().setPadding(paddingLeft * 2, paddingLeft, paddingLeft, paddingLeft);
        view.setViewCommentSubReply(replys.get(count - 1));
        view.setViewCommentSubReplyListener(this);
        addView(view, layoutParams);
    }

    @Override
    public void onReplyLongClicked(Reply r) {
        if (this.listener != null) {
            this.listener.onSubReplyLongClicked(r);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            switch (v.getId()) {
                case R.id.lookMoreReplies:
                    this.listener.onLookMoreReplies();
                    break;
            }
        }
    }

    public void setViewCommentSubRepliesListener(SubRepliesListener l) {
        this.listener = l;

    }

}
