/*
 * Shows HTML ads as pages of a ViewPager inside a transparent, non-focusable popup, framed by a
 * drawn shadow and topped by a close button. The constructor calls setupContent, which sizes the
 * pager by screen density and builds the shadow image whose size becomes the popup size. It also
 * creates one AdWebView per HTML string, plus wrap-around copies when there are several. A single
 * AdImpressionCounter shared by all pages turns on auto-looping and reports the first show, while
 * page selection reports further shows for real pages only. dismiss notifies the ad's listener and
 * tears down the views, web views and listeners.
 */
package com.fennelin.ecom.mads;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fennelin.ecom.mads.util.CompatUtils;
import com.fennelin.ecom.mads.util.LogUtils;
import com.fennelin.ecom.mads.util.SDKUtils;
import com.fennelin.ecom.mads.util.SpriteUtils;

import java.util.ArrayList;

public class AdPopupWindow extends PopupWindow {
    /**
     * Pager pages, including the two wrap-around copies when there are several ads; set to null by
     * dismiss.
     */
    ArrayList<AdWebView> adWebViews;
    RelativeLayout container;
    Context context;

    /**
     * Created in createWebViews only when there is at least one HTML string, and shared by every
     * page.
     */
    private AdImpressionCounter listener;
    /**
     * Switch interval for the pager, applied only when greater than zero.
     */
    private int interval;

    private Ad ad;
    
    public AdPopupWindow(Context context, Ad ad, ArrayList<String> adHtml, int inv) {
        super();
        this.context = context;
        this.interval = inv;
        this.ad = ad;
        // Not focusable, so the window underneath keeps key focus.
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setupContent(context, ad, adHtml);
    }

    /**
     * Popup width and height in pixels, chosen by screen density.
     */
    public static int[] getPopupSize() {
    	// Example: a densityDpi of 320 (DENSITY_XHIGH) gives 600 by 500, and 240 (DENSITY_HIGH)
    	// gives 450 by 380. Anything below 240 keeps 300 by 250.
    	int width = 300;
        int height = 250;
        int densityDpi = SDKUtils.getDensityDpi(); 
        if (densityDpi >= 400) {
        	width = 900;
        	height = 750;
        } else if (densityDpi >= DisplayMetrics.DENSITY_XHIGH) {
        	width = 600;
        	height = 500;
        } else if (densityDpi >= DisplayMetrics.DENSITY_HIGH) {
            width = 450;
        	height = 380;
        }
        return new int[]{width, height};
    }

