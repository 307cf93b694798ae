package com.qq.e.ads.banner;

/**
 * Stand-in for Tencent GDT's banner listener: onNoAD when no ad comes, onADReceiv when one does,
 * onADClosed when the user closes it.
 */
public abstract class AbstractBannerADListener {

    public abstract void onNoAD(int code);

    public abstract void onADReceiv();

    public void onADClosed() {
    }
}
