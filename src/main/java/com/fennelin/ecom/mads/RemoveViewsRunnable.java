package com.fennelin.ecom.mads;

import android.view.View;

/**
 * Drops the views of earlier networks once the new one shows.
 */
class RemoveViewsRunnable implements Runnable {
    final AdSwitchLayout layout;
    final View keep;

    RemoveViewsRunnable(AdSwitchLayout layout, View keep) {
        this.layout = layout;
        this.keep = keep;
    }

    @Override
    public void run() {
        layout.removeAllBut(keep);
    }
}
