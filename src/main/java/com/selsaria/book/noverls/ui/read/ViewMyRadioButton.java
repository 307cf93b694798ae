/*
 * Draws a 4-pixel bar in the tab's selected colour along the bottom edge of the radio button while
 * it is checked, on top of the normal rendering; the paint and rectangle are created once and
 * reused on every draw.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.selsaria.book.noverls.R;

public class ViewMyRadioButton extends RadioButton {
    public ViewMyRadioButton(Context context) {
        super(context);
        init(context);
    }

    public ViewMyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewMyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private Paint tabPaint;
    private Rect tabRect;

    private void init(Context context) {
        tabPaint = new Paint();

        tabPaint.setColor(context.getResources().getColor(R.color.tab_selected_color_new));
        tabRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isChecked()) {
            int h = getMeasuredHeight();
            int w = getMeasuredWidth();
            tabRect.left = 0;
            // The bar spans the full width and the last 4 pixels of height; for example, a height
            // of 48 gives rows 44 to 48.
            tabRect.top = h - 4;
            tabRect.bottom = h;
            tabRect.right = w;
            canvas.drawRect(tabRect, tabPaint);
        }
    }
}
