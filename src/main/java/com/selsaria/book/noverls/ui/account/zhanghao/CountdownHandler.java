/*
 * Forwards each message it receives to updateCountdown of the one code screen it was built for.
 * Both constructors bind the handler to the main looper, so that update runs on the UI thread.
 */
package com.selsaria.book.noverls.ui.account.zhanghao;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ticks the resend countdown of the code screens (registering, finding the password) once a second.
 */
class CountdownHandler extends Handler {

    private final ActivityRegisterVerification_code register;
    private final ActivityFindPassByVerification_code findPassword;

    CountdownHandler(ActivityRegisterVerification_code activity) {
        super(Looper.getMainLooper());
        register = activity;
        findPassword = null;
    }

    CountdownHandler(ActivityFindPassByVerification_code activity) {
        super(Looper.getMainLooper());
        register = null;
        findPassword = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each constructor sets one screen field and nulls the other, so a null register means the
        // find-password screen.
        if (register != null) {
            register.updateCountdown();
        } else {
            findPassword.updateCountdown();
        }
    }
}
