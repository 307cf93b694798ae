/*
 * Lets the user place two handles on a colour field, one for the background colour and one for the
 * text colour, plus a bar handle that blends the selected colour toward grey. Handle places are
 * kept in container pixels and converted to and from 0..1 ratios of the field or bar width.
 * setPositions must run once the views are measured, since it reads layout margins and measured
 * sizes. Touches on the container move the selected handle and recompute its colour from hue,
 * saturation and value. Each colour is posted to the handler as message 1 for background or 2 for
 * text, and position changes post message 3 with a counter.
 */
package com.selsaria.book.noverls.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ui.read.BaseReadView;

public class ViewColorPickerDialog extends BaseReadView implements View.OnTouchListener {

    private ImageView colorPickerImage;
    private ImageView bgButton;
    private View edgeView;
    private FrameLayout.LayoutParams edgeParams;
    private int marginTop;
    private int marginLeft;
    private int marginRight;
    private int marginBottom;
    private float bgX;
    private float bgY;
    /**
     * Which handle touches and colour updates act on; it starts on the background handle and
     * changes only on a touch-down that lands in exactly one handle's box.
     */
    private boolean bgSelected = true;
    private float textX;
    private float textY;
    private ImageView textColorButton;
    private ViewGroup container;
    /**
     * True while a gesture drives the colour field, false while it drives the bar; set on
     * touch-down and kept through the moves that follow.
     */
    private boolean inPicker = true;
    /**
     * Lowest y, in container pixels, at which a touch-down still picks a handle; tinyBarLimit
     * below is the y from which a touch-down drives the bar. getMargin sets both.
     */
    private int edgeLimit;
    private int tinyBarLimit;
    private float touchRadius;
    ColorPickerTinyBar tinyBar;
    private FrameLayout.LayoutParams tinyBarParams;

    private ImageView barBgButton;
    private float barBgX;
    private float barTextX;
    private int tinyBarMarginLeft;
    private int tinyBarMarginRight;
    private View tinyBarView;
    /**
     * Scratch array overwritten by every getColor call.
     */
    final float[] hsv = new float[3];
    CustomBgColorListener bgColorListener;
    CustomTcColorListener tcColorListener;
    int bgColor;
    int textColor;
    /**
     * Grows by one on each notifyChanged and goes out as arg1 of message 3.
     */
    int changeCount;

    public ViewColorPickerDialog(Context context) {
        super(context);
        init(context);
    }

