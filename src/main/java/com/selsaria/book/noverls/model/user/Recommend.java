/*
 * Holds one list's server fields and the books loaded so far. loadMoreBooks asks for page
 * booksPage + 1. BooksCallback appends that page, may refresh the fields from an embedded
 * recommend object, and then advances the page. Edits change the local books at once and queue a
 * change object each. A failed submit puts the sent changes back ahead of any made since.
 * Observers hear edits through refreshAdapter, loads through onRecommendLoaded and submits through
 * dismissLoading.
 */
package com.selsaria.book.noverls.model.user;

import cn.cydevex.net.HttpCallback;

import com.selsaria.book.noverls.model.Book;
import com.selsaria.book.noverls.model.bookmodel.AvatarLoader;
import com.selsaria.book.noverls.model.bookmodel.AvatarRequestFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One book list: its poster, tags and books with their reasons. The books come in pages
 * (recommend_books.php); the owner's adds, removes and new reasons wait as pending changes until
 * submitChanges (recommend_update_books.php); tags are saved at once (recommend_update_tags.php).
 */
public class Recommend {

    private final int id;
    private String title;
    private String overview;
    private long posterId;
    private String posterName;
    private int avatarId;
    private String postTime;
    /**
     * Replaced wholesale by update and by a saved tag change, never edited in place here, so a
     * list taken earlier from getTags keeps the old tags.
     */
    private ArrayList<String> tags = new ArrayList<String>();
    private boolean mine;
    /**
     * Package-visible so RecommendCollection can flip it before the server answers.
     */
    boolean collected;
    /**
     * The server's count, adjusted locally by addBook and removeBook; getBookCount reports the
     * loaded books instead.
     */
    private int bookCount;

    private final ArrayList<Book> books = new ArrayList<Book>();
    /**
     * The last page loaded: 0 before any load, so the first request asks for page 1.
     */
    private int booksPage;
    /**
     * Stays true until a page answers with has_more false.
     */
    private boolean moreBooks = true;
    private boolean loadingBooks;
    /**
     * Pending changes in the order they were made, and sent in that order.
     */
    private JSONArray changes = new JSONArray();
    private final ArrayList<RecommendObserver> observers = new ArrayList<RecommendObserver>();

    Recommend(JSONObject json) {
        id = json.optInt("id");
        update(json);
    }

