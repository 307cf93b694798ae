/*
 * Runs the reader's side panel, which shows either a book's chapters or its bookmarks in one
 * ListView. The constructor binds views and routes clicks to onClick; showCatalog refreshes the
 * book, fills the header and loads chapters. The package-private fields are state shared with
 * CatalogAdapter and with the load, range and delete callbacks. listItems holds the shown rows and
 * is refilled from catalogs or bookmarks on each tab switch; every refill must be followed by
 * notifyDataSetChanged.
 */
package com.selsaria.book.noverls.read;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookCatcher;
import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.activity.ReadActivity;
import com.selsaria.book.noverls.utils.StringUtil;
import com.selsaria.book.noverls.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class CatalogPanel implements View.OnClickListener {
	ReadActivity activity;
	CatalogAdapter adapter;
	BookCatalog currentCatalog;
	/**
	 * Offline cached chapters as {start, endExclusive}; {0, 0} means none are known, and the array
	 * is replaced rather than edited.
	 */
	int[] catalogRange = new int[2];
	List<BookCatalog> catalogs = new ArrayList<BookCatalog>();
	List<BookMark> bookmarks = new ArrayList<BookMark>();
	List<Object> listItems = new ArrayList<Object>();
	ListView catalogList;
	private View rootView;
	private TextView bookNameView;
	private TextView authorView;
	private TextView catalogTabView;
	private TextView bookmarkTabView;
	private Button firstButton;
	private Button lastButton;
	private ImageView bookNameBackground;
	private ImageView authorBackground;
	private ImageView catalogTabBackground;
	private ImageView bookmarkTabBackground;
	private ImageView catalogIndicator;
	private ImageView bookmarkIndicator;
	Dialog loadingDialog;
	/**
	 * Null until applyTheme runs, yet the adapter reads it for every row, so a theme must be
	 * applied before rows are drawn.
	 */
	ReadTheme theme;		
	
	/**
	 * rootView must contain all these ids; the panel is the click listener for both jump buttons,
	 * the header and both tabs.
	 */
	public CatalogPanel(ReadActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
		catalogList = (ListView) rootView.findViewById(R.id.catalog_list);
		bookNameView = (TextView) rootView.findViewById(R.id.sidebar_book_name);
		authorView = (TextView) rootView.findViewById(R.id.sidebar_author);
		catalogTabView = (TextView) rootView.findViewById(R.id.tab_navigator);
		bookmarkTabView = (TextView) rootView.findViewById(R.id.tab_bookmark);
		firstButton = (Button) rootView.findViewById(R.id.catalog_first_page);
		lastButton = (Button) rootView.findViewById(R.id.catalog_last_page);
		bookNameBackground = (ImageView) rootView.findViewById(R.id.book_name_background);
		authorBackground = (ImageView) rootView.findViewById(R.id.author_background);
		catalogTabBackground = (ImageView) rootView.findViewById(R.id.tab_catalog_background);
		bookmarkTabBackground = (ImageView) rootView.findViewById(R.id.tab_bookmark_background);
		catalogIndicator = (ImageView) rootView.findViewById(R.id.tab_catalog_indicator);
		bookmarkIndicator = (ImageView) rootView.findViewById(R.id.tab_bookmark_indicator);
		adapter = new CatalogAdapter(this);
		catalogList.setAdapter(adapter);
		rootView.findViewById(R.id.catalog_first_page).setOnClickListener(this);
		rootView.findViewById(R.id.catalog_last_page).setOnClickListener(this);
		rootView.findViewById(R.id.sidebar_header).setOnClickListener(this);
		rootView.findViewById(R.id.tab_navigator).setOnClickListener(this);
		rootView.findViewById(R.id.tab_bookmark).setOnClickListener(this);
	}
	
	/**
	 * The book is refreshed before the header and the catalogs are read from it; loadCatalogs
	 * refills listItems, not this method.
	 */
	public void showCatalog() {
		catalogIndicator.setVisibility(View.VISIBLE);
		bookmarkIndicator.setVisibility(View.GONE);
		activity.reader.refreshBook(activity.getBook());
		updateBookInfo();
		loadCatalogs();	
	}
	
	/**
	 * Theme type 2 supplies a background resource and any other type a color for a drawable; the
	 * rows are redrawn at the end so they pick up the new colors.
	 */
	public void applyTheme(ReadTheme theme) {
		this.theme = theme;
		bookNameView.setTextColor(theme.getTextColor());
		authorView.setTextColor(theme.getTextColor());
		firstButton.setTextColor(theme.getTextColor());
		catalogTabView.setTextColor(theme.getTextColor());
		bookmarkTabView.setTextColor(theme.getTextColor());
		lastButton.setTextColor(theme.getTextColor());
		bookNameBackground.setBackgroundResource(theme.getDividerResource());
		authorBackground.setBackgroundResource(theme.getDividerResource());
		catalogTabBackground.setBackgroundResource(theme.getDividerResource());
		bookmarkTabBackground.setBackgroundResource(theme.getDividerResource());
		catalogIndicator.setBackgroundResource(theme.getIndicatorResource());
		bookmarkIndicator.setBackgroundResource(theme.getIndicatorResource());
		if (theme.getType() == 2) {
			rootView.setBackgroundResource(theme.getBackground());
		} else {
			rootView.setBackgroundDrawable(UiUtils.getColorDrawable(theme.getBackground()));
		}
		catalogList.setDivider(activity.getResources().getDrawable(theme.getDividerResource()));
		catalogList.setDividerHeight(1);
		adapter.notifyDataSetChanged();
	}
	
	public void updateBookInfo() {
		if (!StringUtil.isEmpty(activity.getBook().getBookName())) {
			bookNameView.setText(activity.getBook().getBookName());
		}
		
		if (!StringUtil.isEmpty(activity.getBook().getAuthor())) {
			authorView.setText(activity.getBook().getAuthor());
		}
	}
	
	/**
	 * Without catalogs the fetch runs asynchronously behind a loading dialog and ends in
	 * CatalogLoadCallback; otherwise the lists and the cached range are filled right away.
	 */
	public void loadCatalogs() {
		if (activity.getBook().getCatalogs() == null) {
			loadingDialog = UiUtils.showLoadingDialog(loadingDialog, activity);
			activity.reader.loadCatalogs(activity.getBook(), new CatalogLoadCallback(this));
		} else {
			catalogRange = BookCatcher.getOfflineCatalogRange(activity.getBook(), activity);
			catalogs.clear();
			catalogs.addAll(activity.getBook().getCatalogs());
			listItems.clear();
			listItems.addAll(catalogs);
			adapter.notifyDataSetChanged();
			currentCatalog = activity.getBook().getLastReadCatalog();
			if (currentCatalog != null) {
				// Selects the row equal to the chapter's index: index 12 selects row 12, which is
				// that chapter's row only if catalogs are ordered by index from 0.
				catalogList.setSelection(currentCatalog.getIndex() == 0 ? 0 : currentCatalog.getIndex());	
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.catalog_first_page:
			// Checks catalogs rather than listItems, while the jump uses the ListView's own count,
			// so on the bookmark tab these buttons move within the bookmarks.
			if (catalogs.size() > 0) {
				catalogList.setSelection(0);
			}
			break;
		case R.id.catalog_last_page:
			if (catalogs.size() > 0) {
				catalogList.setSelection(catalogList.getCount() - 1);
			}
			break;
		case R.id.sidebar_header:
			activity.showBookDetail();
			break;
		// Rebuilds the chapter rows from the cached catalogs without refetching, and re-reads the
		// last-read chapter to reposition the list.
		case R.id.tab_navigator:
			catalogIndicator.setVisibility(View.VISIBLE);
			bookmarkIndicator.setVisibility(View.GONE);
			listItems.clear();
			listItems.addAll(catalogs);
			adapter.notifyDataSetChanged();
			currentCatalog = activity.getBook().getLastReadCatalog();
			if (currentCatalog != null) {
				catalogList.setSelection(currentCatalog.getIndex() == 0 ? 0 : currentCatalog.getIndex());
			}
			break;
		case R.id.tab_bookmark:
			catalogIndicator.setVisibility(View.GONE);
			bookmarkIndicator.setVisibility(View.VISIBLE);
			// Bookmarks are refetched on each switch, and the field is replaced by the returned
			// list, which BookmarkDeleteConfirmListener later edits in place.
			bookmarks = activity.reader.getBookMarks(activity.getBook());
			listItems.clear();
			listItems.addAll(bookmarks);
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
