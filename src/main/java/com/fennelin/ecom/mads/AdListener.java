package com.fennelin.ecom.mads;

/**
 * What an Ad tells: an ad arrived or not, its page showed, it was clicked or dismissed.
 */
public interface AdListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);

    void onShowAd();

    void onClick(Ad ad);

    void onAdDismiss(Ad ad);
}
