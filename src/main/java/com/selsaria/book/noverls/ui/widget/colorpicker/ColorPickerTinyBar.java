/*
 * Paints a rectangle whose colour runs left to right from a chosen HSV colour to a grey, and
 * darkens from top to bottom toward black. setHsv stores the numbers and requests a redraw. onDraw
 * then multiplies a horizontal gradient between the two colours by a white-to-black vertical one.
 */
package com.selsaria.book.noverls.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ColorPickerTinyBar extends View {
    final float[] startHsv = new float[]{1, 1, 1};
    /**
     * Hue and saturation stay zero, so the right end is always a grey; setHsv changes only its
     * value.
     */
    final float[] endHsv = new float[]{0, 0, 1};
    Paint paint;
    Shader shader;

    public ColorPickerTinyBar(Context context) {
        super(context);
    }

    public ColorPickerTinyBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerTinyBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateHsv(float h, float s, float v, float v2) {
        startHsv[0] = h;
        startHsv[1] = s;
        startHsv[2] = v;
        endHsv[2] = v2;
        invalidate();
    }

    public void setHsv(float h, float s, float v, float v2) {
        updateHsv(h, s, v, v2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The paint and vertical gradient are made once, on the first draw, with the height
        // measured then; later draws reuse that gradient.
        if (paint == null) {
            paint = new Paint();
            shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), 0xffffffff, 0xff000000,
                                        Shader.TileMode.CLAMP);
        }

        int color0 = Color.HSVToColor(startHsv);
        int color1 = Color.HSVToColor(endHsv);
        Shader hShader = new LinearGradient(0, 0, getMeasuredWidth(), 0, color0, color1,
                                            Shader.TileMode.CLAMP);
        // MULTIPLY scales the horizontal colour by the vertical grey, so the bottom row is black
        // and half height is drawn at about half brightness.
        ComposeShader shader = new ComposeShader(this.shader, hShader, PorterDuff.Mode.MULTIPLY);
        this.paint.setShader(shader);
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
    }
}
