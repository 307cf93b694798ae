/*
 * Shows a chapter fetched because the cache held no earlier one, opened at its last page, then
 * prefetches the chapter before it through PrependTrimCallback. Error and first-chapter outcomes
 * only report to the user, close the dialog and set loading back to true.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.utils.UiUtils;

class PreviousLoadCallback extends ChapterCallback {
	final ReadPager owner;

	PreviousLoadCallback(ReadPager owner) {
		this.owner = owner;
	}

	@Override
	public void onError() {
		owner.activity.showToast(owner.activity.getString(R.string.err_load));
		owner.loading = true;
		UiUtils.dismissDialog(owner.loadingDialog);
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.chapterCache.addFirst(bookChapter);
		owner.currentChapter = bookChapter;
		owner.trimLastChapters();
		// Paginating the whole chapter and then stepping back once lands on its final page.
		owner.repaginateChapter();
		owner.retreatPage();
		owner.activity.getChapterView().refresh(true);
		owner.loading = true;
		UiUtils.dismissDialog(owner.loadingDialog);
		if (owner.chapterCache.size() > 0) {
			owner.activity.reader.loadPreviousChapter(owner.bookDesc, owner.chapterCache.getFirst(), new PrependTrimCallback(this));
		}
	}

	@Override
	public void onFirstChapter() {
		super.onFirstChapter();
		UiUtils.dismissDialog(owner.loadingDialog);
		owner.activity.showToast("已经到第一章");
		owner.activity.getPageTurner().cancel();
		owner.loading = true;
	}
}
