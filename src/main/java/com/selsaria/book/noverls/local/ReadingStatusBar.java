/*
 * Holds the reading status bar's text views and updates them with the book name, current time,
 * chapter title, page number, theme colors and typeface. The views are looked up once, from the
 * activity's layout, at construction. setBookInfo stamps the time at the moment it is called, and
 * nothing in this class refreshes it afterwards.
 */
package com.selsaria.book.noverls.local;

import android.graphics.Typeface;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.read.ReadTheme;
import com.selsaria.book.noverls.utils.StringUtil;

import java.util.Date;

/**
 * 阅读状态条
 * 
 * 用于显示阅读中的状态信息
 * 
 */
public class ReadingStatusBar {
	private TextView bookNameView;
	private TextView timeView;
	private TextView chapterView;
	private TextView subtitleView;
	private TextView pageView;

	private LocalReaderActivity activity;
	private LocalReadingBoard readingBoard;

	public ReadingStatusBar(LocalReaderActivity activity,
			LocalReadingBoard readingBoard) {
		this.readingBoard = readingBoard;
		this.activity = activity;
		initViews();
	}

	private void initViews() {
		bookNameView = (TextView) activity.findViewById(R.id.t_above_bookname);
		chapterView = (TextView) activity.findViewById(R.id.t_above_chaptername);
		subtitleView = (TextView) activity.findViewById(R.id.chaptitle);
		timeView = (TextView) activity.findViewById(R.id.reading_time);
		pageView = (TextView) activity.findViewById(R.id.reading_page);
	}

	public void setPageNumber(int number) {
		pageView.setText(String.valueOf(number));
	}

	public void applyTypeface(Typeface export) {
		// The typeface also goes to the reading board. Of this bar's labels, only the book name
		// view receives it.
		readingBoard.setTypeface(export, true);
		bookNameView.setTypeface(export);
	}

	public void applyTheme(ReadTheme theme) {
		chapterView.setTextColor(theme.getTextColor());
		bookNameView.setTextColor(theme.getTextColor());
		timeView.setTextColor(theme.getTextColor());
		pageView.setTextColor(theme.getTextColor());
		// The page number also gets a theme-specific background resource.
		pageView.setBackgroundResource(theme.getPageNumberBackground());
	}

	public void setChapterTitle(String title) {
		chapterView.setText(title);
		// The same title fills both the header chapter view and the chapter subtitle view.
		subtitleView.setText(title);
	}

	public void setBookInfo(String bookName, String period) {
		// For language "ft" the name is converted with StringUtil.toTraditional before display.
		// equals is called on getLanguage(), so it must not return null.
		if (ServiceLocator.getPrefManager().getLanguage().equals("ft")) {
			bookName = StringUtil.toTraditional(bookName);
		}
		String time = StringUtil.DATE_FORMAT.format(new Date()); // 日期时间
		// An empty book name or formatted time falls back to StringUtil.DEFAULT_TEXT.
		bookNameView.setText(StringUtil.isEmpty(bookName) ? StringUtil.DEFAULT_TEXT : bookName);
		timeView.setText(StringUtil.isEmpty(time) ? StringUtil.DEFAULT_TEXT : time);
		// A null period leaves the current chapter title unchanged.
		if (period != null)
			setChapterTitle(period);
	}
}
