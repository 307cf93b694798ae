package com.selsaria.book.noverls.local;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.melneza.bookcatch.local.vo.LocalBookDesc;
import com.selsaria.book.noverls.read.ReadTheme;
import com.selsaria.book.noverls.utils.UiUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The page of the local TXT reader (R.id.readingBoard): loads the file off the main thread, lays out
 * the lines that fit from the page's byte position, turns pages forward and back. A page turn by
 * sliding starts with turnPage and ends with flingSlide in the slide's direction.
 */
public class LocalReadingBoard extends View {

    LocalReaderActivity owner;
    Dialog loadingDialog;
    boolean loadPending;
    final BoardHandler handler = new BoardHandler(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile BookLoader loader;
    private boolean loading;
    private long pageStart;
    private long pageEnd;
    private final List<String> lines = new ArrayList<String>();
    private final LinkedList<Long> previousStarts = new LinkedList<Long>();
    private boolean sliding;
    private int slideDirection = 1;
    private float slideOffset;

    public LocalReadingBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Reads the book's file on a thread of its own; the handler hears 0 when it is read, 1 when not. */
    void open(LocalBookDesc book) {
        setLoading(true);
        loadPending = true;
        loadingDialog = UiUtils.showLoadingDialog(loadingDialog, getContext());
        new Thread(new BoardLoadTask(this, book)).start();
    }

    /** On the main thread, once the file is read: its page at the last position. */
    void loaded(BookLoader bookLoader) {
        loader = bookLoader;
        showPage(bookLoader.position);
    }

    BookLoader getLoader() {
        return loader;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setTypeface(Typeface typeface, boolean relayout) {
        paint.setTypeface(typeface);
        if (relayout) {
            layoutPage();
            invalidate();
        }
    }

    /** The lines that fit on the page from pageStart, and where the next page starts. */
    private void layoutPage() {
        lines.clear();
        pageEnd = pageStart;
        if (loader == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        int maxLines = Math.max(1, (int) (height / lineHeight()));
        try {
            String text = loader.read(pageStart, 16 * 1024);
            int used = 0;
            while (lines.size() < maxLines && used < text.length()) {
                int lineEnd = text.indexOf('\n', used);
                String paragraph = text.substring(used, lineEnd < 0 ? text.length() : lineEnd);
                int fit = paragraph.length() == 0 ? 0 : paint.breakText(paragraph, true, width, null);
                lines.add(paragraph.substring(0, fit).replace("\r", ""));
                used += fit;
                if (fit == paragraph.length() && lineEnd >= 0) {
                    used++;
                }
            }
            pageEnd = pageStart + loader.byteLength(text.substring(0, used));
        } catch (Exception e) {
            handler.sendEmptyMessage(1);
        }
    }

    private float lineHeight() {
        return paint.getTextSize() * 1.5f;
    }

    /** The text of the page shown. */
    String getPageText() {
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        return text.toString();
    }

    long getPageStart() {
        return pageStart;
    }

    void jumpTo(long position) {
        previousStarts.clear();
        showPage(Math.max(loader.firstPosition(), Math.min(position, loader.length())));
    }

    private void showPage(long start) {
        pageStart = start;
        loader.position = start;
        layoutPage();
        invalidate();
        owner.onPageShown();
    }

    public boolean hasNextPage() {
        return loader != null && pageEnd < loader.length();
    }

    public boolean hasPreviousPage() {
        return loader != null && pageStart > loader.firstPosition();
    }

    public void nextPage() {
        if (hasNextPage()) {
            previousStarts.push(pageStart);
            showPage(pageEnd);
        }
    }

    /** Back to the page before: the one it came from, else the last page that ends here, laid out from the chapter's start. */
    public void previousPage() {
        if (!hasPreviousPage()) {
            return;
        }
        if (!previousStarts.isEmpty()) {
            showPage(previousStarts.pop());
            return;
        }
        long target = pageStart;
        long start = loader.getCatalogs().isEmpty() ? loader.firstPosition()
                : Math.min(loader.getCatalogs().get(loader.catalogIndexAt(target - 1)).getBeginPosition(), target - 1);
        pageStart = start;
        layoutPage();
        while (pageEnd < target && pageEnd > pageStart) {
            pageStart = pageEnd;
            layoutPage();
        }
        showPage(pageStart);
    }

    public boolean isSlideMode() {
        return sliding;
    }

    /** Starts a page turn by sliding. */
    public void turnPage() {
        sliding = true;
        slideOffset = 0;
    }

    /** 1 slides to the next page, 0 to the previous. */
    public void setSlideDirection(int direction) {
        slideDirection = direction;
    }

    public void slideBy(float distance) {
        slideOffset += distance;
        invalidate();
    }

    /** Ends the slide: the page turns in the slide's direction. */
    public void flingSlide(float velocity) {
        sliding = false;
        slideOffset = 0;
        if (slideDirection == 1) {
            nextPage();
        } else {
            previousPage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutPage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loader == null) {
            return;
        }
        ReadTheme theme = ReadTheme.current();
        paint.setColor(theme.getTextColor());
        canvas.save();
        canvas.translate(-slideOffset, 0);
        float y = -paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, 0, y, paint);
            y += lineHeight();
        }
        canvas.restore();
    }
}
