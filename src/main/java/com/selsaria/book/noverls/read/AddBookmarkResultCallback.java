package com.selsaria.book.noverls.read;

class AddBookmarkResultCallback implements BooleanCallback {

	final AddBookmarkCallback owner;
	
	AddBookmarkResultCallback(AddBookmarkCallback owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(boolean result) {
		// The success toast shows whatever result is passed in.
		owner.menu.activity.showToast("添加成功");
	}
}
