package com.selsaria.book.noverls.ui.account;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

/**
 * An overlay telling of a newer version (its title and what changed); its button closes it and
 * goes on to the listener.
 */
public class UpdateDialog extends FrameLayout implements View.OnClickListener {

    private final View.OnClickListener listener;

    public UpdateDialog(Activity activity, View.OnClickListener listener, String title, String content) {
        super(activity);
        this.listener = listener;
        setBackgroundColor(Color.parseColor("#99000000"));
        inflate(activity, R.layout.view_update_dialog, this);
        ((TextView) findViewById(R.id.updateTitle)).setText(title);
        ((TextView) findViewById(R.id.updateContent)).setText(content);
        findViewById(R.id.bnUpdateClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setVisibility(View.GONE);
        listener.onClick(v);
    }
}
