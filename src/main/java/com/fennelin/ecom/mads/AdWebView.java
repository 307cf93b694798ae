/*
 * WebView that shows ad HTML: it stays GONE until a page finishes, then becomes visible and calls
 * the ad listener's onShowAd. Each loadData call schedules a LoadTimeoutTask that starts polling
 * progress after ten seconds and stops the load once progress keeps stalling. Link clicks go to
 * the click listener. When the URL carries a t parameter, they also go to a UrlHandler that
 * UrlHandlerFactory picks from the e and ot parameters, and that handler's result decides whether
 * the WebView loads the link itself.
 */
package com.fennelin.ecom.mads;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennelin.ecom.mads.download.DownloadReporter;
import com.fennelin.ecom.mads.handler.UrlHandler;
import com.fennelin.ecom.mads.handler.UrlHandlerFactory;
import com.fennelin.ecom.mads.util.CompatUtils;
import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.StringUtils;

/**
 * 广告WebView
 */
public class AdWebView extends WebView implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * 广告点击监听器
	 */
	public interface AdClickListener {

		/**
		 * 
		 * 广告点击回调接口
		 * 
		 * @param url
		 *            点击的URL
		 */
		void onClick(String url);
	}

	/**
	 * 轮询页面加载进度，进度连续停滞10次后停止加载
	 */
	public static class LoadTimeoutTask implements Runnable {
		boolean running;
		final AdWebView webView;
		int lastProgress;
		int stalledCount;

		public LoadTimeoutTask(AdWebView webView) {
			this.webView = webView;
			lastProgress = 0;
			stalledCount = 0;
			running = true;
		}

		@Override
		public void run() {
			// Polls once a second through the view's current timeoutHandler. stalledCount is not
			// reset when progress moves, so it counts ten unchanged polls in total, not ten in a
			// row. If progress sits at 30, the first poll sees 30 against 0, the next ten polls
			// count 1 through 10, and stopLoading runs on the eleventh poll, about 20 seconds
			// after loadData.
			int progress = webView.getProgress();
			if (progress == 100 || !running) {
				LogUtils.d("TimeOutRunnable", !running ? "TimeOutRunnable: Cancelled."
						: "TimeOutRunnable: Finished loading.");
			} else {
				if (lastProgress == progress) {
					stalledCount++;
					if (stalledCount == 10) {
						try {
							LogUtils.w("TimeOutRunnable", "TimeOutRunnable: Timeout reached!");
							webView.stopLoading();
						} catch (Exception e) {
							CrashReporter.getInstance().reportThrowable(e);
							LogUtils.e("AdWebView", "TimeOutRunnable caught exception", e);
						}
						// Returning without reposting ends the polling for this load.
						return;
					}
				}
				lastProgress = progress;
				webView.timeoutHandler.postDelayed(this, 1000);
			}
		}
	}

	AdListener adListener;

	AdClickListener adClickListener;
	boolean pageLoaded;

	Context context;
	Handler timeoutHandler;

	private LoadTimeoutTask timeoutRunnable;
	WebChromeClient chromeClient = new WebChromeClient() {

		// Returning false lets the WebView handle the alert in its default way; here the message
		// is only logged.
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			LogUtils.d("AdWebView", message);
			return false;
		}

	};
	WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onLoadResource(WebView view, String url) {
			LogUtils.d("AdWebView", "load resource:" + url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs for every page the WebView reports finished, so onShowAd can fire more than
			// once on one view.
			pageLoaded = true;
			view.setVisibility(View.VISIBLE);
			if (adListener != null) {
				adListener.onShowAd();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			LogUtils.d("AdWebView", "error:" + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The click listener hears about every link, even ones that then fall back to normal
			// loading.
			if (adClickListener != null) {
				adClickListener.onClick(url);
			}


			Uri uri = Uri
					.parse(url);
			String tString = uri.getQueryParameter("t");
			// Without a non-blank t parameter, returning false lets the WebView load the URL
			// itself.
			if (tString == null || "".equals(tString.trim())) {
				return false;
			}
			// e is accepted only as "1", "2" or "3", and ot only as "1" or "2"; any other value
			// leaves the default 1. For "?t=abc&e=2&ot=5" the handler gets type 2 and ot 1.
			int extraOnclickType = 1;
			try {
				String ext1 = uri.getQueryParameter("e");
				if (!StringUtils.isEmpty(ext1)
						&& ("1".equals(ext1.trim()) || "2".equals(ext1
								.trim()) || "3".equals(ext1.trim()))) {
					extraOnclickType = Integer.parseInt(ext1);
				}
			} catch (Exception e) {
				CrashReporter.getInstance().reportThrowable(e);
			}
			int ot = 1;
			try {
				String ot_temp = uri
						.getQueryParameter("ot");
				if (!StringUtils.isEmpty(ot_temp)
						&& ("1".equals(ot_temp.trim())|| "2".equals(ot_temp
								.trim()))) {
					ot = Integer
							.parseInt(uri
									.getQueryParameter("ot"));
				}
			} catch (Exception e) {
				CrashReporter.getInstance().reportThrowable(e);
			}
			
			if(extraOnclickType ==2){
				String adId = uri.getQueryParameter("ideaid");
				String packageName = uri.getQueryParameter("pn");
				String mme = uri.getQueryParameter("mmid");
				String mlid = uri.getQueryParameter("muid");
				// mmid and muid are recorded even when neither ideaid nor pn is present.
				DownloadReporter.recordIds(mme, mlid);
				if(!TextUtils.isEmpty(adId) || !TextUtils.isEmpty(packageName)){
                    // Length of t before anything is appended. With t "abc", ideaid 7 and no pn,
                    // the result is "abc?&fennelin_adId=7&fennelin_pkNname=&fennelin_length=3".
                    int length = tString.length();
                    tString = new StringBuffer(tString).append("?").append("&").append("fennelin_adId").append("=").append((adId == null)? "":adId).append("&")
                            .append("fennelin_pkNname").append("=").append((packageName == null)? "":packageName).append("&").append("fennelin_length").append("=").append(length).toString();
                }
			}
			
			UrlHandler urlHandler = UrlHandlerFactory.create(extraOnclickType, ot);
			// The handler receives t rather than the clicked URL, and its boolean becomes this
			// method's answer on whether the WebView skips loading the URL.
			boolean result = urlHandler.shouldOverrideUrlLoading(context, Uri.parse(tString), view);
			return result;

		}

	};

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AdWebView(Context context) {
		super(context);
		if (CompatUtils.shouldUseSoftwareLayer()) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Kept so click handling can pass it to the URL handlers.
		this.context = context;
		initialize(context);
	}

	private void initialize(Context context) {
		SDKUtils.setContext(getContext());
		// Settings are skipped in the layout editor, where isInEditMode is true.
		if(!isInEditMode()){
			getSettings().setPluginState(WebSettings.PluginState.ON);
			// The app cache is capped at 1024*1024 bytes. LOAD_CACHE_ELSE_NETWORK serves any
			// cached copy, even an expired one, before going to the network.
			getSettings().setAppCacheMaxSize(1024*1024);
			getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			getSettings().setAppCacheEnabled(true);
			getSettings().setUseWideViewPort(false);
			getSettings().setLoadWithOverviewMode(false);
			getSettings().setJavaScriptEnabled(true);
			getSettings().setSupportZoom(false);
			getSettings().setBuiltInZoomControls(false);
		}
		

		setScrollContainer(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.TRANSPARENT);

		pageLoaded = false;
		if (!isInEditMode()) {
		}
		setWebViewClient(webViewClient);
		setWebChromeClient(chromeClient);

		// Hidden until onPageFinished makes it visible, so a partly loaded ad is not shown.
		setVisibility(View.GONE);
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		pageLoaded = false;

		// The task is created once; each later load drops any pending poll and resets its counters.
		if (timeoutRunnable == null) {
			timeoutRunnable = new LoadTimeoutTask(this);
		} else {
			if (timeoutHandler != null) {
				timeoutHandler.removeCallbacks(timeoutRunnable);
			}
			timeoutRunnable.lastProgress = 0;
			timeoutRunnable.stalledCount = 0;
		}

		// Runnable that polls webview progress to check page loaded
		timeoutHandler = new Handler();
		// new Handler() binds to the calling thread's Looper, so loadData must run on a thread
		// that has one, such as the main thread. The task then reposts itself through this latest
		// handler.
		timeoutHandler.postDelayed(timeoutRunnable, 10 * 1000);

		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void onGlobalLayout() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAdClickListener(AdClickListener adClickListener) {
		this.adClickListener = adClickListener;
	}

	/**
	 * 为当前WebView设置监听器
	 */
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

}
