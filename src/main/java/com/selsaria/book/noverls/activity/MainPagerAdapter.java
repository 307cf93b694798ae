package com.selsaria.book.noverls.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selsaria.book.noverls.fragment.BookRankFragment;
import com.selsaria.book.noverls.fragment.BookSubjectFragment;
import com.selsaria.book.noverls.fragment.BookTypeFragment;

/**
 * The main screen's pages, in the order of its tabs: shelf, ranks, categories, subjects.
 */
class MainPagerAdapter extends FragmentPagerAdapter {

	MainPagerAdapter(FragmentManager manager) {
		super(manager);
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
			return new BookRankFragment();
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
}
