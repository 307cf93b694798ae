package com.selsaria.book.noverls.ui.local_read;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsaria.book.noverls.R;

/**
 * A dimmed overlay with a spinner and a message, laid over a screen's root while it works.
 */
public class ProgressOverlay extends FrameLayout {

    private final TextView messageText;

    public ProgressOverlay(Context context) {
        super(context);
        setBackgroundResource(R.color.shelf_overlay);
        LayoutInflater.from(context).inflate(R.layout.view_local_overlay, this, true);
        messageText = (TextView) findViewById(R.id.overlayText);
        messageText.setText(R.string.shelf_importing);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }
}
