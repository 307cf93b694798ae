/*
 * Splits a chapter's text into screen pages and moves the reader through them and across chapters.
 * Page starts within the current chapter form a stack in pageStarts: advancePage pushes the
 * current start and moves chapterOffset forward by the characters the last layout fitted, and
 * retreatPage pops it. Reaching either end of a chapter goes through nextPage or previousPage,
 * which switch to a cached neighbour in chapterCache or ask activity.reader to load one; the
 * chapter callbacks then update this object's package-private fields. The loading flag, with a 500
 * ms spacing, gates these switches.
 */
package com.selsaria.book.noverls.read;

import android.app.Dialog;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melneza.bookcatch.vo.BookCatalog;
import com.melneza.bookcatch.vo.BookChapter;
import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.activity.ReadActivity;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.ChannelHelper;
import com.selsaria.book.noverls.utils.StringUtil;
import com.selsaria.book.noverls.utils.UiUtils;

import java.util.LinkedList;

public class ReadPager {
	public static final String TAG = ReadPager.class.getSimpleName();

	public ReadActivity activity;
	BookDesc bookDesc;
	BookChapter currentChapter;
	public Dialog loadingDialog;
	/**
	 * Neighbouring chapters in reading order; the trim methods cut it back to three after a
	 * prefetch, and the current chapter is located in it by URL.
	 */
	LinkedList<BookChapter> chapterCache = new LinkedList<BookChapter>();
	int charsPerLine;
	int charsPerPage;
	LinkedList<Integer> pageStarts = new LinkedList<Integer>();// start offset of each page
	int lineSpacing;
	int paragraphSpacing;
	int lineHeight;
	int pageWidth;
	int pageHeight;
	int linesPerPage;
	private Paint paint;

	private BookCatalog catalog;

	private int chapterOffset = 0;// read offset within the current chapter
	private String progressText = "0 %";

	/**
	 * Time of the last accepted chapter switch, for the 500 ms spacing in nextPage and
	 * previousPage.
	 */
	private long lastLoadTime = 0;
	/**
	 * True when a chapter switch may start; nextPage and previousPage clear it, and it is set back
	 * once the switch or its load finishes.
	 */
	boolean loading = false;

	private int pendingOffset = 0;

	/**
	 * Chapter text from the current page start onward, copied into pageBuffer by loadPageText.
	 */
	private String pageText;
	int loadCount = 0;

	// text the current page is laid out from
	protected StringBuilder pageBuffer = new StringBuilder();
	// position of the next line break in the buffer
	protected int nextNewline;
	// characters laid out on the current page
	protected int pageCharCount;
	// start offset of the current page in the buffer
	protected int pageStartOffset;
	// height used so far on the current page
	int usedHeight;
	// end of the current paragraph in the buffer
	protected int lineEnd;

	/**
	 * Start, within the text being paginated, of the page paginateText is laying out.
	 */
	private int bufferStart = 0;

	/**
	 * paint must be non-null, since measurePage uses it straight away.
	 */
	public ReadPager(ReadActivity activity, int lineSpace, int paragraphSpace, int pageWidth, int pageHeight, Paint paint) {
		this.activity = activity;
		this.lineSpacing = lineSpace;
		this.paragraphSpacing = paragraphSpace;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
		this.paint = paint;
		measurePage();

	}

	/**
	 * Rebuilds pageStarts from the text before the saved offset so the reader can page back from a
	 * restored position; an offset beyond the content is clamped to its length, and at offset 0
	 * nothing is rebuilt.
	 */
	final void repaginateFromOffset() {
		if ((chapterOffset > 0) && (currentChapter != null) && (currentChapter.getContent() != null)) {
			bufferStart = 0;
			pageCharCount = 0;
			pageStarts.clear();
			int offset;
			if (chapterOffset > currentChapter.getContent().length()) {
				offset = currentChapter.getContent().length();
			} else {
				offset = chapterOffset;
			}

			paginateText(currentChapter.getContent().substring(0, offset));
		}
	}

