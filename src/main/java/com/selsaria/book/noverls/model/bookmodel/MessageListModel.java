package com.selsaria.book.noverls.model.bookmodel;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.club.discuss.SystemMessageItem;
import com.selsaria.book.noverls.model.club.discuss.list.ClubListListener;
import com.selsaria.book.noverls.model.club.discuss.list.ClubPages;
import com.selsaria.book.noverls.model.settings.club.MessageItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.cydevex.net.HttpCallback;
import cn.cydevex.net.HttpRequest;

/**
 * The signed-in user's messages: the unread counts that the badges show (asked of the app server,
 * the listeners hear when they come in), the friends' messages and the system messages, each paged.
 */
public class MessageListModel implements HttpCallback {

    private final List<AvatarLoadListener> listeners = new ArrayList<AvatarLoadListener>();
    private final ClubPages<MessageItem> messages = new MessagePages();
    private final ClubPages<SystemMessageItem> systemMessages = new SystemMessagePages();
    private String messageCount;
    private String systemMessageCount;
    private boolean notifyAlways;
    private AvatarLoadListener onceListener;

    public void addListener(AvatarLoadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AvatarLoadListener listener) {
        listeners.remove(listener);
    }

    /**
     * The unread friends' messages as the badge shows them; null when there are none.
     */
    public String getMessageCount() {
        return messageCount;
    }

    public String getSystemMessageCountText() {
        return systemMessageCount;
    }

    /**
     * Asks the counts again; the listeners (and the given one, if any) hear of the answer, with
     * always set even when the counts stay the same.
     */
    public void refreshMessageCount(boolean always, AvatarLoadListener listener) {
        notifyAlways = always;
        onceListener = listener;
        if (!AccountManager.getInstance().isLoggedIn()) {
            setCounts(0, 0);
            return;
        }
        JSONObject body = new JSONObject();
        ApiHelper.addCommonParams(body);
        new HttpRequest(ApiHelper.getUrl("get_message_count.php"), Reader.getInstance().getRequestQueue(), false, body,
                this).execute();
    }

    @Override
    public void onResponse(JSONObject response) {
        setCounts(response.optInt("msg_cnt"), response.optInt("sys_cnt"));
    }

    @Override
    public void onError(String message) {
        notifyListeners(false, message);
    }

    private static String countText(int count) {
        return count <= 0 ? null : count > 99 ? "99+" : String.valueOf(count);
    }

    private void setCounts(int count, int systemCount) {
        String text = countText(count);
        String systemText = countText(systemCount);
        boolean changed = !String.valueOf(text).equals(String.valueOf(messageCount))
                || !String.valueOf(systemText).equals(String.valueOf(systemMessageCount));
        messageCount = text;
        systemMessageCount = systemText;
        if (changed || notifyAlways) {
            notifyListeners(changed, null);
        }
    }

    private void notifyListeners(boolean changed, String msg) {
        List<AvatarLoadListener> all = new ArrayList<AvatarLoadListener>(listeners);
        if (onceListener != null && !all.contains(onceListener)) {
            all.add(onceListener);
        }
        onceListener = null;
        for (AvatarLoadListener listener : all) {
            listener.onMessageUpdated(changed, msg);
        }
    }

    /**
     * Forgets the loaded pages, so that the lists start again from the first page.
     */
    public void reset() {
        messages.clear();
        systemMessages.clear();
    }

    public void load(ClubListListener listener) {
        messages.load(listener);
    }

    public boolean hasMore() {
        return messages.hasMore();
    }

    public List<MessageItem> getMessages() {
        return messages.getItems();
    }

    public void loadSystemMessages(ClubListListener listener) {
        systemMessages.load(listener);
    }

    public boolean hasMoreSystemMessages() {
        return systemMessages.hasMore();
    }

    public List<SystemMessageItem> getSystemMessages() {
        return systemMessages.getItems();
    }

    public void markSystemMessagesRead() {
        JSONObject body = new JSONObject();
        ApiHelper.addCommonParams(body);
        new HttpRequest(ApiHelper.getUrl("read_system_messages.php"), Reader.getInstance().getRequestQueue(), false,
                body, new ReadMarkCallback(this)).execute();
    }

    static class MessagePages extends ClubPages<MessageItem> {
        MessagePages() {
            super("get_messages.php");
        }

        @Override
        protected MessageItem parse(JSONObject item) {
            return new MessageItem(item);
        }
    }

    static class SystemMessagePages extends ClubPages<SystemMessageItem> {
        SystemMessagePages() {
            super("get_system_messages.php");
        }

        @Override
        protected SystemMessageItem parse(JSONObject item) {
            return new SystemMessageItem(item);
        }
    }
}
