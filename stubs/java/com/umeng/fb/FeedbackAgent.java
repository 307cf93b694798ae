package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for Umeng feedback (not served by a registry): there is no feedback service, so the
 * feedback screen opens nothing and nothing is sent.
 */
public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
