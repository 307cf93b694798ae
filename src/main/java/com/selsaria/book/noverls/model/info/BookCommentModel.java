/*
 * Both refresh and publish go through send. send posts the book id, the optional text and the
 * common parameters, and hands the answer to a CommentsCallback holding this model and, for a
 * publish, the caller's listener. update replaces the whole list with the server's and then tells
 * the single registered listener, if there is one.
 */
package com.selsaria.book.noverls.model.info;

import cn.cydevex.net.HttpRequest;

import com.selsaria.book.noverls.model.ApiHelper;
import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.tag.TagItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A book's short comments (book_comments.php): each text with how many readers posted it. Posting
 * a text again (publish_book_comment.php) counts one more reader for it.
 */
public class BookCommentModel {

	private final int bookId;
	private final ArrayList<TagItem> comments = new ArrayList<TagItem>();
	private int totalCount;
	private BookCommentListener listener;

	BookCommentModel(int bookId) {
		this.bookId = bookId;
	}

	public void setListener(BookCommentListener listener) {
		this.listener = listener;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public ArrayList getComments() {
		return comments;
	}

	public void refresh() {
		send("book_comments.php", null, null);
	}

	public void publish(String content, CommentListener listener) {
		send("publish_book_comment.php", content, listener);
	}

	private void send(String operation, String content, CommentListener publishListener) {
		JSONObject data = new JSONObject();
		try {
			// refresh passes null content, so only a publish carries the "content" key.
			data.put("bid", bookId);
			if (content != null) {
				data.put("content", content);
			}
		} catch (JSONException e) {
		}
		ApiHelper.addCommonParams(data);
		new HttpRequest(ApiHelper.getUrl(operation), Reader.getInstance().getRequestQueue(), true, data,
				new CommentsCallback(this, publishListener)).execute();
	}

	/**
	 * The comments as the server has them now: {"total": n, "comments": [{"name", "count"}]}.
	 */
	void update(JSONObject response) {
		// The list is cleared first, so an answer without a "comments" array leaves it empty.
		// totalCount is then 0 unless "total" is given.
		comments.clear();
		JSONArray items = response.optJSONArray("comments");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			comments.add(new TagItem(item.optString("name"), item.optInt("count")));
		}
		totalCount = response.optInt("total");
		if (listener != null) {
			listener.onCommentsUpdated();
		}
	}
}
