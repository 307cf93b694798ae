package com.selsaria.book.noverls.ui.account.zhanghao;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ticks the resend countdown of the code screen for binding a new phone once a second.
 */
class VerificationHandler extends Handler {

    private final ActivityRebindByVerification_code activity;

    VerificationHandler(ActivityRebindByVerification_code activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.startCountdown();
    }
}
