/*
 * Drives a font-size stepper: two buttons move the size by 2 within 16–80, refresh the label and
 * button checks, and notify the FontChangeListener only when the value really changed. setFontSize
 * called from outside updates the view without notifying.
 */
package com.selsaria.book.noverls.ui.read;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.cydevex.ui.widget.ImageViewWithCheck;

import com.selsaria.book.noverls.R;

public class ViewFontSet extends BaseReadView implements View.OnClickListener {

    public ViewFontSet(Context context) {
        super(context);
        init(context);
    }

    public ViewFontSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private ImageViewWithCheck addButton;
    private ImageViewWithCheck subButton;
    private TextView fontText;

    private void refreshFontView() {
        // At a bound the matching button is checked; otherwise at most one checked button is
        // cleared per call, the add button first.
        if (this.size == 80) {
            addButton.setChecked(true);
        } else if (size == 16) {
            subButton.setChecked(true);
        } else if (addButton.isChecked()) {
            addButton.setChecked(false);
        } else if (subButton.isChecked()) {
            subButton.setChecked(false);
        }
        fontText.setText(Integer.valueOf(size).toString() + "号");
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_font_set, this, true);

        addButton = (ImageViewWithCheck) findViewById(R.id.bnFontAdd);
        addButton.setOnClickListener(this);
        subButton = (ImageViewWithCheck) findViewById(R.id.bnFontSub);
        subButton.setOnClickListener(this);

        fontText = (TextView) findViewById(R.id.textFont);
    }

    private void increaseFont() {
        if (setFontSize(size + 2)) {
            if (fontChangeListener != null) {
                fontChangeListener.onFontSizeChange(size);
            }
        }
    }

    private void decreaseFont() {
        if (setFontSize(size - 2)) {
            if (fontChangeListener != null) {
                fontChangeListener.onFontSizeChange(size);
            }
        }
    }

    public boolean setFontSize(int size) {
        // Clamps before comparing; for example, 82 becomes 80 and 15 becomes 16, so a press at a
        // bound returns false and sends no callback.
        if (size > 80) {
            size = 80;
        } else if (size <= 16) {
            size = 16;
        }
        if (this.size == size) {
            return false;
        }
        this.size = size;
        refreshFontView();
        return true;
    }

    public int getFontSize() {
        return size;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bnFontAdd) {
            increaseFont();
        } else if (id == R.id.bnFontSub) {
            decreaseFont();
        }
    }

    /**
     * Starts at 0, so the label stays unset until the first setFontSize.
     */
    private int size;

    private FontChangeListener fontChangeListener;

    public void setOnFontChangedListener(FontChangeListener listener) {
        fontChangeListener = listener;
    }

}
