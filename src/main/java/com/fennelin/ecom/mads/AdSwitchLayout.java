package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.adapters.AdSwitchAdapter;
import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.StatisticsUtils;

import java.lang.ref.WeakReference;

/**
 * The banner of the mediation: it reads the publisher's config (AdSwitchManager) off the main thread,
 * picks a network by the rations' weights and lets its adapter ask for an ad. A network that has no ad
 * rolls over to the next ration; when none is left the banner hides and the listener hears
 * onFailedToReceiveAd. While attached, it switches networks every switchSeconds of the config.
 */
public class AdSwitchLayout extends RelativeLayout {

    public enum AdType {
        BANNER
    }

    public final WeakReference<Activity> activityReference;
    private final AdSwitchManager manager;
    private final String publisherId;
    private final Handler handler = new Handler();
    private final Runnable rotation = new RotateRunnable(this);
    private AdSwitchListener adSwitchListener;
    private AdSwitchAdapter adapter;
    private boolean hasWindow;
    /** Taken off its window: a config load that ends now rotates no more. */
    boolean detached;

    public AdSwitchLayout(Activity activity, AdType adType, String publisherId) {
        super(activity);
        this.publisherId = publisherId;
        activityReference = new WeakReference<Activity>(activity);
        AdEnvironment.appContext = activity.getApplicationContext();
        if (SDKUtils.getContext() == null) {
            SDKUtils.setContext(activity);
        }
        StatisticsUtils.init();
        manager = new AdSwitchManager(new WeakReference<Context>(activity), publisherId);
        new ConfigLoadTask(this).execute();
    }

    AdSwitchManager getManager() {
        return manager;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public AdSwitchListener getAdSwitchListener() {
        return adSwitchListener;
    }

    public void setAdSwitchListener(AdSwitchListener listener) {
        this.adSwitchListener = listener;
    }

    public boolean isHasWindow() {
        return hasWindow;
    }

    /** Picks a ration by weight and hands it to its adapter; the adapter schedules the next switch. */
    void rotate() {
        RationItem ration = manager.pickRation();
        StatisticsUtils.recordInvoke(0, 2, publisherId);
        if (ration == null) {
            noAd();
            return;
        }
        StatisticsUtils.recordSwitch(ration.getId(), 2, ration.getPublisherId());
        StatisticsUtils.saveToFile();
        handleRation(ration, true);
    }

    private void handleRation(RationItem ration, boolean isRollover) {
        try {
            adapter = AdSwitchAdapter.handle(this, ration, isRollover);
        } catch (Exception e) {
            CrashReporter.getInstance().reportThrowable(e);
            rollover(ration);
        }
    }

    /** The network of this ration had no ad: the next ration of the rollover list is asked. */
    public void rollover(RationItem failed) {
        RationItem next = manager.fallbackRation(failed);
        if (next == null) {
            manager.resetRollover();
            noAd();
        } else {
            handleRation(next, false);
        }
    }

    private void noAd() {
        LogUtils.i("AdSwitchLayout", "no network has an ad");
        setVisibility(View.GONE);
        if (adSwitchListener != null) {
            adSwitchListener.onFailedToReceiveAd();
        }
        if (hasWindow) {
            rotateThreadedDelayed();
        }
    }

    public void resetRollover() {
        manager.resetRollover();
    }

    /** The next switch, after switchSeconds: the config is read again off the main thread first. */
    public void rotateThreadedDelayed() {
        handler.removeCallbacks(rotation);
        handler.postDelayed(rotation, manager.getSwitchSeconds() * 1000L);
    }

    /** Shows the view of the network that has an ad. */
    public void pushSubView(View view) {
        if (view.getParent() != this) {
            addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setVisibility(View.VISIBLE);
    }

    /** Removes, after delay ms, every network view but the one kept. */
    public void removeViews(View keep, long delay) {
        handler.postDelayed(new RemoveViewsRunnable(this, keep), delay);
    }

    void removeAllBut(View keep) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != keep) {
                removeViewAt(i);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hasWindow = true;
        detached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hasWindow = false;
        detached = true;
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.destroy();
        }
    }
}
