package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws one page of PageStyle: its lines from the top margin down. Below the auto read line only,
 * the page also draws the backdrop of the page under it, so the next page shows above the line.
 */
public class PageView extends View {

    private PageStyle style;
    private PageContent content;
    private DrawMode drawMode = DrawMode.kDrawFull;
    /** The auto read line, from the top, in pixels, and the background drawn below it. */
    int lineY;
    Drawable backdrop;

    public PageView(Context context) {
        super(context);
    }

    public void bind(PageStyle style, PageContent content) {
        this.style = style;
        this.content = content;
        invalidate();
    }

    public PageContent getContent() {
        return content;
    }

    public void setContent(PageContent content) {
        this.content = content;
        invalidate();
    }

    public void setDrawMode(DrawMode mode) {
        drawMode = mode;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void recycle() {
        content = new PageContent();
        style = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (style == null || content == null) {
            return;
        }
        if (drawMode == DrawMode.kDrawBelow) {
            canvas.clipRect(0, lineY, getWidth(), getHeight());
            if (backdrop != null) {
                backdrop.setBounds(0, 0, getWidth(), getHeight());
                backdrop.draw(canvas);
            }
            canvas.drawLine(0, lineY, getWidth(), lineY, style.textPaint);
        }
        int lineHeight = style.lineHeight();
        float y = style.top + style.textPaint.getTextSize();
        for (String line : content.lines) {
            canvas.drawText(line, style.left, y, style.textPaint);
            y += lineHeight;
        }
    }
}
