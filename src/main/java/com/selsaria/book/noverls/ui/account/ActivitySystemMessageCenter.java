/*
 * List of system messages backed by the shared book fetcher. BaseListActivity pages through it
 * with loadData, hasMore, getItemCount and bindItem. Opening the screen marks the system messages
 * read and requests a new message count before the base class builds the list.
 */
package com.selsaria.book.noverls.ui.account;

import android.os.Bundle;
import android.view.View;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.bookmodel.MessageListModel;
import com.selsaria.book.noverls.model.club.discuss.SystemMessageItem;
import com.selsaria.book.noverls.model.club.discuss.list.ClubListListener;

public class ActivitySystemMessageCenter extends BaseListActivity implements ClubListListener {
    /**
     * The shared book fetcher, used here only through its MessageListModel methods.
     */
    private MessageListModel messageManager;


    @Override
    protected void setupTitle() {
        titleBar.setTitle("系统消息");
    }

    @Override
    protected void onItemClick(View view) {

    }

    @Override
    protected void bindItem(View view, int index) {
        ((SystemMessageItemView)view).setMessage(((SystemMessageItem)messageManager.getSystemMessages().get(index)));
    }

    @Override
    protected int getItemCount() {
        return messageManager.getSystemMessages().size();
    }

    @Override
    protected View createItemView() {
        return new SystemMessageItemView(this, this);
    }

    @Override
    protected void loadData() {
        statusView.showLoading();
        messageManager.loadSystemMessages(this);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean hasMore() {
        return messageManager.hasMoreSystemMessages();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        messageManager = Reader.getInstance().getBookFetcher();
        // The messages are marked read before refreshMessageCount, so the count is requested after
        // the read state has changed.
        messageManager.markSystemMessagesRead();
        Reader.getInstance().getBookFetcher().refreshMessageCount(true, null);
        // Runs last because the list overrides read messageManager, which must already be
        // assigned.
        super.onCreate(savedInstanceState);
    }
}
