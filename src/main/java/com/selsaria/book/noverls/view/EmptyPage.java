/*
 * Placeholder view holding an inflated icon and text line that turn into a spinner with loading
 * text when tapped. EmptyPageClickListener sets loading, starts the rotation and calls the
 * OnReLoadListener. While loading is true, EmptyPageTouchListener consumes touches, so no second
 * reload starts. The owner ends this state with stopLoading, which clears the rotation and shows
 * the hint again.
 */
package com.selsaria.book.noverls.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.utils.StringUtil;

public class EmptyPage extends RelativeLayout {
    static final Interpolator interpolator = new LinearInterpolator();

    Animation animation;
    /**
     * Last text given to setTextView. stopLoading shows a fixed default prompt instead when
     * StringUtil.isEmpty reports it empty.
     */
    private String hintText;
    /**
     * True from a reload tap until stopLoading.
     */
    boolean loading;
    OnReLoadListener reloadListener;

    ImageView imageView;
    TextView textView;

    public EmptyPage(Context context) {
        super(context);
        init(context);
    }

    public EmptyPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Rotation from 0 to 360 degrees over 600 ms, paced by the shared linear interpolator.
        this.animation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        this.animation.setInterpolator(interpolator);
        this.animation.setDuration(600);
        this.animation.setRepeatCount(-1);
        this.animation.setRepeatMode(1);
        View view = LayoutInflater.from(context).inflate(2130903151, null);
        this.imageView = (ImageView) view.findViewById(2131100062);
        this.textView = (TextView) view.findViewById(2131100063);
        // Match parent width, wrap height, centred vertically.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(view, params);
        // Both listeners sit on the inflated child, which is laid out at the full width of this
        // view.
        view.setOnTouchListener(new EmptyPageTouchListener(this));
        view.setOnClickListener(new EmptyPageClickListener(this));
    }

    public void stopLoading() {
        this.loading = false;
        this.imageView.clearAnimation();
        this.textView.setText(StringUtil.isEmpty(this.hintText) ? "点击重新加载" : this.hintText);
    }

    public void setOnReLoadListener(OnReLoadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void setTextView(String text) {
        this.hintText = text;
        this.textView.setText(text);
    }
}
