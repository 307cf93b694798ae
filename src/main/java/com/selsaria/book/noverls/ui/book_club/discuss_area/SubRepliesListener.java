/*
 * Receives gestures from a comment's replies block: a reply tapped or long-pressed, or "see all".
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

public interface SubRepliesListener {

    void onSubReplyClicked(Reply reply);

    void onSubReplyLongClicked(Reply reply);

    void onLookMoreReplies();
}
