/*
 * Lists the user's messages on top of BaseListActivity. The message model is the object returned
 * by Reader.getBookFetcher. onCreate resets that model and asks it to refresh the message count
 * before the base class is created. The overrides here supply the list with its count, row views,
 * row binding and paging state. loadData passes this activity to the model's load as the list
 * listener. Tapping a row opens either the post or the comment thread, depending on the message
 * type.
 */
package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.MessageListModel;
import com.selsaria.book.noverls.model.bookclub.discuss.Comment;
import com.selsaria.book.noverls.model.settings.club.CommentReplyInfo;
import com.selsaria.book.noverls.model.bookclub.discuss.CommentTarget;
import com.selsaria.book.noverls.model.settings.club.MessageItem;
import com.selsaria.book.noverls.model.club.discuss.list.ClubListListener;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityClubPostInfoShow;
import com.selsaria.book.noverls.ui.book_club.discuss_area.ActivityCommentShow;

import java.util.ArrayList;

public class ActivityMessageCenter extends BaseListActivity implements ClubListListener {
    private MessageListModel messageModel;

    public static void open(Activity activity) {
        activity.startActivity(new Intent(activity, ActivityMessageCenter.class));
    }

    /**
     * Every row view created, kept so that onDestroy can release them.
     */
    ArrayList<MessageItemView> itemViews = new ArrayList<MessageItemView>();

    @Override
    protected void setupTitle() {
        titleBar.setTitle("消息中心");
    }

    /**
     * Post messages open the post scrolled to its comments. The three comment types build a
     * CommentTarget from the post and club ids and open the comment view on a CommentReplyInfo
     * made from the message detail. Other types do nothing.
     */
    @Override
    protected void onItemClick(View v) {
        MessageItem mt = ((MessageItemView)v).getMessage();
        switch (mt.getType())
        {
            case KClubPostInfo:
            {
                ActivityClubPostInfoShow.startScrollToComment(this, 1, mt.getPostId(), mt.getClubId(), mt.getDetail());
                break;
            }
            case KCommentReplyReplyInfo:
            case KCommentReplyInfo:
            case KCommentInfo:
            {
                CommentTarget target = new CommentTarget(mt.getPostId(), mt.getClubId());
                Comment cmt = new CommentReplyInfo(mt.getDetail());
                cmt.setTarget(target);
                ActivityCommentShow.launch(this, cmt, null, target, false, 1);
                break;
            }
        }
    }

    @Override
    protected void bindItem(View convertView, int position) {
        ((MessageItemView)convertView).setMessage(messageModel.getMessages().get(position));
    }

    @Override
    protected int getItemCount() {
        return messageModel.getMessages().size();
    }

    @Override
    protected View createItemView() {
        MessageItemView v = new MessageItemView(this, this);
        itemViews.add(v);
        return v;
    }

    /**
     * Shows the loading state before asking the model to load, with this activity as the listener
     * for the result.
     */
    @Override
    protected void loadData() {
        statusView.showLoading();
        messageModel.load(this);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean hasMore() {
        return messageModel.hasMore();
    }

    public void refreshItemViews() {
        for (MessageItemView view : itemViews) {
            view.release();
        }

    }

    /**
     * The model is fetched and reset before super.onCreate, so it is ready before the base class's
     * setup runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        messageModel = Reader.getInstance().getBookFetcher();
        messageModel.reset();
        Reader.getInstance().getBookFetcher().refreshMessageCount(true, null);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshItemViews();
    }
}
