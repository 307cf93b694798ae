/*
 * Lists one subject's books on the result screen inherited from BookRankResultActivity, all in one
 * page; start stores the subject and title as extras that searchPage reads back.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.fennelin.vo.FennelinSubject;
import com.melneza.bookcatch.vo.SearchResult;

import java.util.List;

/**
 * The books of one subject, in one page.
 */
public class BookSubjectResultActivity extends BookRankResultActivity {

	public static void start(Activity activity, FennelinSubject subject, String title) {
		activity.startActivity(new Intent(activity, BookSubjectResultActivity.class).putExtra("subject", subject).putExtra("title", title));
	}

	@Override
	boolean isPaged() {
		return false;
	}

	@Override
	List<SearchResult> searchPage(int page) {
		// The page number is ignored: the whole subject list comes back in one call, matching
		// isPaged returning false.
		return BookCatcher.catchFennelinSubjectBooks((FennelinSubject) getIntent().getSerializableExtra("subject"));
	}
}