    public ViewColorPickerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Ratio to container x: marginLeft 20 and field width 400 turn 0.5 into 220, and toRatioX
     * turns 220 back into 0.5.
     */
    private float toViewX(float ratio) {
        return marginLeft + ratio * colorPickerImage.getMeasuredWidth();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_color_picker_view, this, true);
        getViews();
    }

    /**
     * Tests a square of half side touchRadius around the chosen handle's centre with strict
     * bounds, so a point exactly on the edge counts as outside.
     */
    private boolean isInside(float x, float y, boolean isBg) {
        if (isBg) {
            return x < bgX + touchRadius && x > bgX - touchRadius && y < bgY + touchRadius &&
                   y > bgY - touchRadius;
        } else {
            return x < textX + touchRadius && x > textX - touchRadius && y < textY + touchRadius &&
                   y > textY - touchRadius;
        }
    }

    private float toViewY(float ratio) {
        return marginTop + ratio * colorPickerImage.getMeasuredHeight();
    }

    private float tinyBarToViewX(float ratio) {
        return marginLeft + ratio * tinyBarView.getMeasuredWidth();
    }


    private float toRatioX(float x) {
        return (x - marginLeft) / colorPickerImage.getMeasuredWidth();
    }

    private float toRatioY(float y) {
        return (y - marginTop) / colorPickerImage.getMeasuredHeight();
    }


    /**
     * Subtracts the field's left margin, not the bar's, so it is the exact inverse of
     * tinyBarToViewX.
     */
    private float tinyBarToRatio(float x) {
        return (x - marginLeft) / tinyBarView.getMeasuredWidth();
    }

    /**
     * Recomputes and posts the colour first, then centres the button on bgX, bgY by setting its
     * top-left margins to that point minus half its measured size.
     */
    private void updateBgButton() {
        updateSelectedColor();
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) bgButton.getLayoutParams();
        layoutParams.leftMargin = (int) bgX - bgButton.getMeasuredWidth() / 2;
        layoutParams.topMargin = (int) bgY - bgButton.getMeasuredHeight() / 2;
        bgButton.setLayoutParams(layoutParams);

    }

    /**
     * Fraction along the bar of the selected handle's bar position, 0 at the field's left margin.
     */
    private float getBarPos() {
        return getBarX() / tinyBarView.getMeasuredWidth();
    }

    /**
     * Example with field height 200, selected y 150 and bar position 0.25: saturation 1 becomes
     * 0.75, and value 0.5 with brightness 0.25 gives 0.5 + 0.25 × (0.25 − 0.5) = 0.4375. Moving
     * right on the bar therefore lowers saturation toward zero and pulls value toward brightness.
     */
    private int getColor() {
        float pos = getBarPos();
        hsv[0] = getHue();
        hsv[1] = getSat();
        hsv[1] *= (1 - pos);
        float v = getVal();
        float brightness = getBrightness();
        hsv[2] = v + pos * (brightness - v);
        return Color.HSVToColor(hsv);
    }

    /**
     * Maps x across the field to 0..360 degrees; 100 of a width of 400 gives 90.
     */
    final float getHue() {
        return (getSelectedX() / colorPickerImage.getMeasuredWidth()) * 360;
    }

    /**
     * Needs edgeParams and tinyBarParams set first, as setPositions does. touchRadius is an
     * integer division: two 60-pixel buttons give 120 / 3 = 40.
     */
    private void getMargin() {
        marginLeft = edgeParams.leftMargin;
        marginTop = edgeParams.topMargin;
        marginRight = edgeParams.rightMargin;
        marginBottom = edgeParams.bottomMargin;
        tinyBarMarginLeft = tinyBarParams.leftMargin;
        tinyBarMarginRight = tinyBarParams.rightMargin;
        edgeLimit = marginTop + edgeView.getMeasuredHeight();
        tinyBarLimit = container.getMeasuredHeight() - tinyBarView.getMeasuredHeight();
        touchRadius = (bgButton.getMeasuredWidth() + textColorButton.getMeasuredWidth()) / 3;
    }

    /**
     * In the top half, saturation rises from 0 at the top edge to 1 at the middle, and the bottom
     * half keeps it at 1. With height 200, y 50 gives 0.5.
     */
    final float getSat() {
        float selectedY = getSelectedY();
        float yMiddle = colorPickerImage.getMeasuredHeight() / 2;
        if (selectedY < yMiddle) {
            return selectedY / yMiddle;
        } else {
            return 1.0f;

        }
    }

    /**
     * Mirrors getSat: value is 1 in the top half, then falls from 1 at the middle to 0 at the
     * bottom, so y 150 of 200 gives 0.5.
     */
    final float getVal() {
        float selectedY = getSelectedY();
        float yMiddle = colorPickerImage.getMeasuredHeight() / 2;
        if (selectedY < yMiddle) {
            return 1.0f;
        } else {
            return 2.0f - selectedY / yMiddle;
        }
    }

    /**
     * The touch listener is set on the container, so every coordinate onTouch reads is relative to
     * it.
     */
    private void getViews() {
        colorPickerImage = (ImageView) findViewById(R.id.color_picker);
        bgButton = (ImageView) findViewById(R.id.custom_bg_button);
        edgeView = findViewById(R.id.colorpickerEdge);
        textColorButton = (ImageView) findViewById(R.id.custom_textcolor_button);
        container = (ViewGroup) findViewById(R.id.container);
        tinyBar = (ColorPickerTinyBar) findViewById(R.id.colorPickerTinyBar);
        barBgButton = (ImageView) findViewById(R.id.bar_custom_bg_button);
        tinyBarView = findViewById(R.id.colorPickerTinyBarView);
        container.setOnTouchListener(this);
    }

    private void updateTextButton() {
        updateSelectedColor();
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) textColorButton.getLayoutParams();
        layoutParams.leftMargin = (int) textX - textColorButton.getMeasuredWidth() / 2;
        layoutParams.topMargin = (int) textY - textColorButton.getMeasuredHeight() / 2;
        textColorButton.setLayoutParams(layoutParams);
    }

    /**
     * One bar button serves both handles; only its left margin changes, moving it to the selected
     * handle's bar position.
     */
    private void updateBarButton() {
        updateSelectedColor();
        if (bgSelected) {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) barBgButton.getLayoutParams();
            layoutParams.leftMargin = (int) barBgX - barBgButton.getMeasuredWidth() / 2;
            barBgButton.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams =
                    (FrameLayout.LayoutParams) barBgButton.getLayoutParams();
            layoutParams.leftMargin = (int) barTextX - barBgButton.getMeasuredWidth() / 2;
            barBgButton.setLayoutParams(layoutParams);
        }

    }

    /**
     * Falls linearly from 1 at the top of the field to 0 at the bottom; getColor blends value
     * toward it by the bar position.
     */
    final float getBrightness() {
        float selectedY = getSelectedY();
        float height = colorPickerImage.getMeasuredHeight();
        return 1.0f - selectedY / height;
    }

    private float getSelectedX() {
        return (bgSelected ? bgX : textX) - marginLeft;
    }

    private float getSelectedY() {
        return (bgSelected ? bgY : textY) - marginTop;
    }

    private float getBarX() {
        return (bgSelected ? barBgX : barTextX) - marginLeft;
    }


    /**
     * Only the selected handle's colour is stored and posted; arg1 of the message carries the
     * colour.
     */
    private void updateSelectedColor() {
        if (bgSelected) {
            bgColor = getColor();
            handler.sendMessage(Message.obtain(handler, 1, bgColor, 0));
        } else {
            textColor = getColor();
            handler.sendMessage(Message.obtain(handler, 2, textColor, 0));
        }
    }

    private void notifyChanged() {
        changeCount++;
        handler.sendMessage(Message.obtain(handler, 3, changeCount, 0));
    }


    public float getBgRatioX() {
        return toRatioX(bgX);
    }

    /**
     * bg and text are x, y ratios of the field, while barbg and bartext are ratios of the bar
     * width. Each of the three button updates recomputes and posts only the selected handle's
     * colour.
     */
    public void setPositions(float[] bg, float[] text, float barbg, float bartext) {
        edgeParams = (FrameLayout.LayoutParams) edgeView.getLayoutParams();
        tinyBarParams = (FrameLayout.LayoutParams) tinyBar.getLayoutParams();
        getMargin();
        bgX = (toViewX(bg[0]));
        bgY = (toViewY(bg[1]));
        textX = (toViewX(text[0]));
        textY = (toViewY(text[1]));
        barBgX = tinyBarToViewX(barbg);
        barTextX = tinyBarToViewX(bartext);
        updateBarButton();
        updateBgButton();
        updateTextButton();
        notifyChanged();
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTcColor() {
        return textColor;
    }

    /** The background handle's place, as setPositions takes it. */
    public float[] getBgRgb() {
        return new float[]{getBgRatioX(), getBgRatioY()};
    }

    /**
     * Text handle's place as field ratios, in the form setPositions takes for text.
     */
    public float[] getTcRgb() {
        return new float[]{getTextRatioX(), getTextRatioY()};
    }

    public float getBgRatioY() {
        return toRatioY(bgY);
    }

    public float getTextRatioX() {
        return toRatioX(textX);
    }

    public float getTextRatioY() {
        return toRatioY(textY);
    }

    /**
     * Ratio of the bar width, in the form setPositions takes for barbg.
     */
    public float getBarBgRatio() {
        return tinyBarToRatio(barBgX);
    }

    public float getBarTextRatio() {
        return tinyBarToRatio(barTextX);
    }

    /**
     * Returns true for every event, so the container keeps receiving the whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Handles are only picked in the field area; a touch in both boxes or in neither
                // keeps the previous selection.
                if (y <= edgeLimit) {
                    inPicker = true;
                    boolean bgInside = isInside(x, y, true);
                    boolean textInside = isInside(x, y, false);
                    if (bgInside && !textInside) {

                        bgSelected = true;
                    } else if (!bgInside && textInside) {
                        bgSelected = false;
                    }
                    if (bgSelected) {
                        bgButton.setBackgroundResource(R.drawable.custom_bg_button_move);//显示被
                        // 选中的状态
                        textColorButton.setBackgroundResource(
                                R.drawable.custom_textcolor_button_disable);
                        barBgButton.setBackgroundResource(R.drawable.custom_bg_button_enable);
                    } else {
                        bgButton.setBackgroundResource(R.drawable.custom_bg_button_disable);
                        textColorButton.setBackgroundResource(
                                R.drawable.custom_textcolor_button_move);//显示被选中的状态
                        barBgButton.setBackgroundResource(R.drawable.custom_textcolor_button_enable);
                    }
                }
                // A touch-down between edgeLimit and tinyBarLimit leaves inPicker as the last
                // gesture set it.
                if (y >= tinyBarLimit) {
                    inPicker = false;
                }
            // ACTION_DOWN has no break and falls through here, so the handle jumps to the
            // touch-down point at once.
            case MotionEvent.ACTION_MOVE:
                if (inPicker) {
                    // Clamps the point to the field's margins inside the container.
                    float minX = marginLeft;
                    float minY = marginTop;
                    float maxX = container.getMeasuredWidth() - marginRight;
                    float maxY = container.getMeasuredHeight() - marginBottom;
                    float tempX = x < minX ? minX : x;
                    tempX = tempX > maxX ? maxX : tempX;
                    float tempY = y < minY ? minY : y;
                    tempY = tempY > maxY ? maxY : tempY;
                    // A move whose point lies inside the other handle's box is dropped, so one
                    // handle's centre never enters the other's box.
                    if (bgSelected) {
                        if (!isInside(tempX, tempY, false)) {
                            bgX = (tempX);
                            bgY = (tempY);
                            updateBgButton();
                            updateBarButton();
                        }
                    } else {
                        if (!isInside(tempX, tempY, true)) {
                            textX = (tempX);
                            textY = (tempY);
                            updateTextButton();
                            updateBarButton();
                        }
                    }
                    // Posted even when the move was dropped.
                    notifyChanged();
                } else {
                    // Bar mode clamps only x, to the bar's margins; updateBarButton posts the new
                    // colour, but no change count is sent.
                    float minX = tinyBarMarginLeft;
                    float maxX = container.getMeasuredWidth() - tinyBarMarginRight;
                    float tempX = x < minX ? minX : x;
                    tempX = tempX > maxX ? maxX : tempX;
                    if (bgSelected) {
                        barBgX = tempX;
                    } else {
                        barTextX = tempX;
                    }
                    updateBarButton();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restores the normal look of the selected handle only.
                if (bgSelected) {
                    bgButton.setBackgroundResource(R.drawable.custom_bg_button_enable);
                } else {
                    textColorButton.setBackgroundResource(
                            R.drawable.custom_textcolor_button_enable);
                }
                break;
        }

        return true;
    }

    /**
     * Field initialisers run before the constructor body, so the handler exists before init runs.
     */
    Handler handler = new ColorPickerHandler(this);

    public void setCustomBgColorListener(CustomBgColorListener bgListener) {
        bgColorListener = bgListener;
    }

    public void setCustomTcColorListener(CustomTcColorListener tcListener) {
        tcColorListener = tcListener;
    }

}