	/**
	 * Lays out one page per call and recurses for the next: each call adds the previous page's
	 * fitted characters to bufferStart and records the result. The stop test uses bufferStart
	 * before that addition, so the last call starts at the text end; for 2500 characters and
	 * 1000-character pages the recorded starts are 0, 1000, 2000 and 2500.
	 */
	private void paginateText(String text) {
		bufferStart += pageCharCount;
		pageStarts.add(bufferStart);
		pageText = text.substring(bufferStart);
		nextNewline = 0;
		loadPageText();
		// 流式排版
		StringBuilder pageBuffer = ChannelHelper.obtainStringBuilder();
		while (true) {
			if (fillPage(pageBuffer) == 0) {
				break;
			}
		}

		if (bufferStart < text.length() && text.length() > 0) {
			paginateText(text);
		}
	}

	/**
	 * Derives line and page capacity from the paint and page size; called again whenever size or
	 * spacing changes.
	 */
	private final void measurePage() {
		Rect bounds = RectPool.obtain();
		// measure a CJK character to size lines and pages
		paint.getTextBounds("中", 0, "中".length(), bounds);
		lineHeight = bounds.bottom - bounds.top;
		float lineSpace = lineHeight + lineSpacing;
		// Each line takes its height plus spacing, but the last needs no trailing spacing: with
		// pageHeight 1000, a 40-pixel line and spacing 20, 1000 / 60 gives 16 and the remainder 40
		// fits one more line, so 17.
		linesPerPage = (int) (pageHeight / lineSpace);
		if (pageHeight % lineSpace >= lineHeight)
			linesPerPage += 1;
		int charHeight = bounds.right - bounds.left;
		// Characters per line come from the width of that character's bounds.
		charsPerLine = pageWidth / charHeight;
		paint.getTextBounds("i", 0, "i".length(), bounds);// the narrowest latin letter gives the upper bound
		int charWidth = bounds.right - bounds.left;
		int x = pageWidth / charWidth;
		// Upper bound per page: a 600-pixel page and a 5-pixel 'i' give 120 per line, times 17
		// lines makes 2040.
		charsPerPage = x * linesPerPage;
		RectPool.recycle(bounds);

	}

	/**
	 * Fetches the chapter after currentChapter when the cache holds no later one;
	 * FirstLoadCallback then shows it and closes the dialog.
	 */
	private void loadNextChapter() {
		if (this.chapterCache.size() == 0 || this.currentChapter == null) {
			return;
		}
		loadingDialog = UiUtils.showLoadingDialog(loadingDialog, activity);
		activity.reader.loadNextChapter(bookDesc, currentChapter, new FirstLoadCallback(this));

	}

	/**
	 * Drops up to two chapters from the front when the cache exceeds three: size 5 becomes 3, size
	 * 6 becomes 4.
	 */
	final void trimFirstChapters() {
		if (chapterCache.size() > 3)
			chapterCache.removeFirst();
		if (chapterCache.size() > 3)
			chapterCache.removeFirst();
	}

	/**
	 * Fetches the chapter before currentChapter for PreviousLoadCallback, which opens it at its
	 * last page; skipped when the cache is empty or there is no current chapter.
	 */
	private void loadPreviousChapter() {
		if (this.chapterCache.size() == 0 || this.currentChapter == null) {
			return;
		}

		loadingDialog = UiUtils.showLoadingDialog(loadingDialog, activity);

		activity.reader.loadPreviousChapter(bookDesc, currentChapter, new PreviousLoadCallback(this));
	}

	/**
	 * Mirror of trimFirstChapters, dropping from the end after a chapter was added at the front.
	 */
	final void trimLastChapters() {
		if (chapterCache.size() > 3)
			chapterCache.removeLast();
		if (chapterCache.size() > 3)
			chapterCache.removeLast();
	}

	/**
	 * Finds the cached chapter just before the current one by URL, keeping the last match. With no
	 * match the index stays 0 and the result is null; currentChapter must be non-null. The
	 * identity check keeps the current object itself from being returned.
	 */
	private BookChapter findPreviousChapter() {
		int cIndex = 0;
		for (int i = 0; i < this.chapterCache.size(); i++) {
			BookChapter c = this.chapterCache.get(i);
			if ((c.getUrl() != null) && (this.currentChapter.getUrl() != null) && (c.getUrl().equals(this.currentChapter.getUrl()))) {
				cIndex = i;
			}
		}
		int position = cIndex - 1;
		if (position >= 0) {
			BookChapter c = this.chapterCache.get(position);
			if (c != this.currentChapter)
				return c;
		}
		return null;
	}

