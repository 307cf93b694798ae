/*
 * Panel for choosing a reading position from 0 to 9999 and for stepping between chapters.
 * setProgress and refreshState keep the progress field, the seek bar and the percent label in
 * step. Plus and minus taps move one step and notify the listener at once, while a drag updates
 * the field as it moves and notifies only on release. The chapter buttons change the current
 * chapter of the book given to setIBook and ask the listener to reload its page.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.cydevex.util.StringUtil;
import cn.cydevex.ui.widget.ImageViewWithCheck;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.book.Book;
import com.selsaria.book.noverls.model.book.Chapter;

/**
 * 
 * 记录进度的view
 *
 */
public class ViewProgressSet extends BaseReadView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	//被监听的进度Seekbar的进度参数
	private int progress = 0;
	//前一章
	private TextView frontChapterText;
	//当前章
	private TextView currentChapterText;
	//后一章
	private TextView nextChapterText;
	
	private ImageViewWithCheck addProgressButton;
	private ImageViewWithCheck subProgressButton;
	private LinearLayout addProgressLayout;
	private LinearLayout subProgressLayout;
	private TextView progressText;
	private SeekBar progressSeekBar;
	/**
	 * Receives progress changes; chapter navigation also casts it to ViewBookContentMgr, so it
	 * must be that type whenever a ready book is set.
	 */
	private ProgressListener listener;
	
	private Book book;
	
	public ViewProgressSet(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	public ViewProgressSet(Context context) {
		super(context);
		initViews(context);
	}
	
	/**
	 * 刷新当前的状态
	 */
	private void refreshState() {
		// The checked state marks the limits: the plus button at 9999 and the minus button at 0.
		if (progress >= 9999) {
			addProgressButton.setChecked(true);
		} else {
			addProgressButton.setChecked(false);
		}
		if (progress <= 0) {
			subProgressButton.setChecked(true);
		} else {
			subProgressButton.setChecked(false);
		}
		progressText.setText(StringUtil.formatPercent(progress, 10000, 2));
	}
	
	/**
	 * 初始化页面中的控件
	 * @param context
	 */
	private void initViews(Context context) {	
		//1、获取容器
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//2、将view_progress_set中的布局添加到当前view中
		inflater.inflate(R.layout.view_progress_set, this, true);

		frontChapterText = (TextView)findViewById(R.id.frontChapterBn);
		currentChapterText = (TextView)findViewById(R.id.currentChapter);
		nextChapterText = (TextView)findViewById(R.id.nextChapterBn);
		
		frontChapterText.setOnClickListener(this);
		nextChapterText.setOnClickListener(this);
		
		addProgressButton = (ImageViewWithCheck)findViewById(R.id.bnAddProgress);
		subProgressButton = (ImageViewWithCheck)findViewById(R.id.bnSubProgress);
		addProgressLayout = (LinearLayout)findViewById(R.id.bnAddProgressLL);
		subProgressLayout = (LinearLayout)findViewById(R.id.bnSubProgressLL);
		addProgressButton.setOnClickListener(this);
		subProgressButton.setOnClickListener(this);
		addProgressLayout.setOnClickListener(this);
		subProgressLayout.setOnClickListener(this);
		//进度控件，用于显示进度
		progressText = (TextView)findViewById(R.id.textProgress);
		//进度条，滑动改变进度
		progressSeekBar = (SeekBar)findViewById(R.id.seekBarProgress);
		// Matches the clamp in setProgress, so seek bar positions and progress values are the same
		// numbers.
		progressSeekBar.setMax(9999);
		progressSeekBar.setOnSeekBarChangeListener(this);
	}
	
	/**
	 * 增加进度
	 * @param notify 是否通知监听器
	 */
	private void addProgress(boolean notify) {
		// At 9999 the step clamps back to 9999, setProgress reports no change, and the listener is
		// not called.
		if (setProgress(progress + 1)) {
			if (this.listener != null && notify) {
				this.listener.onProgressChanged(progress);
			}
		}
	}
	
	/**
	 * 下一章
	 */
	private void nextChapter() {
		// Nothing happens unless the book is ready.
		if (book != null && book.isReady()) {
			Chapter chapter = book.getCurrentChapter();
			int index = chapter.getIndex() + 1;
			// getCount() is the exclusive upper bound. At the last chapter a toast is shown and
			// the chapter stays unchanged.
			if (index >= chapter.getCount()) { 
				Toast.makeText(this.getContext(), "已经是最后一章了", Toast.LENGTH_SHORT).show();
				index--;
			} else {
				// The label is one-based: index 4 shows 第5章.
				currentChapterText.setText("第" + (index + 1) + "章");
				chapter.setIndex(index);
				if (this.listener != null) {
					((ViewBookContentMgr)listener).loadCurrentPage();
				}
			}
		}
	}
	
	/**
	 * 减少进度
	 * @param notify 是否通知监听器
	 */
	private void subProgress(boolean notify) {
		if (setProgress(progress - 1)) {
			if (this.listener != null && notify) {
				this.listener.onProgressChanged(progress);
			}
		}
	}
	
	/**
	 * 前一章
	 */
	private void previousChapter() {
		if (book != null && book.isReady()) {
			Chapter chapter = book.getCurrentChapter();
			int index = chapter.getIndex() - 1;
			// At the first chapter only the toast appears; the chapter index and the label stay
			// unchanged.
			if (index < 0) {
				Toast.makeText(this.getContext(), "已经是第一章了", Toast.LENGTH_SHORT).show();
				index++;
			} else {
				currentChapterText.setText("第" + (index + 1) + "章");
				chapter.setIndex(index);
				if (this.listener != null) {
					((ViewBookContentMgr)listener).loadCurrentPage();
				}
			}
		}
	}
	
	/**
	 * 设置进度
	 * @param progress 新的进度，超出范围时取边界值
	 * @return 进度是否改变
	 */
	public boolean setProgress(int progress) {
		boolean change = false;
		// Out-of-range values are clamped, so 12000 becomes 9999 and -5 becomes 0; true is
		// returned only when the stored value actually changed.
		if (progress > 9999) {
			progress = 9999;
		} else if (progress < 0) {
			progress = 0;
		}
		if (this.progress != progress) {
			this.progress = progress;
			refreshState();
			// This programmatic update reaches onProgressChanged with fromUser false, which
			// ignores it, so it does not loop back.
			progressSeekBar.setProgress(this.progress);
			change = true;
		}
		
		return change;
	}
	
	int getProgress() {
		return 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The image and its surrounding layout share one action, so either tap target works.
		case R.id.bnSubProgress:
		case R.id.bnSubProgressLL:
			subProgress(true);
			break;
		case R.id.bnAddProgress:
		case R.id.bnAddProgressLL:
			addProgress(true);
			break;
		case R.id.frontChapterBn:
			previousChapter();
			break;
		case R.id.nextChapterBn:
			nextChapter();
			break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags change state here; the listener waits for onStopTrackingTouch, so one drag
		// produces one notification.
		if (fromUser) {
			this.progress = progress;
			refreshState();
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (this.listener != null) {
			this.listener.onProgressChanged(this.progress);
		}
	}
	public void setIBook(Book book) {
		this.book = book;
		// A null book, or a book with no current chapter, leaves the chapter label unchanged.
		if (this.book != null) {
			Chapter chapter = book.getCurrentChapter();
			if (chapter != null) {
				currentChapterText.setText("第" + (chapter.getIndex() + 1) + "章");
			}
		}
	}
	public void setOnProgressChangedListener(ProgressListener listener) {
		this.listener = listener;
	}
}
