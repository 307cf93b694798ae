/*
 * Loads and shows an interstitial ad, either full screen through AdActivity or as a 300x250 popup.
 * The constructor checks the publisher id and fills AdServerSettings. loadAd sends a request
 * through AdServerAccess with this object as the response handler, and processResponse or
 * processError clear the loading flag and report to the AdListener. processResponse applies
 * control values from the ctl object, collects content strings from the ad array into adContent
 * and marks the ad ready, after which show opens it. The loading flag and adContent are read and
 * written under a shared lock, and ready is volatile.
 */
package com.fennelin.ecom.mads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.fennelin.ecom.mads.util.AdSdkBootstrap;
import com.fennelin.ecom.mads.util.ClickReporter;
import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd implements Ad, AdResponseHandler, AdWebView.AdClickListener {

    public enum AdSize {
        FULL_SCREEN, SIZE_300x250;
    };

    /**
     * Set by processResponse whatever the response holds, and never cleared here; show does
     * nothing while it is false.
     */
    private volatile boolean ready = false;
    private AdSize adSize = AdSize.FULL_SCREEN;
    private AdServerSettings settings;
    private Context context;
    private ArrayList<String> adContent;
    private boolean loading = false;
    /**
     * Guards only the loading flag and the adContent reference, not the contents of the list.
     */
    private Lock lock = new ReentrantLock();
    private AdPopupWindow popup;
    private AdServerAccess adServerAccess;
    private AdListener adListener;
    private String muid, mmid;
    private String ideaId = "";
    private String userAgent;
    /**
     * Carousel interval as the server sends it in carouselInterval; it is passed to AdPopupWindow
     * unchanged and stays 0 if never sent.
     */
    private int autoSwitchInterval;


    public InterstitialAd(Context context, AdSize adSize, String publisherId) {
        // Runs before the Activity check, so a non-Activity context still sets the application
        // context and starts the SDK.
        AdEnvironment.appContext = context.getApplicationContext();
        AdSdkBootstrap.init();
        // With a non-Activity context only a log line is written. Settings and context stay null,
        // so a later loadAd ends in processError, and show has no fallback context.
        if (!(context instanceof Activity)) {
            LogUtils
                    .i("InterstitialAd",
                            "AdView was initialized with a Context that wasn't an Activity.");
        } else {
            if (publisherId == null) {
                LogUtils.i("InterstitialAd",
                        "请传入publisherId");
                throw new IllegalArgumentException("请传入publisherId");
            }
            // Requires two digit groups joined by an underscore. For example, 123_45 splits below
            // into muid 123 and mmid 45.
            if (!publisherId.matches("^\\d{1,}_\\d{1,}$")) {
                LogUtils.i("InterstitialAd",
                        "publisherId格式出错，请确认publisherid" + publisherId);
                throw new IllegalArgumentException(
                        "publisherId格式出错，请确认publisherid");
            }

            this.context = context;
            if (SDKUtils.getContext() == null) {
                SDKUtils.setContext(context);
            }
            userAgent = SDKUtils.getUserAgent();
            settings = new AdServerSettings();
            final String[] id = publisherId.split("_");
            CrashReporter.setPublisherId(publisherId);
            this.muid = id[0];
            this.mmid = id[1];
            settings.addSetting("muid", id[0]);
            settings.addSetting("mmid", id[1]);

            // A null size keeps the FULL_SCREEN default. The sty setting sent to the server is 3
            // for full screen and 6 for 300x250.
            if (adSize != null) {
                this.adSize = adSize;
            }
            switch (this.adSize) {
                case FULL_SCREEN:
                    settings.addSetting("sty", "3");
                    break;
                case SIZE_300x250:
                    settings.addSetting("sty", "6");
                    break;
            }

        }

    }


    protected void requestAd(AdRequest adRequest) {
        if (isLoadingAd()) {
            // Don't request ad again if the ad is still loading.
            LogUtils.i("InterstitialAd",
                    "loadAd called while the ad is already loading.");
        } else {
            // Set before the branches below; both error branches clear it again through
            // processError.
            setLoading(true);
            if (settings != null) {
                if (adRequest != null) {
                    // 刷新配置
                    Map<String, String> requestMap = adRequest.getRequestMap();
                    settings.addSettings(requestMap);
                }
                if (SDKUtils.isOnline()) {


                    // cfgv carries the version from RandomInterstitialAdManager, and ideaid
                    // carries the value from setIdeaId, which is empty by default.
                    String url = settings.getRequestUrl()
                            + "&cfgv="
                            + RandomInterstitialAdManager.getVersion()
                            + "&ideaid=" + ideaId;
                    LogUtils.i("InterstitialAd", "START AdServer request");
                    // A new access object is made for each request, and its reference is kept so
                    // stopLoading can cancel it.
                    this.adServerAccess = new AdServerAccess(userAgent, this);
                    this.adServerAccess.execute(url);
                } else {
                    LogUtils.i("InterstitialAd",
                            "No network connection - not requesting ads.");
                    processError("No network connection.",
                            new Exception("No network connection"));
                }
            } else {
                LogUtils.w("InterstitialAd", "InterstitialAd has no settings.");
                processError("InterstitialAd has no settings.",
                        new Exception("InterstitialAd has no settings"));
            }
        }
    }

    public void dismiss() {
        // Only the popup used for 300x250 is closed here; a full-screen AdActivity is not touched.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }

    }

    public ArrayList<String> getAdContent() {
        lock.lock();
        try {
            // Returns the stored list itself. A caller holding an earlier result does not see a
            // later replacement unless it calls again.
            return adContent;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public AdListener getAdListener() {
        return this.adListener;
    }

    public int getAutoSwitchInterval() {
        return autoSwitchInterval;
    }

    @Override
    public boolean isReady() {
        return ready;

    }

    public boolean isShowing() {
        return popup != null ? popup.isShowing() : false;

    }

    protected boolean isLoadingAd() {
        lock.lock();
        try {
            return loading;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void loadAd() {
        // Sends a request with no extra parameters, so only the settings built in the constructor
        // apply.
        requestAd(null);
    }

    @Override
    public void onClick(String url) {
        if (adListener != null)
            adListener.onClick(this);

        StringBuilder clickUrl = new StringBuilder();
        // The added parameters all begin with &, so a url ending in ?id=1 becomes
        // ?id=1&view=2&muid=123&mmid=45.
        clickUrl.append(url).append("&view=2").append("&muid=").append(muid)
                .append("&mmid=").append(mmid);
        new ClickReporter().execute(clickUrl.toString());
        LogUtils.d("InterstitialAd", "[charge] " + clickUrl.toString());

    }

    @Override
    public void processError(String errorMessage, Throwable t) {
        // The message and throwable are not used here; only the loading flag and the listener are
        // touched.
        setLoading(false);
        if (adListener != null)
            adListener
                    .onFailedToReceiveAd(this);
    }

    @Override
    public void processResponse(String response) {
        setLoading(false);
        // Marked ready before parsing, so isReady is true even after an empty or malformed
        // response.
        ready = true;
        if (response != null && response.length() > 0) {
            try {
                final JSONObject json = new JSONObject(response);
                // opt returns null for a missing key, so each ctl value is applied only when
                // present.
                if (json.opt("ctl") != null) {
                    final JSONObject jsonObject = json.getJSONObject("ctl");

                    if (jsonObject != null) {

                        if (jsonObject.opt("reportbug") != null) {

                            CrashReporter.getInstance().setEnabled(
                                    jsonObject.getBoolean("reportbug"));
                        }
                        // Only the setting for the current size is read: carouselInterval for the
                        // popup and cis for full screen.
                        if (adSize == AdSize.SIZE_300x250) {

                            if (jsonObject.opt("carouselInterval") != null) {
                                try {
                                    // carouselInterval arrives as a string and is trimmed, so " 4
                                    // " becomes 4. A value that is not a number keeps the previous
                                    // interval.
                                    autoSwitchInterval = Integer.parseInt(jsonObject.getString("carouselInterval").trim());
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        } else if (adSize == AdSize.FULL_SCREEN) {

                            // 等待时长
                            if (jsonObject.opt("cis") != null) {
                                // Applied through a static call on AdConfig.DurationConfig rather
                                // than kept on this object.
                                AdConfig.DurationConfig.setDuration(
                                        jsonObject.getInt("cis"));

                            }

                        }

                    }

                }

                // getString throws when ad is missing, and the outer catch turns that into
                // processError. The string is then parsed again as a JSON array.
                final String ad = json.getString("ad");
                if (!TextUtils.isEmpty(ad)) {// 有广告
                    try {
                        final JSONArray adJsonArray = new JSONArray(ad);
                        if (adJsonArray != null) {
                            ArrayList<String> contents = new ArrayList<String>();
                            final int length = adJsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject childJsn = adJsonArray
                                        .getJSONObject(i);
                                final String imagePath = childJsn
                                        .optString("content");
                                // Entries without a non-empty content string are skipped, so the
                                // list can be shorter than the array.
                                if (!TextUtils.isEmpty(imagePath))
                                    contents.add(imagePath);
                            }
                            // Replaced for every parsed array, so an empty array clears the
                            // contents from an earlier response.
                            setAdContent(contents);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Success needs at least one content entry. An empty ad string, or one that fails
                // to parse, leaves adContent from an earlier response in place, and that list then
                // decides the result.
                if (adListener != null && this.getAdContent() != null && this.getAdContent().size() > 0)
                    adListener.onReceiveAd(this);
                else if (adListener != null) {
                    adListener.onFailedToReceiveAd(this);
                }
            } catch (JSONException e) {
                // The raw response is logged and reported before processError clears loading and
                // notifies the listener.
                LogUtils.e("InterstitialAd", response, e);
                CrashReporter.getInstance().reportThrowable(e);
                processError("[Interstitial] json format error!",
                        e);
            }
        } else {
            // A null or empty response reports failure directly; loading was already cleared
            // above.
            if (adListener != null)
                adListener
                        .onFailedToReceiveAd(this);
        }

    }

    public void setAdContent(ArrayList<String> adContent) {
        lock.lock();
        try {
            this.adContent = adContent;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setIdeaId(String ideaId) {
        this.ideaId = ideaId;
    }

    protected void setLoading(boolean loading) {
        lock.lock();
        try {
            this.loading = loading;
        } finally {
            lock.unlock();
        }
    }

    public void show() {
        show(context);
    }

    public void show(Context context) {
        if (isReady()) {

            // A null context falls back to the one from the constructor, which is null when that
            // was not an Activity.
            final Context mContext = context == null ? this.context : context;
            switch (adSize) {
                case FULL_SCREEN:
                    AdActivity.launchAdActivity(mContext, this);
                    break;
                case SIZE_300x250:
                    // Closes any popup still showing before a new one replaces the reference.
                    dismiss();
                    this.popup = new AdPopupWindow(mContext, this,
                            this.getAdContent(), this.autoSwitchInterval);
                    // The cast needs an Activity context; the popup is centred over that
                    // Activity's decor view.
                    this.popup.showAtLocation(((Activity) mContext).getWindow()
                            .getDecorView(), Gravity.CENTER, 0, 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void stopLoading() {
        if (this.adServerAccess != null) {
            // Only cancels the request object; the loading flag is not cleared here.
            this.adServerAccess.cancel(true);
        }
    }


}