	/**
	 * Same search toward the end: with no match the index starts at the last slot, so position
	 * runs past the end and null is returned.
	 */
	private BookChapter findNextChapter() {
		int cIndex = this.chapterCache.size() - 1;
		for (int i = 0; i < this.chapterCache.size(); i++) {
			BookChapter c = this.chapterCache.get(i);
			if ((c != null) && (c.getUrl() != null) && (this.currentChapter.getUrl() != null) && (c.getUrl().equals(this.currentChapter.getUrl()))) {
				cIndex = i;
			}
		}
		int position = cIndex + 1;
		if (position <= this.chapterCache.size() - 1) {
			BookChapter c = this.chapterCache.get(position);
			if (c != this.currentChapter)
				return c;
		}
		return null;
	}

	/**
	 * Lays out the whole current chapter from offset 0 and drops the start paginateText records at
	 * the text end, leaving one start per page for retreatPage to pop.
	 */
	final void repaginateChapter() {
		pageCharCount = 0;
		bufferStart = 0;
		this.chapterOffset = 0;
		this.pageStarts.clear();
		paginateText(this.currentChapter.getContent());
		if (this.pageStarts.size() > 0)
			this.pageStarts.removeLast();
	}

	/**
	 * Lays out one line into buffer. Returns 0 when the page is full,
	 * 5 at a paragraph end, 3 when text remains and 1 at the end of the text.
	 */
	public final byte fillPage(StringBuilder buffer) {

		// Height is charged before the line is laid out, so a line that would overflow ends the
		// page without being added.
		usedHeight += lineHeight;
		if (usedHeight > pageHeight)
		{
			return 0;
		}

		int left = pageStartOffset + pageCharCount;

		// When the line starts at nextNewline, the next break is looked up and the paragraph ends
		// there, or at the buffer end if no break remains.
		if (left == nextNewline) {
			nextNewline = pageBuffer.indexOf("\n", nextNewline);
			lineEnd = nextNewline != -1 ? nextNewline : pageBuffer.length();
		}

		int charCount = 0;

		// Number of characters from left that fit in pageWidth without passing lineEnd.
		charCount = TextLayoutUtils.findLineBreak(pageBuffer, left, lineEnd, pageWidth, paint);

		if (charCount > 0) {
			buffer.append(pageBuffer, left, left + charCount);
			TextLayoutUtils.trimSpaces(buffer);
			pageCharCount += charCount;
		}

		left = pageStartOffset + pageCharCount;

		// The line ended exactly at a line break: the break counts as one laid-out character and
		// paragraph spacing is added instead of line spacing.
		if (left == nextNewline) {
			// Skip a new line character.
			int commit = buffer.length() - 1;
			// A carriage return left at the end of the output, as from a CRLF pair, is removed.
			if ((commit >= 0) && (buffer.charAt(commit) == '\r')) {
				buffer.deleteCharAt(commit);
			}
			pageCharCount += 1;
			// Moving nextNewline past the break makes the check at the top match on the next line
			// and look up the following break.
			nextNewline += 1;

			usedHeight += paragraphSpacing;
			return 5;

		} else if (left < pageBuffer.length()) {
			usedHeight += lineSpacing;
			return 3;
		} else {
			usedHeight += lineSpacing;
			return 1;
		}
	}

	public BookChapter getCurrentChapter() {
		return currentChapter;
	}

	public void setPendingOffset(int offset) {
		pendingOffset = offset;
	}

	/**
	 * Only remeasures; starts already in pageStarts keep their old values.
	 */
	public void setPageSize(int width, int height) {
		pageWidth = width;
		pageHeight = height;

		measurePage();
	}

	/**
	 * Opens a catalog entry from its start: cache, page stack and progress are cleared before the
	 * load, and the zero offset keeps PageLoadCallback from rebuilding earlier pages.
	 */
	public void setCatalog(BookCatalog catalog) {
		this.catalog = catalog;
		chapterCache.clear();
		pageStarts.clear();
		pageCharCount = 0;
		chapterOffset = 0;
		progressText = "0 %";
		loadChapter(true);
	}

