/*
 * Shows another member's bookshelf. start builds the intent with the member id; onCreate sets up
 * the list, adapter and header, then loadBooks asks AccountManager for that member's books.
 * onBooksResult parses the JSON reply into BookItem entries in bookItems, puts the reported total
 * in the header and tells the adapter to refresh.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.bookmodel.AccountManager;
import com.selsaria.book.noverls.model.bookmodel.BookListCallback;
import cn.cydevex.ui.widget.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityPersonalBookList extends Activity implements View.OnClickListener
		,
		BookListCallback {
	private BookListAdapter adapter;
	private ListView bookListView;
	private long memberId;
	private int totalBooks;
	private TextView headerView;//头
	/**
	 * Filled by parseBook with one entry per book in the reply, in reply order.
	 */
	ArrayList bookItems = new ArrayList();
	ArrayList books;

	private void loadBooks() {
		LoadingDialog.show(this);
		AccountManager.getInstance()
				.requestMemberBooks(this.memberId, this);
	}
	
	
	/**
	 * Puts the id under "member_id", the key onCreate reads back, with 0 as its default.
	 */
	public static void start(Context context,long memberId)
	{
		Intent intent = new Intent(context,ActivityPersonalBookList.class);
		intent.putExtra("member_id", memberId);
		context.startActivity(intent);
		
	}
	

	/**
	 * totalBooks comes from "total", not from the array length, so the header shows the server's
	 * count; a missing "books" array adds nothing.
	 */
	private void parseBooks(JSONObject json) {
		this.totalBooks = json.optInt("total");
		JSONArray booksJson = json.optJSONArray("books");
		if (booksJson != null) {
			for (int i = 0; i < booksJson.length(); i++) {
				JSONObject book = null;
				try {
					book = (JSONObject) booksJson.get(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				parseBook(book);
			}
		}
	}

	/**
	 * The opt methods of org.json turn missing number fields into 0 and missing strings into the
	 * empty string.
	 */
	private void parseBook(JSONObject json) {
		BookItem book = new BookItem(this);
		book.id = json.optInt("id");
		book.name = json.optString("n");
		book.chapterCount = json.optInt("cc");
		book.readChapterId = json.optInt("rci");
		book.lastChapterName = json.optString("lcn");
		book.chapterStatus = json.optInt("cs");
		this.bookItems.add(book);
	}

	/**
	 * Parsing ends before notifyDataSetChanged, so the list redraws with the new items; for
	 * example a total of 7 puts (7) in the header.
	 */
	@Override
	public void onBooksResult(boolean sucess, String hint, JSONObject books) {
		LoadingDialog.dismiss(this);
		if (!sucess) {
			Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
		} else {
			parseBooks(books);
			String headerInfo = "他的书架（"+ this.totalBooks+ "）";
			this.headerView.setText(headerInfo);
			this.adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.settingBack)
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_book_list);
		memberId = getIntent().getLongExtra("member_id",0);
		this.bookListView = ((ListView) findViewById(R.id.listBooks));
		setAdapter();
		// headerView is found before loadBooks starts the request whose reply fills it.
		this.headerView = ((TextView) findViewById(R.id.headerView));
		findViewById(R.id.settingBack).setOnClickListener(this);

		loadBooks();

		this.bookListView
				.setOnItemClickListener(new OnBookItemClickListener(this));
	}

	private void setAdapter() {
		this.adapter = new BookListAdapter(
				this);
		this.bookListView.setAdapter(this.adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter is released after super.onDestroy, its last use on this screen.
		this.adapter.release();
	}

}
