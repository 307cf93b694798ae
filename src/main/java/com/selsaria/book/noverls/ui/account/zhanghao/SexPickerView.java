/*
 * A full-size overlay on a translucent dark background that inflates the sex-picker layout and
 * routes taps on its male and female rows to itself. setSex marks the current choice with a
 * checked icon, and a tap reports 1 or 2 to the listener from setListener. That listener must be
 * set before any tap, since onClick calls it directly.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

/**
 * An overlay with the two sexes, the current one marked; a tap on one tells the listener.
 */
public class SexPickerView extends FrameLayout implements View.OnClickListener {

    private final TextView male;
    private final TextView female;
    private SexPickListener listener;

    public SexPickerView(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#99000000"));
        inflate(context, R.layout.view_sex_picker, this);
        male = (TextView) findViewById(R.id.sexMale);
        female = (TextView) findViewById(R.id.sexFemale);
        male.setOnClickListener(this);
        female.setOnClickListener(this);
    }

    public void setListener(SexPickListener listener) {
        this.listener = listener;
    }

    public void setSex(int sex) {
        // Any value other than 1 or 2, such as 0, leaves both rows unchecked.
        male.setCompoundDrawablesWithIntrinsicBounds(sex == 1 ? R.drawable.sex_select_checked
                : R.drawable.sex_select_unchecked, 0, 0, 0);
        female.setCompoundDrawablesWithIntrinsicBounds(sex == 2 ? R.drawable.sex_select_checked
                : R.drawable.sex_select_unchecked, 0, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Any view other than male counts as female, because only the two rows carry this
        // listener.
        listener.onSexPicked(v == male ? 1 : 2);
    }
}
