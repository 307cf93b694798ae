/*
 * Supplies the count and row titles that IndexAdapter needs from a category list, each title being
 * the category's name. The same list is given to IndexAdapter as the index to show.
 */
package com.selsaria.book.noverls;

import android.app.Activity;

import com.selsaria.book.noverls.model.catalog.CategoryList;

/**
 * The store's categories, by name.
 */
class ClassifyAdapter extends IndexAdapter {

	private final CategoryList categories;

	ClassifyAdapter(Activity activity, CategoryList categories) {
		super(activity, categories);
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.getCount();
	}

	@Override
	String getTitle(int position) {
		return categories.getCategory(position).getName();
	}
}
