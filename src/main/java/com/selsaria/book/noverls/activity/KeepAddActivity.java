/*
 * Chooses which shelf books go to the keep shelf. onCreate puts the non-local shelf books and the
 * already kept books into books for the grid adapter. toggleKeep moves one book in or out by
 * changing its tab type through the reader, and each toggle sets RESULT_OK for the caller, which
 * launch starts for a result with request code 0.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.application.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the books of the keep shelf ("养肥区") among the online books of the shelf: a tap on a
 * book's icon moves it in (for the chosen keep period) or out at once.
 */
public class KeepAddActivity extends BaseActivity implements View.OnClickListener {

	public static void launch(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, KeepAddActivity.class);
		ActivityStack.getInstance().startActivityForResultWithTransition(activity, intent, 0);
	}

	BaseActivity context;
	List<BookDesc> books = new ArrayList<BookDesc>();
	List<BookDesc> keptBooks = new ArrayList<BookDesc>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.act_add_keep);
		findViewById(R.id.add_keep_back).setOnClickListener(this);
		findViewById(R.id.add_keep_sure).setOnClickListener(this);

		keptBooks.addAll(BookCatcher.findBookInKeep(this));
		for (BookDesc book : BookCatcher.findBookInStore(this)) {
			if (!book.isLocalBook()) {
				books.add(book);
			}
		}
		// Kept books come after the online shelf books in the grid's order.
		books.addAll(keptBooks);
		((GridView) findViewById(R.id.pull_refresh_list)).setAdapter(new KeepAddAdapter(this));
	}

	void toggleKeep(BookDesc book) {
		List<BookDesc> one = Collections.singletonList(book);
		// remove returns true only when the book was kept, so one call both tests and removes it;
		// tab type 0 takes it out.
		if (keptBooks.remove(book)) {
			reader.updateTabType(one, 0);
		} else {
			keptBooks.add(book);
			// Moving a book in uses the tab type held in the preference manager.
			reader.updateTabType(one, ServiceLocator.getPrefManager().getTabType());
		}
		setResult(RESULT_OK);
	}

	@Override
	public void onClick(View v) {
		finishWithTransition();
	}
}
