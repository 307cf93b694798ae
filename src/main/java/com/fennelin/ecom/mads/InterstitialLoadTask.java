/*
 * Runs on the InterstitialAdSwitch scheduler thread to choose and start one interstitial ad. It
 * makes sure the RandomInterstitialAdManager config is loaded, sorts entries by eCPM, picks one,
 * records statistics, builds the adapter and stores it in the owner. A listener relays adapter
 * events to the owner's listener while keeping owner.adReady and the screen orientation in step.
 * The adapter is then handed through the owner's handler to AdMessageHandler for loading. When no
 * entry is picked or adapter setup throws, onFailedToReceiveAd is posted on that handler.
 */
package com.fennelin.ecom.mads;

import android.content.Context;

import com.fennelin.ecom.mads.adapters.InterstitialAdAdapter;
import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.StatisticsUtils;

class InterstitialLoadTask implements Runnable {
    InterstitialAdSwitch owner;
    Context context;
    /**
     * When true, onReceiveAd shows the ad at once; showAdSync sets it.
     */
    boolean showWhenReady;
    private String publisherId;
    
    public InterstitialLoadTask(String pid, Context ctx, InterstitialAdSwitch owner) {
        this(pid, ctx, owner, false);
    }
    
    public InterstitialLoadTask(String pid, Context ctx, InterstitialAdSwitch handler, boolean showWhenReady) {
        this.publisherId = pid;
        this.context = ctx;
        this.owner = handler;
        this.showWhenReady = showWhenReady;
    }
    
    @Override
    public void run() {
        // Cleared first so isAdReady stays false for the whole load, even if an earlier ad was
        // ready.
        owner.adReady = false;
        RandomInterstitialAdManager manager = RandomInterstitialAdManager.getInstance(context, publisherId);
        if (!manager.isReady()) {
            manager.loadConfig();
        }
        manager.sortByEcpm();
        AdInfo randomed = manager.pickRation();
        // Records an invoke before the pick result is known, so empty picks are counted too; the
        // second argument matches the one passed to recordSwitch.
        StatisticsUtils.recordInvoke(0, 6, publisherId);
        // A null pick means no entry was available and leads to the failure branch below.
        if (randomed != null) {
            StatisticsUtils.recordSwitch(randomed.getId(), 6, randomed.getPublisherId());
            StatisticsUtils.saveToFile();
            try {
                // 获取广告适配器
                InterstitialAdAdapter adapter = InterstitialAdAdapter.getAdapter(context, publisherId, randomed);
                // Stored before the listener is set, so callbacks can read owner.adapter to check
                // its class.
                owner.adapter = adapter;

                adapter.setRandomInterstitialAdListener(new InterstitialAdSwitchListener() {
                    @Override
                    public void onAdDismiss() {
                        owner.adReady = false;
                        if (owner.getInterstitialAdSwitchListener() != null) {
                            owner.getInterstitialAdSwitchListener().onAdDismiss();
                        }
                        
                        // Orientation is restored except for adapters whose simple class name is
                        // GDTInterstitialAdapter, matching the lock skip in onShowAd.
                        if(owner.adapter != null && !(owner.adapter.getClass().getSimpleName().equals("GDTInterstitialAdapter"))){
                            owner.restoreOrientation();
                        }
                    }

                    @Override
                    public void onClick() {
                        if (owner.getInterstitialAdSwitchListener() != null) {
                            owner.getInterstitialAdSwitchListener().onClick();
                        }
                    }

                    @Override
                    public void onFailedToReceiveAd() {
                        owner.adReady = false;
                        if (owner.getInterstitialAdSwitchListener() != null) {
                            owner.getInterstitialAdSwitchListener().onFailedToReceiveAd();
                        }
                    }

                    @Override
                    public void onReceiveAd() {
                        // Set before showWhenReady triggers showAd, because showAd shows only when
                        // adReady is true; showAd then clears it again.
                        owner.adReady = true;
                        if (showWhenReady) {
                            owner.showAd(context);
                        }
                        if (owner.getInterstitialAdSwitchListener() != null) {
                            owner.getInterstitialAdSwitchListener().onReceiveAd();
                        }
                    }

                    @Override
                    public void onShowAd() {
                        if (owner.getInterstitialAdSwitchListener() != null) {
                            owner.getInterstitialAdSwitchListener().onShowAd();
                        }
                        
                        if(owner.adapter != null && !(owner.adapter.getClass().getSimpleName().equals("GDTInterstitialAdapter"))){
                            owner.lockOrientation();
                        }
                    }
                });
                // 加载广告
                owner.handler.obtainMessage(1, adapter).sendToTarget();
            } catch (Throwable e) {
                // On an exception adReady stays false and the listener is told the load failed.
                CrashReporter.getInstance().reportThrowable(e);
                LogUtils.e("InterstitialAdSwitch", "Load ad failed!", e);
                // The listener is checked now but called later on the handler thread, where
                // getInterstitialAdSwitchListener is read again.
                if (owner.getInterstitialAdSwitchListener() != null) {
                    owner.postToHandler(new Runnable() {
                        @Override
                        public void run() {
                            owner.getInterstitialAdSwitchListener().onFailedToReceiveAd();
                        }
                    });
                }
            }
        } else {
            // Same failure reporting as the catch block, without a crash report.
            owner.adReady = false;
            if (owner.getInterstitialAdSwitchListener() != null) {
                owner.postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        owner.getInterstitialAdSwitchListener().onFailedToReceiveAd();
                    }
                });
            }
        }   
    }

}
