/*
 * Shows a URL in a full-window dialog built from a WebView, a thin progress bar and a bar of
 * navigation buttons. The constructor builds the views, loads the URL and then wires the
 * listeners. The stop button only exists after createNavButton has run with withStopButton true,
 * so that call must come before its listener is set. Page progress drives the progress bar. Page
 * start and finish swap the reload and stop buttons, and updateNavButtons keeps back and forward
 * enabled only when history allows. The open button hands the current page to another app and
 * closes the dialog.
 */
package com.fennelin.ecom.mads;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fennelin.ecom.mads.util.CrashReporter;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.SpriteUtils;

public class AdBrowserDialog extends Dialog {

	/**
	 * Held so listeners inside anonymous classes can dismiss this dialog.
	 */
	Dialog dialog = this;
	Context context;
	WebView webView;
	ProgressBar progressBar;
	private Button backButton;
	private Button forwardButton;
	Button reloadButton;
	private Button openButton;
	private Button closeButton;
	Button stopButton;

	/**
	 * Screen density multiplier read in the constructor; it scales both the button size and the
	 * progress bar height.
	 */
	private float density = 1f;
	/**
	 * Button edge length in density-independent units; at density 2 each button is 70 by 70
	 * pixels.
	 */
	private float baseButtonSize = 35f;

