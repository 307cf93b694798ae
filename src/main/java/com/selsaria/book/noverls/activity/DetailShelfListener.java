package com.selsaria.book.noverls.activity;

import android.content.Intent;
import android.view.View;

import com.melneza.bookcatch.BookCatcher;
import com.selsaria.book.noverls.R;

/**
 * Puts the book on the shelf (BookDetailAddCallback hears the outcome) or takes it off; either way
 * the caller gets the book's gid back.
 */
class DetailShelfListener implements View.OnClickListener {
	final BookDetailActivity activity;

	DetailShelfListener(BookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.bookDesc == null) {
			return;
		}
		if (activity.bookDesc.getIsStore() == 1) {
			BookCatcher.deleteBook(BookCatcher.findIfExists(activity.bookDesc, activity), activity);
			activity.bookDesc.setIsStore(0);
			activity.addButton.setBackgroundResource(R.drawable.add_shelf);
			activity.addText.setText("加入书架");
			activity.showToast("移出成功");
			activity.setResult(-1, new Intent().putExtra("book_desc_id", activity.bookDesc.getGid()));
		} else {
			activity.reader.addToShelf(activity.bookDesc, new BookDetailAddCallback(activity));
		}
	}
}