	/**
	 * Like setCatalog but keeps offset, so PageLoadCallback's repaginateFromOffset rebuilds the
	 * pages before it.
	 */
	public void setCatalogAtOffset(BookCatalog catalog, int offset) {
		this.catalog = catalog;
		chapterOffset = offset;
		chapterCache.clear();
		pageStarts.clear();
		pageCharCount = 0;
		progressText = "0 %";
		loadChapter(true);
	}

	/**
	 * Unlike setCatalog, the cache and page state are kept.
	 */
	public void setBook(BookDesc desc, BookCatalog catalog) {
		bookDesc = desc;
		this.catalog = catalog;
		loadChapter(true);
	}

	/**
	 * Loads the catalog entry's chapter through PageLoadCallback; the dialog shows only on a first
	 * load when the data manager has not preloaded. Nothing happens while bookDesc is null.
	 */
	public void loadChapter(boolean first) {
		if (bookDesc != null) {
			if ((first) && (!ServiceLocator.getDataManager().isPreloaded())) {
				loadingDialog = UiUtils.showLoadingDialog(loadingDialog, activity);
			}
			activity.reader.loadCatalogChapter(bookDesc, catalog, new PageLoadCallback(this));
		}
	}

	/**
	 * Starts the ReloadCallback chain from the book's first chapter.
	 */
	public void loadFirstChapter() {
		loadingDialog = UiUtils.showLoadingDialog(loadingDialog, activity);
		activity.reader.loadFirstChapter(this.bookDesc, new ReloadCallback(this));
	}

	public void setOffset(int offset) {
		chapterOffset = offset;
	}

	/**
	 * Also clears the catalog on the activity's BookDesc, then reloads from the first chapter.
	 */
	public void reset() {
		chapterCache.clear();
		activity.getBookDesc().clearCatalog();
		pageStarts.clear();
		pageCharCount = 0;
		chapterOffset = 0;
		progressText = "0 %";
		loadFirstChapter();
	}

	public void setLineSpacing(int size) {
		lineSpacing = size;

		measurePage();
	}

	/**
	 * Moves into the next chapter once the current one is used up. A cached next chapter opens at
	 * once at its first page and the chapter after the cache end is prefetched; otherwise it is
	 * fetched and FirstLoadCallback shows it. Returns true only for the immediate switch.
	 */
	public boolean nextPage() {
		// throttle chapter switches to one per 500 ms while no load is pending
		if ((loading) && (System.currentTimeMillis() - lastLoadTime >= 500)) {
			loading = false;
			lastLoadTime = System.currentTimeMillis();
			if (chapterCache.size() > 0) {
				// A single cached chapter can only be the current one, so the next must be
				// fetched.
				if (chapterCache.size() > 1) {
					 BookChapter next = findNextChapter();
					 if (next != null){
					 currentChapter = next;
					 resetPageState();
					 advancePage();
					 // The switch completed here, so page turns are allowed again before the
					 // prefetch returns.
					 loading = true;
					 activity.reader.loadNextChapter(bookDesc, chapterCache.getLast(),
					 new NextChapterCallback(this));
					 return true;
					 } else {
					 loadNextChapter();
					 }
				}else{
					loadNextChapter();
				}

			}
		}
		return false;
	}

	/**
	 * Backward counterpart: a cached earlier chapter opens at its last page and the chapter before
	 * it is prefetched through PreviousChapterCallback.
	 */
	public boolean previousPage() {

		if ((loading) && (System.currentTimeMillis() - lastLoadTime >= 500)) {
			loading = false;
			lastLoadTime = System.currentTimeMillis();
			if (chapterCache.size() > 0) {
				if (chapterCache.size() > 1){
					BookChapter previous = findPreviousChapter();
					if (previous != null)
					{
						currentChapter = previous;
						// With starts 0, 1000 and 2000 left after repaginateChapter, retreatPage
						// opens at 2000 and leaves 0 and 1000 on the stack.
						repaginateChapter();
						retreatPage();
						loading = true;
						activity.reader.loadPreviousChapter(bookDesc, currentChapter, new PreviousChapterCallback(this));

						return true;
					}
					loadPreviousChapter();
				}else{
					loadPreviousChapter();
				}


			}

		}

		return false;

	}

