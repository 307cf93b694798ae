/*
 * Shows one book's details from a BookDesc. The BookDesc comes either in the intent through start,
 * or is fetched from a SearchResult passed through launch. Both open the screen for a result with
 * request code 1. onCreate wires the back, shelf and read buttons. It then either calls show at
 * once, or opens a progress dialog and asks reader for the description, with DetailLoadCallback
 * taking the reply. show settles the shelf flag, fills the views and keeps the book in bookDesc
 * for the listeners.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;
import com.melneza.bookcatch.vo.SearchResult;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.utils.ImageLoadUtil;
import com.selsaria.book.noverls.utils.UiUtils;

/**
 * A book's details, with the button that puts it on the shelf or takes it off and the one that reads it. A found book is
 * read from its source first.
 */
public class BookDetailActivity extends BaseActivity {

	View addButton;
	TextView addText;
	BookDesc bookDesc;

	public static void launch(Activity activity, SearchResult result) {
		activity.startActivityForResult(new Intent(activity, BookDetailActivity.class).putExtra("search_result", result), 1);
	}

	public static void start(Activity activity, BookDesc desc) {
		activity.startActivityForResult(new Intent(activity, BookDetailActivity.class).putExtra("book_desc", desc), 1);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_book_detail);
		findViewById(R.id.book_detail_back).setOnClickListener(new BackClickListener(this));
		addButton = findViewById(R.id.book_detail_add_shelf_btn);
		addText = (TextView) findViewById(R.id.book_detail_add_shelf_text);
		addButton.setOnClickListener(new DetailShelfListener(this));
		findViewById(R.id.book_detail_read_now_btn).setOnClickListener(new DetailReadListener(this));
		// The book_desc extra wins; only when it is absent does the screen load from
		// search_result.
		BookDesc desc = (BookDesc) getIntent().getSerializableExtra("book_desc");
		if (desc != null) {
			show(desc);
		} else {
			dialog = ProgressDialog.show(this, null, "正在加载...");
			reader.requestBookDesc((SearchResult) getIntent().getSerializableExtra("search_result"), new DetailLoadCallback(this));
		}
	}

	void show(BookDesc desc) {
		// The incoming flag is replaced by the stored copy's flag, or by 0 when BookCatcher finds
		// no stored copy, so the button matches what is saved.
		BookDesc stored = BookCatcher.findIfExists(desc, this);
		desc.setIsStore(stored != null ? stored.getIsStore() : 0);
		bookDesc = desc;
		UiUtils.setText((TextView) findViewById(R.id.book_detail_name), desc.getBookName());
		UiUtils.setText((TextView) findViewById(R.id.book_detail_author_name), "作者： " + UiUtils.nullToEmpty(desc.getAuthor()));
		UiUtils.setText((TextView) findViewById(R.id.book_detail_satus_name), desc.getStatus());
		UiUtils.setText((TextView) findViewById(R.id.book_detail_last_chapter_name), desc.getLastChapterTitle());
		UiUtils.setTextOrDefault((TextView) findViewById(R.id.book_detail_desc_tv), desc.getDesc(), "暂无详情");
		ImageLoadUtil.displayByType((ImageView) findViewById(R.id.book_detail_image), desc.getImageUrl(), ImageLoadUtil.ImageType.BOOK);
		// Only an isStore of exactly 1 counts as on the shelf, and both the background and the
		// label follow it.
		boolean onShelf = desc.getIsStore() == 1;
		addButton.setBackgroundResource(onShelf ? R.drawable.has_add : R.drawable.add_shelf);
		addText.setText(onShelf ? "移出" : "加入书架");
	}
}
