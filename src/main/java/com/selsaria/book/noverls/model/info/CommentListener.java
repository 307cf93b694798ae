package com.selsaria.book.noverls.model.info;

/**
 * A posted comment was taken (succeeded) or refused (info tells why).
 */
public interface CommentListener {

	void onCommentPublished(boolean succeeded, String info);
}
