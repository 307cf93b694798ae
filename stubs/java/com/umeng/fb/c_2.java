package com.umeng.fb;

import android.content.Context;

/**
 * Stand-in for Umeng's FeedbackAgent under its obfuscated name: c() syncs the replies (none come),
 * f() opens the feedback screen.
 */
public class c_2 extends FeedbackAgent {

    public c_2(Context context) {
        super(context);
    }

    public void c() {
    }

    public void f() {
        startFeedbackActivity();
    }
}
