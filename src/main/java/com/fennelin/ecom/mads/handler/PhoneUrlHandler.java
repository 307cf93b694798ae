package com.fennelin.ecom.mads.handler;

import android.content.Intent;

/**
 * Opens the dialer on the ad's number (action type 3).
 */
public class PhoneUrlHandler extends WebUrlHandler {

    @Override
    String action() {
        return Intent.ACTION_DIAL;
    }
}