    /**
     * Draws a rounded frame around an area of the given size, with a blurred outer shadow.
     */
    private static Bitmap createShadowBitmap(Context aContext, int aW, int aH) {
        DisplayMetrics metrics = aContext.getResources().getDisplayMetrics();
        // At density 2 this gives a 10-pixel blur, a 10-pixel corner radius and a 4-pixel frame
        // thickness.
        int shadowWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, metrics);
        int shadowSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, metrics);

        float[] roundRectOuter = new float[8];
        for (int i = 0; i < 8; i++) {
            roundRectOuter[i] = cornerRadius;
        }
        RoundRectShape roundRectShape = new RoundRectShape(roundRectOuter, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor("#d4d4d4"));
        // The solid rounded shape is the content size plus shadowSize on each side, for example
        // 608 by 508 for a 600 by 500 pager at density 2.
        Bitmap bitmap = Bitmap.createBitmap(aW + shadowSize * 2, aH + shadowSize * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shapeDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        shapeDrawable.draw(canvas);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(shadowWidth, BlurMaskFilter.Blur.OUTER);
        Paint shadowPaint = new Paint();
        shadowPaint.setMaskFilter(blurMaskFilter);
        int[] offsetPoint = new int[2];
        // With an OUTER blur the extracted mask extends beyond the source bitmap, and offsetPoint
        // receives the mask's origin relative to the bitmap as negative values.
        Bitmap shadow = bitmap.extractAlpha(shadowPaint, offsetPoint);


        float[] roundRectInner = new float[8];
        for (int i = 0; i < 8; i++) {
            roundRectInner[i] = cornerRadius;
        }
        // Inner rectangle inset by shadowSize on every side with the same radii, so this shape
        // draws as a rounded frame shadowSize thick with an empty middle.
        RoundRectShape shape = new RoundRectShape(roundRectInner, new RectF(shadowSize, shadowSize, shadowSize, shadowSize), new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        ShapeDrawable shapeDrawable2 = new ShapeDrawable(shape);
        shapeDrawable2.getPaint().setColor(Color.parseColor("#9f9f9f"));
        Bitmap bitmap2 = Bitmap.createBitmap(aW + shadowSize * 2, aH + shadowSize * 2, Bitmap.Config.ARGB_8888);
        shapeDrawable2.setBounds(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
        Canvas canvas2 = new Canvas(bitmap2);
        shapeDrawable2.draw(canvas2);

        Bitmap shadowedBitmap = Bitmap.createBitmap(shadow.getWidth(), shadow.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas1 = new Canvas(shadowedBitmap);
        canvas1.drawBitmap(shadow, 0, 0, null);
        // Drawing at the negated offset places the frame exactly where the original shape sits
        // inside the larger shadow bitmap.
        canvas1.drawBitmap(bitmap2, -offsetPoint[0], -offsetPoint[1], null);

        return shadowedBitmap;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setupContent(final Context con, final Ad ad, ArrayList<String> adHtml) {

    	int[] sizes = getPopupSize();
        final int w = sizes[0];
        final int h = sizes[1];

        //Create popupWindow contentView
        container = new RelativeLayout(this.context);
        container.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

        //Create auto loop view pager
        final IndicatorAutoViewPager pager = new IndicatorAutoViewPager(con);
        // Auto-looping stays off until the impression counter has seen every page load and show.
        pager.setAutoLoop(false);
        pager.setBackgroundColor(Color.WHITE);
        pager.setId(1000);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(w, h);
        pagerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(pager, pagerParams);

        //Add shadow to content
        ImageView shadowed = new ImageView(con);
        shadowed.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bitmap = createShadowBitmap(con, w, h);
        // The popup takes the size of the shadow bitmap so the blur fits, and the pager is
        // centered within it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        setWidth(bitmap.getWidth());
        setHeight(bitmap.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        shadowed.setImageBitmap(bitmap);
        // Added after the pager, so it is drawn above it; the frame's empty middle leaves the
        // pager visible.
        container.addView(shadowed, params);

        //Create close button
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            
            @SuppressWarnings("deprecation")
			@Override
            public void onGlobalLayout() {
                int top = pager.getTop();
                int right = pager.getRight();
                ImageView iv = new ImageView(AdPopupWindow.this.context);
                Bitmap mipmap = SpriteUtils.loadBitmap("assets/fennelin_ecom_mads_close_btn.9.png");
                if(mipmap != null) {
                	// Marking the bitmap as 160 dpi makes its scaled size grow with the screen
                	// density.
                	mipmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                    iv.setBackgroundColor(Color.TRANSPARENT);
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                    iv.setImageBitmap(mipmap);
                    iv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            AdPopupWindow.this.dismiss();
                        }
                    });
                    int width = mipmap.getScaledHeight(con.getResources().getDisplayMetrics());
                    int height = mipmap.getScaledHeight(con.getResources().getDisplayMetrics());
                    RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    closeParams.setMargins(0, top, top, 0);
                    container.addView(iv, closeParams);
                    
                    // removeOnGlobalLayoutListener exists from API 16; older releases only have
                    // the deprecated name.
                    if(CompatUtils.hasJellyBean()) {
                    	pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                    	pager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });

        //Setup adapter
        adWebViews = createWebViews(con, ad, adHtml);
        // With no HTML no adapter or page listener is set, and the popup shows only the frame and
        // close button.
        if(adWebViews != null && adWebViews.size() > 0) {
            if(interval > 0) {
                pager.setSwithcInterval(interval);
            }
            pager.setAdapter(new AdPagerAdapter(adWebViews));
            // listener is non-null here because createWebViews made it whenever the list is
            // non-empty.
            if(listener != null) {
                listener.setAutoLoopListener(new AutoLoopListener() {
                    @Override
                    public void enableAutoLoop() {
                        pager.setAutoLoop(true);
                    }

                    @Override
                    public void onAdShown() {
                        // Runs once, on the counter's first show, so the first page is reported
                        // even though no page selection happens for it.
                        if(ad.getAdListener() != null) {
                            ad.getAdListener().onShowAd();
                            if(LogUtils.isDebug()) {
                                LogUtils.d("AdDialog", "asShow = 1");
                            }
                        }
                    }
                });
            }

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    int size = adWebViews.size();
                    // With several ads, positions 0 and size-1 are the wrap-around copies and are
                    // not reported. For example, with three ads there are five positions and only
                    // 1, 2 and 3 count. A single page is always reported.
                    boolean asShow = (size > 1 && (i == 0 || i == size - 1)) ? false : true;
                    if(asShow && ad.getAdListener() != null) {
                        ad.getAdListener().onShowAd();
                        if(LogUtils.isDebug()) {
                            LogUtils.d("AdDialog", "asShow = " + i);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        setContentView(container);
    }

    /**
     * Builds one AdWebView per HTML string and creates the counter they all report to. With n
     * strings and n greater than 1, the counter expects n+2 shows because two extra copies are
     * added.
     */
    private ArrayList<AdWebView> createWebViews(Context context, Ad ad, ArrayList<String> adHtml) {
        ArrayList<AdWebView> webViews = new ArrayList<AdWebView>();
        if (adHtml != null && adHtml.size() > 0) {
            int avgCount = adHtml.size();
            if(avgCount > 1) {
                listener = new AdImpressionCounter(avgCount + 2);
            } else {
                listener = new AdImpressionCounter(avgCount);
            }
            for (int i = 0; i < avgCount; i++) {
                AdWebView webView = new AdWebView(context);
                // The cast requires the ad to implement AdWebView.AdClickListener; otherwise it
                // throws ClassCastException.
                webView.setAdClickListener((AdWebView.AdClickListener)ad);
                webView.setAdListener(listener);
                webView.loadDataWithBaseURL(null, adHtml.get(i), "text/html", "UTF-8", null);
                webViews.add(webView);
            }

            // with several pages, copies of the last and first page wrap the list for looping
            if(adHtml.size() > 1) {
                AdWebView last = new AdWebView(context);
                last.setAdClickListener((AdWebView.AdClickListener)ad);
                last.setAdListener(listener);
                last.loadDataWithBaseURL(null, adHtml.get(avgCount - 1), "text/html", "UTF-8", null);
                // Inserting at 0 shifts the real pages to positions 1 through n, and the copy of
                // the first page goes last.
                webViews.add(0, last);
                AdWebView first = new AdWebView(context);
                first.setAdClickListener((AdWebView.AdClickListener)ad);
                first.setAdListener(listener);
                first.loadDataWithBaseURL(null, adHtml.get(0), "text/html", "UTF-8", null);
                webViews.add(first);
            }
        }
        return webViews;
    }

	@Override
	public void dismiss() {
		// Each page drops its references to the ad and the counter before it is destroyed, and the
		// list and counter are cleared so nothing keeps the pages alive.
		super.dismiss();
		//回调广告关闭接口
		if(ad.getAdListener() != null) {
			ad.getAdListener().onAdDismiss(ad);
		}
		//清理布局
		if(container != null) {
			container.removeAllViews();
		}
		//清理AdWebView
		if(adWebViews != null) {
			for(AdWebView awv : adWebViews) {
				awv.setAdClickListener(null);
				awv.setAdListener(null);
				awv.destroy();
			}
			adWebViews.clear();
			adWebViews = null;
			listener = null;
		}
		//清理Adapter
		AdapterHolder.getInstance().destroy();
	}
}
