/*
 * Runs an Ad's loading as a Runnable on whatever thread executes it. A null ad does nothing, and
 * any Exception from loadAd is reported to CrashReporter and logged instead of propagating.
 */
package com.fennelin.ecom.mads;

import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.LogUtils;

/**
 * 广告加载类
 */
public class AdLoader implements Runnable {
    
    private Ad ad;
    
    public AdLoader(Ad ad) {
        this.ad = ad;
    }
    
    @Override
    public void run() {
        if (ad != null) {
            try {
                //启动广告加载
                ad.loadAd();
            } catch (Exception pokemon) {
                CrashReporter.getInstance().reportThrowable(pokemon);
                LogUtils.d("AdLoader", pokemon.getMessage());
            }
        }
    }

}
