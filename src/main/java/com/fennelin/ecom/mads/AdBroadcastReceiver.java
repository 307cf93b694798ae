package com.fennelin.ecom.mads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennelin.ecom.mads.download.DownloadReporter;
import com.fennelin.ecom.mads.util.LogUtils;

/**
 * Hears apps being installed or replaced (AdEnvironment registers it), and logs them with the ad ids
 * the last download click recorded.
 */
class AdBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.i("AdBroadcastReceiver", intent.getAction() + " " + intent.getDataString()
                + " after the download of " + DownloadReporter.describe());
    }
}
