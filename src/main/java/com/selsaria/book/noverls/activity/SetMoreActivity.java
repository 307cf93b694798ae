/*
 * Shows a settings screen with a version label built from the distribution channel and six
 * buttons. onCreate picks a normal or large layout, then initViews fills the label and sets the
 * debug badge, then bindClickListeners sends all six buttons to the single onClick handler.
 * onClick either closes with a transition, checks for an update, opens the disclaimer screen,
 * opens the store page, opens feedback or shares the main view. Every case except back records a
 * stats event first.
 */
package com.selsaria.book.noverls.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.ActivityStack;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.application.ServiceLocator;
import com.selsaria.book.noverls.utils.AppConfig;
import com.selsaria.book.noverls.utils.ChannelHelper;
import com.selsaria.book.noverls.utils.ShareUtil;
import com.selsaria.book.noverls.utils.StatsUtil;
import com.selsaria.book.noverls.utils.UiUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

public class SetMoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens this screen from the given activity through the shared activity stack, so the opening
     * transition is applied.
     */
    public static void start(Activity aty) {
        Intent intent = new Intent();
        intent.setClass(aty, SetMoreActivity.class);

        ActivityStack.getInstance().startActivityWithTransition(aty, intent);
    }

    private TextView         versionText;
    ImageView                debugBadge;

    private void checkUpdate() {
        // The listener is registered before update is called, so the result of this check reaches
        // it.
        UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
        UmengUpdateAgent.update(self);
    }

    @Override
    protected void initViews() {
        versionText = (TextView) findViewById(R.id.versionText);
        debugBadge = (ImageView) findViewById(R.id.debugBadge);
        // The badge shows only while the application-wide flag is set; GONE also frees the badge's
        // layout space.
        debugBadge.setVisibility(BookApplication.enabled ? View.VISIBLE : View.GONE);

        // fall back to the built-in value when no channel is available
        String chanel;
        if (ChannelHelper.getChannelId() != null)
            chanel = ChannelHelper.getChannelId();
        else
            chanel = AppConfig.channelCode;

        versionText.setText("当前版本:" + chanel);
    }

    @Override
    protected void bindClickListeners() {

        findViewById(R.id.bkBtn).setOnClickListener(this);

        findViewById(R.id.checkBtn).setOnClickListener(this);

        findViewById(R.id.disclaimerBtn).setOnClickListener(this);
        findViewById(R.id.goodBtn).setOnClickListener(this);
        findViewById(R.id.umBackBtn).setOnClickListener(this);

        findViewById(R.id.shareBtn).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bkBtn:
                finishWithTransition();
                break;

            case R.id.checkBtn:
                StatsUtil.onEvent(self, "set_check_new");
                checkUpdate();
                break;

            case R.id.disclaimerBtn:
                StatsUtil.onEvent(self, "set_disclaimer");
                DisclaimerActivity.start(self);
                break;

            case R.id.goodBtn:
                StatsUtil.onEvent(self, "set_good");
                // If no installed app handles the market scheme, startActivity throws; the catch
                // only prints the trace, so the screen stays open.
                try {
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse("market://details?id=com.selsaria.book.noverls"));
                    startActivity(marketIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.umBackBtn:
                StatsUtil.onEvent(self, "set_umback");
                new FeedbackAgent(self).startFeedbackActivity();
                break;

            case R.id.shareBtn:
                StatsUtil.onEvent(self, "set_share");
                // The share helper receives the view with id main as its source.
                ShareUtil.share(self, findViewById(R.id.main));
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews and bindClickListeners, because their
        // findViewById calls would otherwise return null and the setVisibility or
        // setOnClickListener calls would throw.
        setContentView(ServiceLocator.getInstance().isLargeLayout() ? R.layout.setmore_activity_large
                : R.layout.setmore_activity);
        UiUtils.initStatusBar(self);
        initViews();
        bindClickListeners();
    }

}
