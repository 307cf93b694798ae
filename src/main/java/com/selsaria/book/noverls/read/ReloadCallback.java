/*
 * Shows the chapter returned for loadFirstChapter the same way PageLoadCallback shows a catalog
 * chapter: it becomes current, pages before any saved offset are rebuilt, and its neighbours are
 * fetched through the ReloadAppendCallback chain. Loading is re-enabled and dialogs are closed on
 * success and on error.
 */
package com.selsaria.book.noverls.read;

import com.melneza.bookcatch.vo.BookChapter;
import com.selsaria.book.noverls.utils.UiUtils;

class ReloadCallback extends ChapterCallback {
	final ReadPager owner;

	ReloadCallback(ReadPager owner) {
		this.owner = owner;
	}

	@Override
	public void onChapter(BookChapter bookChapter) {
		owner.activity.setChapterLoaded(true);
		owner.currentChapter = bookChapter;
		owner.chapterCache.add(bookChapter);
		owner.repaginateFromOffset();
		owner.advancePage();
		owner.activity.getChapterView().refresh(false);
		if (owner.pageStarts.size() > 0)
			owner.pageStarts.removeLast();
		if (owner.chapterCache.size() > 0)
			owner.activity.reader.loadNextChapter(owner.bookDesc,

			(BookChapter) owner.chapterCache.getLast(),
					new ReloadAppendCallback(this));
		owner.loading = true;
		owner.activity.dismissDialog();
		UiUtils.dismissDialog(owner.loadingDialog);
	}

	@Override
	public void onError() {
		owner.loading = true;
		owner.activity.dismissDialog();
		UiUtils.dismissDialog(owner.loadingDialog);
		owner.activity.showToast("网络异常，请检查网络！");
	}
}
