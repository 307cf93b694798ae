/*
 * Counts show events reported to it as an AdListener and turns them into two one-time signals for
 * an AutoLoopListener. The first signal fires on the first show, and the second fires on the show
 * whose count equals totalCount. The other ad callbacks are ignored.
 */
package com.fennelin.ecom.mads;

class AdImpressionCounter implements AdListener {
    private int totalCount;
    private int shownCount;
    private AutoLoopListener autoLoopListener;

    AdImpressionCounter(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setAutoLoopListener(AutoLoopListener autoLoopListener) {
        this.autoLoopListener = autoLoopListener;
    }

    @Override
    public void onReceiveAd(Ad aAd) {

    }

    @Override
    public void onFailedToReceiveAd(Ad aAd) {

    }

    @Override
    public void onShowAd() {
        // With three ad pages the popup passes totalCount 5, so looping starts on the fifth show.
        // Later shows signal nothing, and shows before a listener is set are counted but never
        // signalled.
        shownCount++;
        if(autoLoopListener != null) {
            if(shownCount == totalCount) {
                autoLoopListener.enableAutoLoop();
            }
            if(shownCount == 1) {
                autoLoopListener.onAdShown();
            }
        }
    }

    @Override
    public void onClick(Ad aAd) {

    }

    @Override
    public void onAdDismiss(Ad aAd) {

    }
}
