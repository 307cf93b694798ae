/*
 * A footer that offers to install one app: it shows a message and an icon, and a tap on its
 * install button queues a download of the configured app under the joke-and-news placement.
 * Callers fill it in through the setters. The id, name and url must be set before a tap, since
 * onClick passes them exactly as stored.
 */
package com.selsaria.book.noverls.ui.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.model.ad.AdDownloader;
import com.selsaria.book.noverls.model.ad.AdPosition;
import com.selsaria.book.noverls.model.ad.AdType;

public class ViewJokeAndNewsFootView extends FrameLayout implements View.OnClickListener {

    public ViewJokeAndNewsFootView(Context context) {
        super(context);
        inflateView(context);
    }

    public ViewJokeAndNewsFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public ViewJokeAndNewsFootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * All three constructors inflate the same layout into this frame and keep its message, icon,
     * button and container, so the setters work right after construction.
     */
    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_jokeandnews_foot, this, true);
        this.messageView = (TextView) findViewById(R.id.message);
        this.appIconView = (ImageView) findViewById(R.id.appIcon);
        this.installButton = (TextView) findViewById(R.id.bnInstallApp);
        this.footContainer = findViewById(R.id.footView);
        installButton.setOnClickListener(this);
    }

    /**
     * Only the inner container's visibility changes, and only from gone to visible. The frame
     * itself is left as is, and an invisible container stays invisible.
     */
    public void show() {
        if (this.footContainer.getVisibility() == View.GONE) {
            this.footContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The result of addTask is ignored, so tapping an app that is already queued gives no
        // feedback.
        AdDownloader.addTask(appId, appName, appUrl, AdPosition.kJokeAndNews, AdType.kTabYule);
    }

    public void setAppIcon(Bitmap icon) {
        this.appIconView.setImageBitmap(icon);
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }


    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setMessage(String msg) {
        this.messageView.setText(msg);
    }

    private TextView messageView;
    private ImageView appIconView;
    private TextView installButton;
    private View footContainer;
    /**
     * These stay 0 and null until the setters are called.
     */
    private long appId;
    private String appName;
    private String appUrl;

}