	public AdBrowserDialog(Context context, String url) {
		super(context);
		this.context = context;
		density = SDKUtils.getDensity();
		// A window feature must be requested before setContentView, which runs later in this
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setId(1);
		layout.setLayoutParams(new LayoutParams(FILL_PARENT, FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);

		webView = new WebView(context);
		webView.setId(2);
		// Weight 1 lets the WebView take all the height left over after the progress bar and
		// button bar are measured.
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				FILL_PARENT, FILL_PARENT, 1));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(true);
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 8 is View.GONE, so a new load that starts after an earlier one finished shows
				// the bar again.
				if (newProgress < 100 && progressBar.getVisibility() == 8) {
					progressBar.setVisibility(View.VISIBLE);
				}
				progressBar.setProgress(newProgress);
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}

		});
		progressBar = new ProgressBar(AdBrowserDialog.this.context, null,
				android.R.attr.progressBarStyleHorizontal);
		// Two density-independent pixels tall, for example 3 pixels at density 1.5.
		progressBar.setLayoutParams(new LayoutParams(FILL_PARENT,
				(int) (2f * density)));

		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setId(3);
		buttonBar.setLayoutParams(new LinearLayout.LayoutParams(
				FILL_PARENT, WRAP_CONTENT));
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.CENTER);
		buttonBar
				.setBackgroundDrawable(SpriteUtils
						.loadDrawable("assets/fennelin_ecom_mads_bg_down.png"));
		buttonBar.setGravity(Gravity.FILL);

		// Each button gets its own weight-1 wrapper, so the five slots share the bar width
		// equally. Only back and forward get disabled images, since they are the only buttons this
		// class disables.
		backButton = createButton(buttonBar, SpriteUtils.BACK_NORMAL,
				SpriteUtils.BACK_PRESSED, SpriteUtils.BACK_DISABLED);
		forwardButton = createButton(buttonBar, SpriteUtils.FORWARD_NORMAL,
				SpriteUtils.FORWARD_PRESSED, SpriteUtils.FORWARD_DISABLED);

		// This slot also holds the stop button, which createNavButton stores in stopButton.
		reloadButton = createNavButton(buttonBar, SpriteUtils.REFRESH_NORMAL,
				SpriteUtils.REFRESH_PRESSED, null, true);
		openButton = createButton(buttonBar, SpriteUtils.OPEN_NORMAL,
				SpriteUtils.OPEN_PRESSED, null);
		closeButton = createButton(buttonBar, SpriteUtils.CLOSE_NORMAL,
				SpriteUtils.CLOSE_PRESSED, null);
		layout.addView(webView);
		layout.addView(progressBar);
		layout.addView(buttonBar);
		setContentView(layout);
		// Makes the dialog window fill the screen and removes the default window background.
		getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		getWindow().setBackgroundDrawable(null);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goBack();
				// Refreshes the enabled states right after moving through history.
				updateNavButtons();
			}
		});
		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.goForward();
				updateNavButtons();
			}
		});
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.reload();
			}
		});

		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Sends the page currently shown, not the original URL, to whichever app
					// handles ACTION_VIEW. A failure, such as no matching app or a null URL making
					// Uri.parse throw, is reported and swallowed, and the dialog closes either
					// way.
					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
					context.startActivity(in);
				} catch (Exception e) {
					CrashReporter.getInstance().reportThrowable(e);
				}
				dialog.dismiss();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// stopButton is non-null here only because the reload slot was built with withStopButton
		// true.
		stopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.stopLoading();
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Reload and stop share one slot, so exactly one of them is visible: stop while
				// loading, reload after.
				reloadButton.setVisibility(View.VISIBLE);
				stopButton.setVisibility(View.GONE);
				updateNavButtons();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				reloadButton.setVisibility(View.GONE);
				stopButton.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same WebView and returns true, so navigation
				// stays inside the dialog instead of opening another app.
				view.loadUrl(url);
				return true;
			}
		});
		// Sets the initial button states before any page has finished; a fresh WebView has no
		// history, so back and forward start disabled.
		updateNavButtons();
	}

	public static Drawable createDrawable(int[] imgData) {
		return SpriteUtils.createSpriteDrawable(imgData);
	}

	/**
	 * Builds a button background from up to three sprite images. The normal entry lists
	 * -state_pressed, so it does not match a pressed, enabled button and the pressed image can
	 * show. When no disabled image is given, the normal image is reused for the disabled state.
	 */
	public static StateListDrawable createButtonDrawable(Context context,
			int[] normalRes, int[] pressedRes, int[] disabledRes) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { -android.R.attr.state_pressed,
				android.R.attr.state_enabled }, createDrawable(normalRes));
		if (pressedRes != null) {
			drawable.addState(new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }, createDrawable(pressedRes));
		}
		if (disabledRes != null) {
			drawable.addState(new int[] { -android.R.attr.state_enabled }, createDrawable(disabledRes));
		} else {
			drawable.addState(new int[] { -android.R.attr.state_enabled },
					createDrawable(normalRes));
		}
		return drawable;
	}

	Button createButton(LinearLayout buttonBar, int[] normalRes, int[] pressedRes, int[] disabledRes) {
		return createNavButton(buttonBar, normalRes, pressedRes, disabledRes, false);
	}

	/**
	 * Creates a square button of baseButtonSize times density inside a centered weight-1 wrapper,
	 * adds the wrapper to buttonBar and returns the button, not the wrapper. With withStopButton
	 * true, a hidden stop button of the same size joins that wrapper and is stored in stopButton.
	 */
	Button createNavButton(LinearLayout buttonBar, int[] normalRes,
			int[] pressedRes, int[] disabledRes, boolean withStopButton) {
		Button button = new Button(context);
		button.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (baseButtonSize * density), (int) (baseButtonSize * density)));
		button.setBackgroundDrawable(createButtonDrawable(context, normalRes,
				pressedRes, disabledRes));
		LinearLayout l = new LinearLayout(context);
		l.setLayoutParams(new LinearLayout.LayoutParams(WRAP_CONTENT,
				WRAP_CONTENT, 1));
		l.setGravity(Gravity.CENTER);
		l.addView(button);

		// the stop button shares this slot and stays hidden until a page starts loading
		if (withStopButton) {
			stopButton = new Button(context);
			stopButton.setLayoutParams(new LinearLayout.LayoutParams(
					(int) (baseButtonSize * density), (int) (baseButtonSize * density)));
			stopButton.setBackgroundDrawable(createButtonDrawable(context,
					SpriteUtils.STOP_NORMAL, SpriteUtils.STOP_PRESSED, null));
			l.addView(stopButton);
			stopButton.setVisibility(View.GONE);
		}
		buttonBar.addView(l);
		return button;
	}

	void updateNavButtons() {
		// Enabled states follow the WebView's own history, so back and forward grey out at either
		// end.
		backButton.setEnabled(webView.canGoBack());
		forwardButton.setEnabled(webView.canGoForward());
	}

}
