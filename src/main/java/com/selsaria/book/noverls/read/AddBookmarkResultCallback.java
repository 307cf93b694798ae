package com.selsaria.book.noverls.read;

class AddBookmarkResultCallback implements BooleanCallback {

	final AddBookmarkCallback owner;
	
	AddBookmarkResultCallback(AddBookmarkCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(boolean result) {
		// The success toast shows only when the result is true.
		if (result) {
			owner.menu.activity.showToast("添加成功");
		}
	}
}
