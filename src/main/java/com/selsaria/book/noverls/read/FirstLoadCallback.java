/*
 * Shows a chapter fetched because the cache held no later one: it becomes current, opens at its
 * first page, and the chapter after the cache end is prefetched through NextTrimCallback.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.utils.UiUtils;

class FirstLoadCallback extends ChapterCallback {
	final ReadPager owner;

	FirstLoadCallback(ReadPager owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		// Clearing the offset and page stack first makes advancePage open the new chapter at
		// offset 0 without pushing a page start.
		owner.resetPageState();

		owner.currentChapter = bookChapter;

		owner.chapterCache.addLast(bookChapter);

		owner.trimFirstChapters();

		owner.advancePage();

		owner.activity.getChapterView().refresh(true);

		// Each outcome sets loading back to true so page turns resume.
		owner.loading = true;

		UiUtils.dismissDialog(owner.loadingDialog);

		if (owner.chapterCache.size() > 0)
			owner.activity.reader.loadNextChapter(owner.bookDesc,

			(BookChapter) owner.chapterCache.getLast(),
					new NextTrimCallback(this));
	}

	@Override
	public void onError() {
		owner.activity.showToast(owner.activity.getString(R.string.err_load));

		UiUtils.dismissDialog(owner.loadingDialog);

		owner.loading = true;
	}

	@Override
	public void onLastChapter() {
		super.onLastChapter();
		owner.activity.showToast("已经到最后一章");
		owner.activity.getPageTurner().cancel();
		UiUtils.dismissDialog(owner.loadingDialog);
		owner.loading = true;
	}
}