    /**
     * Runs from the constructor and on later answers. Being final, the constructor's call cannot
     * reach an override. Missing fields read as 0, false or empty.
     */
    final void update(JSONObject json) {
        title = json.optString("title");
        overview = json.optString("overview");
        posterId = json.optLong("poster_id");
        // A missing poster_name leaves null, which getPosterName reports as a hidden poster.
        posterName = json.has("poster_name") ? json.optString("poster_name") : null;
        avatarId = json.optInt("avatar");
        postTime = json.optString("post_time");
        mine = json.optBoolean("mine");
        collected = json.optBoolean("collected");
        bookCount = json.optInt("book_count");
        tags = new ArrayList<String>();
        JSONArray list = json.optJSONArray("tags");
        for (int i = 0; list != null && i < list.length(); i++) {
            tags.add(list.optString(i));
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOverview() {
        return overview;
    }

    /**
     * Null when the poster is hidden.
     */
    public String getPosterName() {
        return posterName;
    }

    public long getPosterId() {
        return posterId;
    }

    public String getPostTime() {
        return postTime;
    }

    /**
     * Null when the poster has no avatar.
     */
    public AvatarLoader getPosterAvatar() {
        // Builds a new loader on each call.
        return avatarId > 0 ? AvatarRequestFactory.create(avatarId) : null;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public boolean isMine() {
        return mine;
    }

    public boolean isCollected() {
        return collected;
    }

    /**
     * The books loaded so far.
     */
    public int getBookCount() {
        return books.size();
    }

    public Book getBook(int index) {
        return books.get(index);
    }

    public boolean shouldLoadBooks() {
        // Callers check this first. loadMoreBooks does not, so two calls in a row ask for the same
        // page twice.
        return moreBooks && !loadingBooks;
    }

    public void loadMoreBooks() {
        // Cleared by the callback on success or failure.
        loadingBooks = true;
        JSONObject data = new JSONObject();
        try {
            data.put("rid", id);
            data.put("page", booksPage + 1);
        } catch (JSONException e) {
        }
        ListsCall.post("recommend_books.php", data, new BooksCallback());
    }

    public void addBook(Book book, String reason) {
        book.setRecommendReason(reason);
        books.add(book);
        // Kept in step with the local list, so the count is right before the submit.
        bookCount++;
        addChange("add", book.getId(), reason);
        notifyChanged();
    }

    public void removeBook(int index) {
        // index is a position among the loaded books; an index out of range throws.
        Book book = books.remove(index);
        bookCount--;
        addChange("remove", book.getId(), null);
        notifyChanged();
    }

    public void setBookReason(int index, String reason) {
        Book book = books.get(index);
        book.setRecommendReason(reason);
        addChange("reason", book.getId(), reason);
        notifyChanged();
    }

    private void addChange(String op, int bookId, String reason) {
        JSONObject change = new JSONObject();
        try {
            change.put("op", op);
            change.put("bid", bookId);
            // For remove the reason is null, and org.json's put with null drops the key, so no
            // reason is sent.
            change.put("reason", reason);
        } catch (JSONException e) {
        }
        changes.put(change);
    }

    public boolean hasPendingChanges() {
        // True from the first edit until submitChanges, and true again after a failed submit.
        return changes.length() != 0;
    }

    public void submitChanges() {
        // The queue is swapped before the request, so edits made while it runs go to the fresh
        // queue.
        JSONArray sent = changes;
        JSONObject data = new JSONObject();
        try {
            data.put("rid", id);
            data.put("changes", sent);
        } catch (JSONException e) {
        }
        changes = new JSONArray();
        ListsCall.post("recommend_update_books.php", data, new SubmitCallback(sent));
    }

    /**
     * Example: sent [add 5, remove 7] and newer [reason 9] become [add 5, remove 7, reason 9],
     * keeping the order made.
     */
    private void restoreChanges(JSONArray sent) {
        JSONArray merged = new JSONArray();
        for (int i = 0; i < sent.length(); i++) {
            merged.put(sent.opt(i));
        }
        for (int i = 0; i < changes.length(); i++) {
            merged.put(changes.opt(i));
        }
        changes = merged;
    }

    public void updateTags(ArrayList newTags, TagListener listener) {
        JSONObject data = new JSONObject();
        try {
            data.put("rid", id);
            data.put("tags", new JSONArray(newTags));
        } catch (JSONException e) {
        }
        // The local tags change only after the server accepts them, in TagsCallback.
        ListsCall.post("recommend_update_tags.php", data, new TagsCallback(newTags, listener));
    }

    public void registerObserver(RecommendObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(RecommendObserver observer) {
        observers.remove(observer);
    }

    private void notifyChanged() {
        for (RecommendObserver o : new ArrayList<RecommendObserver>(observers)) {
            o.refreshAdapter();
        }
    }

    private void notifyLoaded(boolean ok) {
        for (RecommendObserver o : new ArrayList<RecommendObserver>(observers)) {
            o.onRecommendLoaded(ok);
        }
    }

    private void notifySubmitted(boolean ok) {
        for (RecommendObserver o : new ArrayList<RecommendObserver>(observers)) {
            o.dismissLoading(ok);
        }
    }

    private class BooksCallback implements HttpCallback {
        @Override
        public void onResponse(JSONObject response) {
            // Cleared first, so a failed answer still allows another try.
            loadingBooks = false;
            JSONArray list = response.optJSONArray("books");
            // A failed answer leaves booksPage and moreBooks as they were, so the next load asks
            // for the same page.
            if (!ListsCall.ok(response) || list == null) {
                notifyLoaded(false);
                return;
            }
            // The answer may carry fresh list fields; update replaces the tags too.
            if (response.optJSONObject("recommend") != null) {
                update(response.optJSONObject("recommend"));
            }
            for (int i = 0; i < list.length(); i++) {
                books.add(new Book(list.optJSONObject(i)));
            }
            booksPage++;
            // A missing has_more reads as false and stops further loads.
            moreBooks = response.optBoolean("has_more");
            notifyLoaded(true);
        }

        @Override
        public void onError(String message) {
            loadingBooks = false;
            notifyLoaded(false);
        }
    }

    private class SubmitCallback implements HttpCallback {
        private final JSONArray sent;

        SubmitCallback(JSONArray sent) {
            this.sent = sent;
        }

        @Override
        public void onResponse(JSONObject response) {
            boolean ok = ListsCall.ok(response);
            if (!ok) {
                // Only a failure puts the changes back; on success the sent queue is dropped.
                restoreChanges(sent);
            }
            notifySubmitted(ok);
        }

        @Override
        public void onError(String message) {
            restoreChanges(sent);
            notifySubmitted(false);
        }
    }

    private class TagsCallback implements HttpCallback {
        private final ArrayList newTags;
        private final TagListener listener;

        TagsCallback(ArrayList newTags, TagListener listener) {
            this.newTags = newTags;
            this.listener = listener;
        }

        @Override
        public void onResponse(JSONObject response) {
            boolean ok = ListsCall.ok(response);
            if (ok) {
                // A copy, so later edits to the caller's list leave the saved tags alone.
                tags = new ArrayList<String>(newTags);
            }
            // On failure the listener gets the server's msg, or ListsCall's default when msg is
            // empty.
            listener.onSaveResult(ok, ok ? null : ListsCall.message(response));
        }

        @Override
        public void onError(String message) {
            // A network error gets a fixed message, not a server one.
            listener.onSaveResult(false, "保存失败");
        }
    }
}
