/*
 * Builds the request settings once in the constructor, then each loadAd sends them through a new
 * AdServerAccess, which answers through processResponse or processError. The response is read for
 * the crash-report switch and for the first ad's HTML. That HTML goes into the AdWebView child
 * before the AdListener hears of it. Clicks come back from the web view through onClick, which
 * tells the listener and fetches the charge URL. The same listener is handed to the web view, and
 * stopLoading and destroy cancel the running request.
 */
package com.fennelin.ecom.mads;

import android.app.Activity;
import android.util.Base64;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.util.ClickReporter;
import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * The own network's banner: asks the ad server (sty 2) for the publisher "muid_mmid" and shows the
 * first ad's HTML in an AdWebView. An answer without ad content is a failure for its listener.
 */
public class AdView extends RelativeLayout implements Ad, AdResponseHandler, AdWebView.AdClickListener {

    public enum AdViewType {
        BANNER
    }

    public final AdWebView webView;
    private final AdServerSettings settings;
    private final String userAgent;
    private final String muid;
    private final String mmid;
    /**
     * Sent as the ideaid parameter; kept non-null so the request never carries the text "null".
     */
    private String ideaId = "";
    private AdListener adListener;
    private AdServerAccess access;
    /**
     * Becomes true on the first server answer, whether or not it held an ad; a failed request or a
     * cancel leaves it as it was.
     */
    private boolean ready;

    public AdView(Activity activity, AdViewType type, String publisherId) {
        super(activity);
        // The first view created supplies the SDK context; later ones keep the one already set.
        if (SDKUtils.getContext() == null) {
            SDKUtils.setContext(activity);
        }
        userAgent = SDKUtils.getUserAgent();
        // A publisher id "1234_56" gives muid "1234" and mmid "56"; without an underscore mmid is
        // empty, and parts after the second are dropped.
        String[] id = publisherId.split("_");
        muid = id[0];
        mmid = id.length > 1 ? id[1] : "";
        settings = new AdServerSettings();
        settings.addSetting("muid", muid);
        settings.addSetting("mmid", mmid);
        settings.addSetting("sty", "2");
        webView = new AdWebView(activity);
        webView.setAdClickListener(this);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIdeaId(String ideaId) {
        this.ideaId = ideaId == null ? "" : ideaId;
    }

    @Override
    public void loadAd() {
        if (SDKUtils.isOnline()) {
            // A fresh task per load, kept in the field so stopLoading can cancel the latest one.
            access = new AdServerAccess(userAgent, this);
            // The config version and idea id are added on each load, so a later setIdeaId or
            // config change reaches the next request.
            access.execute(settings.getRequestUrl() + "&cfgv=" + AdSwitchManager.getVersion() + "&ideaid=" + ideaId);
        } else {
            // Offline, the failure reaches the listener at once, on the calling thread, and no
            // request is sent.
            processError("No network connection.", new Exception("No network connection"));
        }
    }

    @Override
    public void processResponse(String response) {
        ready = true;
        String content = null;
        try {
            JSONObject json = new JSONObject(response);
            JSONObject ctl = json.optJSONObject("ctl");
            // Only a present reportbug key switches the crash reporter; getBoolean throws on a
            // non-boolean value, which the catch below logs.
            if (ctl != null && ctl.opt("reportbug") != null) {
                CrashReporter.getInstance().setEnabled(ctl.getBoolean("reportbug"));
            }
            // The ad list is read as a string and parsed again, so an ad field holding a JSON
            // array or the text of one gives the same list.
            JSONArray ads = new JSONArray(json.getString("ad"));
            if (ads.length() > 0) {
                // Only the first ad is shown; a missing content field leaves content null.
                content = ads.getJSONObject(0).optString("content", null);
            }
        } catch (JSONException e) {
            CrashReporter.getInstance().reportThrowable(e);
            LogUtils.e("AdView", String.valueOf(response), e);
        }
        // Without a listener the ad is not loaded into the web view either.
        if (adListener == null) {
            return;
        }
        if (content == null || content.length() == 0) {
            adListener.onFailedToReceiveAd(this);
        } else {
            // Base64 of the UTF-8 bytes lets loadData take the HTML as it is, with no escaping of
            // characters such as '%' or '#'.
            webView.loadData(Base64.encodeToString(content.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),
                    "text/html; charset=utf-8", "base64");
            adListener.onReceiveAd(this);
        }
    }

    @Override
    public void processError(String errorMessage, Throwable t) {
        LogUtils.i("AdView", "no ad: " + errorMessage);
        if (adListener != null) {
            adListener.onFailedToReceiveAd(this);
        }
    }

    @Override
    public void onClick(String url) {
        if (adListener != null) {
            adListener.onClick(this);
        }
        // The click is reported whether or not a listener is set; the parameters are appended with
        // '&', so url must already carry a query string.
        new ClickReporter().execute(url + "&view=2&muid=" + muid + "&mmid=" + mmid);
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    @Override
    public void setAdListener(AdListener listener) {
        this.adListener = listener;
        // The web view gets the same listener, so both report to one receiver.
        webView.setAdListener(listener);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void stopLoading() {
        if (access != null) {
            access.cancel(true);
        }
    }

    /**
     * Cancels any running request before the web view is detached and destroyed.
     */
    public void destroy() {
        stopLoading();
        removeAllViews();
        webView.destroy();
    }
}
