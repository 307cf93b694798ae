package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.book.Book;

import java.util.List;

/**
 * Lays the text of the open book's chapters out into pages of the reading area, with the font
 * size and the text colour of the settings.
 */
public class PageStyle {

    /** The screen's size: the page size until the reading area is measured. */
    static int screenWidth;
    static int screenHeight;

    public static void init(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int width = screenWidth;
    int height = screenHeight;
    int left;
    int top;
    int right;
    int bottom;
    int lineSpace;
    /** The book of the reader that owns this style (ViewBookContentMgr.bind). */
    Book book;

    public void init(Context context, int fontSize) {
        textPaint.setTextSize(fontSize);
        lineSpace = fontSize / 2;
    }

    public void setLayout(int width, int height, int left, int top, int right, int bottom) {
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Takes the text colour of the settings for a style (a background index, or 8 at night). */
    public void setStyle(int style) {
        int color = Reader.getAppCallback().getReadSettings().getTextColor();
        textPaint.setColor(color);
    }

    int lineHeight() {
        return (int) (textPaint.getTextSize() + lineSpace);
    }

    private int linesPerPage() {
        return Math.max(1, (height - top - bottom) / Math.max(1, lineHeight()));
    }

    /**
     * Lays out the page that Book.resolveChapter found: starting at its position when forward,
     * else ending there. The book hears the page's bounds.
     */
    public PageContent createPage(int chapter, int pageOrOffset, PageContent prev, boolean forward) {
        PageContent page = new PageContent();
        int index = book.getTargetChapter();
        String text = book.getText(index);
        int pos = book.getTargetPos();
        int pageStart = pos;
        if (!forward) {
            // the page before pos: the last page start below pos when laid out from the chapter's start
            pageStart = 0;
            int next = 0;
            while (next < pos) {
                pageStart = next;
                next = layout(text, next, text.length(), null);
            }
        }
        page.chapterIndex = index;
        page.start = pageStart;
        page.end = layout(text, pageStart, forward ? text.length() : pos, page.lines);
        book.onPageLaid(index, page.start, page.end);
        return page;
    }

    /**
     * Breaks text from start into the lines of one page, stopping at limit; returns where the
     * page ends.
     */
    int layout(String text, int start, int limit, List<String> lines) {
        int maxLines = linesPerPage();
        int lineWidth = Math.max(1, width - left - right);
        int pos = start;
        int count = 0;
        while (pos < limit && count < maxLines) {
            int nl = text.indexOf('\n', pos);
            int paraEnd = nl < 0 || nl > limit ? limit : nl;
            int n = paraEnd > pos ? textPaint.breakText(text, pos, paraEnd, true, lineWidth, null) : 0;
            // at least one character a line, and no more than the paragraph holds
            n = Math.max(Math.min(n, paraEnd - pos), Math.min(1, paraEnd - pos));
            if (lines != null) {
                lines.add(text.substring(pos, pos + n));
            }
            pos += n;
            if (pos == paraEnd && paraEnd < limit && nl == paraEnd) {
                pos++;
            }
            count++;
        }
        return pos;
    }
}
