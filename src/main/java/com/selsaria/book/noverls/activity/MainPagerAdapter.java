/*
 * Supplies the main screen's four pager pages in tab order; position 0, and any position not
 * matched, builds the shelf fragment and stores it in the activity's shelf field.
 */
package com.selsaria.book.noverls.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.selsaria.book.noverls.fragment.BookRankFragment;
import com.selsaria.book.noverls.fragment.BookShelfFragment;
import com.selsaria.book.noverls.fragment.BookSubjectFragment;
import com.selsaria.book.noverls.fragment.BookTypeFragment;

/**
 * The main screen's pages, in the order of its tabs: shelf, ranks, categories, subjects.
 */
class MainPagerAdapter extends FragmentPagerAdapter {

	final BookMainActivity activity;

	MainPagerAdapter(BookMainActivity activity) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 1:
			return new BookRankFragment();
		case 2:
			return new BookTypeFragment();
		case 3:
			return new BookSubjectFragment();
		default:
			// FragmentPagerAdapter calls getItem when it first creates a page, so shelf points at
			// the shelf fragment last created here.
			activity.shelf = new BookShelfFragment();
			return activity.shelf;
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
}
