package com.selsaria.book.noverls.model.info;

import android.graphics.Bitmap;

/**
 * Hands a fetched cover to its BookCover on the main thread.
 */
class CoverDelivery implements Runnable {

	private final BookCover cover;
	private final Bitmap image;

	CoverDelivery(BookCover cover, Bitmap image) {
		this.cover = cover;
		this.image = image;
	}

	@Override
	public void run() {
		cover.onLoaded(image);
	}
}
