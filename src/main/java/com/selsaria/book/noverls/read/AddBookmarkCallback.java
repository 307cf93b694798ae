/*
 * Action that asks the reader to bookmark the page loader's current position in the activity's
 * book, passing a result callback for the outcome.
 */
package com.selsaria.book.noverls.read;

import com.selsaria.book.noverls.utils.ActionCallback;

class AddBookmarkCallback implements ActionCallback {

	final ReadMenu menu;
	
	AddBookmarkCallback(ReadMenu menu) {
		this.menu = menu;
	}
	
	@Override
	public void onAction() {
		menu.activity.reader.addBookMark(menu.activity.getPageLoader(), menu.activity.getBook(), new AddBookmarkResultCallback(this));
	}
}
