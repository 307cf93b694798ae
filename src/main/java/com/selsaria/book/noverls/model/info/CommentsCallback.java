package com.selsaria.book.noverls.model.info;

import cn.cydevex.net.HttpCallback;

import org.json.JSONObject;

/**
 * The answer of book_comments.php, or of publish_book_comment.php when a CommentListener waits:
 * the book's comments as they are now, or a code and "msg".
 */
class CommentsCallback implements HttpCallback {

	private final BookCommentModel model;
	private final CommentListener publishListener;

	CommentsCallback(BookCommentModel model, CommentListener publishListener) {
		this.model = model;
		this.publishListener = publishListener;
	}

	@Override
	public void onResponse(JSONObject response) {
		boolean succeeded = response.optInt("code", -1) == 0;
		if (succeeded) {
			model.update(response);
		}
		if (publishListener != null) {
			publishListener.onCommentPublished(succeeded, response.optString("msg", "发表失败"));
		}
	}

	@Override
	public void onError(String message) {
		if (publishListener != null) {
			publishListener.onCommentPublished(false, "网络错误，请检查后重试！");
		}
	}
}
