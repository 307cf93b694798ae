package com.selsaria.book.noverls;

import android.view.View;

/**
 * The publish chip ("我来说一句") of ViewCommentTextViewList was clicked.
 */
public interface OnPublishClickListener {

	void onPublishClick(View v);
}
