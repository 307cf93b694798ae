/*
 * Opens a given URL in a WebView, with a title in the navigation bar and a fixed footer offering
 * to install a news app. start passes the url and title as extras, and onCreate reads them,
 * decodes the footer icon and calls initViews, which configures the WebView and starts loading.
 * onDestroy stops and destroys the WebView.
 */
package com.selsaria.book.noverls.ui.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.ui.widget.NavigationBar;

public class ActivityRecreationWebView extends Activity implements View.OnClickListener {

	private static String urlKey = "url";
	private static String titleKey = "title";
	private WebView webView;
	private NavigationBar navBar;
	private String url;
	private String title;
	ProgressBar progressBar;

	private ViewJokeAndNewsFootView footView;

	private Bitmap appIcon;

	private void initViews() {
		this.navBar = (NavigationBar) findViewById(R.id.navBar);
		this.navBar.setTitle(this.title);
		this.navBar.getLeftBn().setOnClickListener(this);
		webView = (WebView) findViewById(R.id.eventWebView);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		this.footView = (ViewJokeAndNewsFootView) findViewById(R.id.newsDetailsBnDownLoad);
		this.footView.show();
		this.footView.setMessage("安装今日头条客户端看更多新闻");
		this.footView.setAppName("今日头条");
		this.footView.setAppId(11112L);
		this.footView.setAppIcon(appIcon);
		this.footView.setAppUrl("http://s.toutiao.com/UnvUG/");
		WebSettings settings = webView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Page events go to WebChromeHandler and WebViewHandler, each given this activity. The
		// page load starts only after all settings and handlers are in place.
		this.webView.setWebChromeClient(new WebChromeHandler(this));
		this.webView.setWebViewClient(new WebViewHandler(this));
		this.webView.loadUrl(this.url);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this be started from a context that is not an activity.
	 */
	public static void start(Context context, String url, String title) {
		Intent intent = new Intent(context, ActivityRecreationWebView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(urlKey, url);
		intent.putExtra(titleKey, title);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bnNavbarLeft:
			this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details_webview);
		Intent i = getIntent();
		this.url = i.getStringExtra(urlKey);
		this.title = i.getStringExtra(titleKey);
		// The icon must be decoded before initViews, which hands it to the footer.
		this.appIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.news_app_icon);
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		// The WebView is stopped and destroyed before super.onDestroy, and the field is cleared so
		// a repeated call does nothing.
		if (this.webView != null) {
			this.webView.stopLoading();
			this.webView.destroy();
			this.webView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
