/*
 * Logs a stats event, then opens the chapter's source address with an ACTION_VIEW intent, in
 * whatever app handles that Uri.
 */
package com.selsaria.book.noverls.read;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melneza.bookcatch.vo.BookChapter;
import com.selsaria.book.noverls.utils.StatsUtil;
import com.selsaria.book.noverls.utils.StringUtil;

class ChapterSourceClickListener implements View.OnClickListener {

	final ReadMenu menu;
	
	private final BookChapter chapter;
	
	ChapterSourceClickListener(ReadMenu menu, BookChapter chapter) {
		this.menu = menu;
		this.chapter = chapter;
	}
	
	@Override
	public void onClick(View view) {
		StatsUtil.onEvent(menu.activity, "book_source");
		// With an empty url the click is still logged, but nothing opens.
		if (!StringUtil.isEmpty(chapter.getUrl())) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(chapter.getUrl()));
			menu.activity.startActivity(i);
		}
	}
}
