/*
 * Receives taps and long presses on a single SubReplyView, together with that row's Reply.
 */
package com.selsaria.book.noverls.ui.book_club.discuss_area;

import com.selsaria.book.noverls.model.bookclub.discuss.Reply;

public interface ReplyItemListener {

    void onReplyClicked(Reply reply);

    void onReplyLongClicked(Reply reply);
}
