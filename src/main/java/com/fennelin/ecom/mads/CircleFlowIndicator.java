/*
 * Draws a centred row of equal dots, one per page, with the current page's dot in the selected
 * colour and the rest in the unselected colour. The owner sets the dot count and the current
 * position, and each setter invalidates the view so onDraw repaints. Dot size comes from the
 * view's height.
 */
package com.fennelin.ecom.mads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

class CircleFlowIndicator extends View {

    private Paint paint;
    private int selectedColor;
    private int unselectedColor;
    private float radius = 4, step, offsetY, startX;
    private int count = 0, currentPosition = 0;

    public CircleFlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        selectedColor = Color.parseColor("#0199EF");
        unselectedColor = Color.parseColor("#9f9f9f");
        initPaint();
    }

    public CircleFlowIndicator(Context context) {
        super(context);
        selectedColor = Color.parseColor("#0199EF");
        unselectedColor = Color.parseColor("#9f9f9f");
        initPaint();
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = Color.parseColor("#0199EF");
        unselectedColor = Color.parseColor("#9f9f9f");
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setCount(int cnt) {
        this.count = cnt;
        this.invalidate();
    }

    public void setCurrentPosition(int position) {
        this.currentPosition = position;
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or one page draws nothing, so a single-page carousel shows no dots.
        if (count <= 1) return;
        // Integer division happens before the float conversion. A height of 20 gives radius 9, and
        // a step of 27 leaves a gap of one radius between dots.
        radius = (getHeight() - 2) / 2;
        step = radius * 2 + radius;
        // Computed once from the measured height and then kept.
        if (offsetY == 0) offsetY = (getHeight() - radius * 2) / 2;
        // The row width is count diameters plus count - 1 gaps of one radius. For example, 3 dots
        // of radius 9 give 8 * 9 = 72, so the row starts at (width - 72) / 2.
        float w = (count * 3 - 1) * radius;
        startX = (getWidth() - w) / 2;
        // The local int shadows the field and truncates the start to whole pixels.
        int startX = (int) this.startX;
        for (int i = 0; i < count; i++) {
            // A position outside 0..count-1 leaves every dot unselected.
            if (currentPosition == i) {
                paint.setColor(selectedColor);
            } else {
                paint.setColor(unselectedColor);
            }

            canvas.drawCircle(startX + radius + (i * step), offsetY + radius, radius,
                    paint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


}
