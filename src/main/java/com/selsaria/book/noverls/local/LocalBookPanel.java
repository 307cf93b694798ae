/*
 * Drives the side panel that shows either the book's catalog or its bookmarks in one ListView.
 * Both tabs share listItems, which LocalListAdapter renders. Each tab switch clears that list,
 * refills it from the reader's catalogs or from bookmarks loaded from local storage, and then
 * notifies the adapter. The adapter reads the theme field when it binds rows, so applyTheme is
 * expected to have run first. Clicks on the top, bottom and back buttons and on the two tabs all
 * go through onClick.
 */
package com.selsaria.book.noverls.local;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melneza.bookcatch.BookLocal;
import com.melneza.bookcatch.vo.BookMark;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.read.ReadTheme;
import com.selsaria.book.noverls.utils.StringUtil;
import com.selsaria.book.noverls.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalBookPanel implements View.OnClickListener {
	/**
	 * Supplies the book, its reader and navigation. It is also the Context used for loading
	 * resources and inflating rows.
	 */
	LocalReaderActivity activity;
	/**
	 * The last theme given to applyTheme. The adapter reads it for row colors and icons.
	 */
	ReadTheme theme;

	// 书签
	List<BookMark> bookMarks = new ArrayList<BookMark>();
	// 适配器
	LocalListAdapter listAdapter;
	// view
	private View rootView;
	private ListView listView;
	private TextView titleView;
	private TextView authorView;
	private TextView catalogTab;
	private TextView bookMarkTab;
	private Button topButton;
	private Button bottomButton;
	private ImageView headerBackground;
	private ImageView headerDivider;
	private ImageView footerBackground;
	private ImageView footerDivider;
	private ImageView catalogIndicator;
	private ImageView bookMarkIndicator;
	// 列表
	List<Object> listItems = new ArrayList<Object>();

	/**
	 * Looks up every child view from rootView, so the layout must contain each id used here. The
	 * adapter is attached before any data arrives, so the list starts empty until a tab is filled.
	 */
	public LocalBookPanel(LocalReaderActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
		listView = (ListView) rootView.findViewById(R.id.list);
		titleView = (TextView) rootView.findViewById(R.id.title);
		authorView = (TextView) rootView.findViewById(R.id.author);

		catalogTab = (TextView) rootView.findViewById(R.id.catalog_tab);
		bookMarkTab = (TextView) rootView.findViewById(R.id.bookmark_tab);
		topButton = (Button) rootView.findViewById(R.id.top);
		bottomButton = (Button) rootView.findViewById(R.id.bottom);
		headerBackground = (ImageView) rootView.findViewById(R.id.menu_head_bg);
		headerDivider = (ImageView) rootView.findViewById(R.id.menu_head_divider);
		footerBackground = (ImageView) rootView.findViewById(R.id.menu_foot_bg);
		footerDivider = (ImageView) rootView.findViewById(R.id.menu_foot_divider);
		catalogIndicator = (ImageView) rootView.findViewById(R.id.catalog_indicator);
		bookMarkIndicator = (ImageView) rootView.findViewById(R.id.bookmark_indicator);

		listAdapter = new LocalListAdapter(this);
		listView.setAdapter(listAdapter);

		// All five click sources go to onClick below, which tells them apart by view id.
		rootView.findViewById(R.id.top).setOnClickListener(this);
		rootView.findViewById(R.id.bottom).setOnClickListener(this);
		rootView.findViewById(R.id.back).setOnClickListener(this);
		rootView.findViewById(R.id.catalog_tab).setOnClickListener(this);
		rootView.findViewById(R.id.bookmark_tab).setOnClickListener(this);
	}

	/**
	 * 展现目录tab
	 */
	public void showCatalogTab() {
		// Selects the catalog tab without a tab click: it moves the indicator, refreshes the title
		// and reloads the catalog rows.
		catalogIndicator.setVisibility(View.VISIBLE);
		bookMarkIndicator.setVisibility(View.GONE);
		refreshTitle();
		refreshCatalog();
	}

	/**
	 * 设置主题
	 * 
	 * @param theme
	 */
	public void applyTheme(final ReadTheme theme) {
		// Stored for the adapter. The notifyDataSetChanged at the end rebinds the visible rows
		// with the new colors.
		this.theme = theme;
		// 设置文字颜色
		titleView.setTextColor(theme.getTextColor());
		authorView.setTextColor(theme.getTextColor());
		topButton.setTextColor(theme.getTextColor());
		catalogTab.setTextColor(theme.getTextColor());
		bookMarkTab.setTextColor(theme.getTextColor());
		bottomButton.setTextColor(theme.getTextColor());
		// 设置背景
		headerBackground.setBackgroundResource(theme.getDividerResource());
		headerDivider.setBackgroundResource(theme.getDividerResource());
		footerBackground.setBackgroundResource(theme.getDividerResource());
		footerDivider.setBackgroundResource(theme.getDividerResource());

		catalogIndicator.setBackgroundResource(theme.getIndicatorResource());
		bookMarkIndicator.setBackgroundResource(theme.getIndicatorResource());
		// 设置面板背景
		if (theme.getType() == 2) {
			rootView.setBackgroundResource(theme.getBackground());
		} else {
			rootView.setBackgroundDrawable(UiUtils.getColorDrawable(theme.getBackground()));
		}

		listView.setDivider(activity.getResources().getDrawable(theme.getDividerResource()));
		// Divider of one pixel height, drawn with the theme's divider resource.
		listView.setDividerHeight(1);
		listAdapter.notifyDataSetChanged();
	}

	public void refreshTitle() {
		// An empty book name keeps whatever title is already shown. The author line is always set
		// to the same fixed anonymous-author text.
		if (!StringUtil.isEmpty(activity.getBook().getBookName())) {
			titleView.setText(activity.getBook().getBookName());
		}
		authorView.setText("佚名");
	}

	/**
	 * 刷新目录列表
	 */
	public void refreshCatalog() {
		// Does nothing until both the book and its reader exist.
		if (activity.getBook() != null && activity.getBookReader() != null) {
			listItems.clear();
			listItems.addAll(activity.getBookReader().getCatalogs());
			listAdapter.notifyDataSetChanged();
			// Scrolls so the last read chapter is visible; its index is used directly as a row
			// position, the same match the adapter uses for highlighting.
			listView.setSelection(activity.getBook().getLastReadIndex());
		}
	}

	public void loadBookMarks() {
		if (activity.getBook() != null && activity.getBookReader() != null) {
			// Replaces bookMarks with a fresh list from storage. DeleteBookMarkCallback later
			// edits this same list.
			bookMarks = BookLocal.findBookMarkList(activity.getBook());
			listItems.clear();
			listItems.addAll(bookMarks);
			listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top:
			// The guard checks the catalog even while the bookmark tab is shown. getCount() - 1
			// then selects the last row of whichever list is currently displayed.
			if (activity.getBookReader().getCatalogs() != null && activity.getBookReader().getCatalogs().size() > 0) {
				listView.setSelection(0);
			}
			break;
		case R.id.bottom:
			if (activity.getBookReader().getCatalogs() != null && activity.getBookReader().getCatalogs().size() > 0) {
				listView.setSelection(listView.getCount() - 1);
			}
			break;
		case R.id.back:
			activity.hideCatalogPanel();
			break;
		case R.id.catalog_tab:
			catalogIndicator.setVisibility(View.VISIBLE);
			bookMarkIndicator.setVisibility(View.GONE);
			listItems.clear();
			// Refills the rows from the catalogs without the null checks or the scroll to the last
			// read chapter that refreshCatalog performs.
			listItems.addAll(activity.getBookReader().getCatalogs());
			listAdapter.notifyDataSetChanged();
			break;
		case R.id.bookmark_tab:
			catalogIndicator.setVisibility(View.GONE);
			bookMarkIndicator.setVisibility(View.VISIBLE);
			loadBookMarks();
			break;
		default:
			break;
		}
	}
}