	/**
	 * pageCharCount holds the characters the last layout fitted, so the next page starts at
	 * chapterOffset plus that count. The old start is pushed only when something was laid out, so
	 * a fresh chapter stays at offset 0 without a stack entry.
	 */
	public boolean advancePage() {
		if ((this.currentChapter == null) || (this.currentChapter.getContent() == null)) {
			return false;
		}
		// The current page reaches the chapter end, for example offset 2000 plus 500 fitted of
		// 2500 characters, so nextPage takes over.
		if ((this.chapterOffset + this.pageCharCount >= this.currentChapter.getContent().length())) {
			return nextPage();
		}
		if (this.pageCharCount > 0)
			this.pageStarts.add(this.chapterOffset);
		this.chapterOffset = (this.chapterOffset + this.pageCharCount);
		pageText = this.currentChapter.getContent().substring(this.chapterOffset);
		activity.getPageView().redraw();
		updateProgress();
		return true;
	}

	/**
	 * Pops the previous page start; with an empty stack the offset falls to 0 and previousPage
	 * takes over at the chapter start.
	 */
	public boolean retreatPage() {
		if ((this.currentChapter == null) || (this.currentChapter.getContent() == null)) {
			return false;
		}
		this.chapterOffset = (this.pageStarts.size() > 0 ? this.pageStarts.getLast().intValue() : 0);
		if (this.pageStarts.size() > 0) {
			this.pageStarts.removeLast();
			pageText = this.currentChapter.getContent().substring(this.chapterOffset);
			activity.getPageView().redraw();
			updateProgress();
			return true;
		}
		return previousPage();
	}

	/**
	 * Used before opening a chapter at its first page.
	 */
	public void resetPageState() {
		this.chapterOffset = 0;
		this.pageCharCount = 0;
		this.pageStarts.clear();
	}

	/**
	 * Also empties the chapter cache, but starts no reload.
	 */
	public void clearAll() {
		this.chapterOffset = 0;
		this.pageCharCount = 0;
		this.chapterCache.clear();
		this.pageStarts.clear();
	}

	/**
	 * Percent read within the current chapter, capped at 100: offset 1500 of 3000 gives "50 %".
	 * Each call also saves the position through the reader.
	 */
	public void updateProgress() {
		if ((this.currentChapter == null) || (this.currentChapter.getContent() == null)) {
			return;
		}
		float p = (float) this.chapterOffset / this.currentChapter.getContent().length();
		progressText = ((int) (100 * p <= 100 ? 100 * p : 100) + " %");

		saveProgress();
	}

	public void saveProgress() {
		this.activity.reader.saveProgress(this.bookDesc, this.currentChapter, this.chapterOffset);
	}

	public int getLineHeight() {
		return this.lineHeight;
	}

	/**
	 * Starts a fresh page layout; a null or empty pageText leaves the buffer empty.
	 */
	public void loadPageText() {
		nextNewline = 0;
		usedHeight = 0;
		pageCharCount = 0;

		pageBuffer.delete(0, pageBuffer.length());

		if (!StringUtil.isEmpty(pageText)) {
			pageBuffer.append(pageText);
		}
	}

	/**
	 * Falls back to the book name before any chapter is loaded, and to an empty string without a
	 * book.
	 */
	public String getChapterTitle() {
		if (currentChapter != null) {
			return currentChapter.getTitle();
		} else if (bookDesc == null) {
			return StringUtil.EMPTY;
		} else {
			return bookDesc.getBookName();
		}
	}

	public String getProgressText() {
		return progressText;
	}

	public final void remeasure() {
		measurePage();
	}

	public boolean isLoading() {
		return loading;
	}

	public int getChapterOffset() {
		return chapterOffset;
	}

	/** 1 once the book's chapters are downloaded: the book is read offline from then on. */
	public void setStatus(int status) {
		bookDesc.setHasOffline(status);
	}
}
