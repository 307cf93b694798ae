/*
 * Wraps the Universal Image Loader singleton. initLoader must run once before either display
 * method, since both go through ImageLoader.getInstance(). buildOptions produces option sets that
 * cache in memory and on disk and decode as RGB_565. displayResized adds a rounded displayer,
 * while displayByType picks placeholder resources by ImageType.
 */
package com.selsaria.book.noverls.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoadUtil {

	public enum ImageType {
		NULL, BOOK, SUBJECT, APP_ICON, APP_IMAGE;
	}
	
	private static DisplayImageOptions buildOptions(int imageForEmptyUri, int imageOnLoading, boolean resetViewBeforeLoading, BitmapDisplayer displayer) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(imageForEmptyUri);
		builder.showImageOnLoading(imageOnLoading);
		// The loading image doubles as the failure image.
		builder.showImageOnFail(imageOnLoading);
		builder.resetViewBeforeLoading(true);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
		// the cost of alpha.
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		if (displayer != null)
			builder.displayer(displayer);
		return builder.build();
	}

	//初始化图片显示框架
	public static void initLoader(Context context) {
		// LIFO loads the most recently requested images first. Disk cache files are named by the
		// MD5 of the URL, and the cache is capped at 50 MB (52,428,800 bytes).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	//哪个控件，要显示的图片出错时显示哪张图，网址
	public static void displayResized(ImageView v, int loadFail, String imageURL) {
		//计算目标图片宽度
		v.measure(0, 0);
		// Takes the larger of the unconstrained measured width and the laid-out width, so a view
		// not yet laid out still gets a size. For example, measured 80 and actual 120 gives 120,
		// which becomes the corner radius.
		int width = v.getMeasuredWidth(); 
		if (width < v.getWidth())
			width = v.getWidth();
		DisplayImageOptions options = buildOptions(loadFail, loadFail, true, new RoundedBitmapDisplayer(width));
		ImageLoader.getInstance().displayImage(imageURL, v, options);
	}

	//显示特殊图片，要显示的控件，图片NUL，网址
	public static void displayByType(ImageView v, String imageURL, ImageType type) {
		int defaultBookPic = 0;
		int defaultSubjectPic = 0;
		int defaultIcon = 0;
		int errorPic = 0;
		int loading = 0;
		if (v == null || StringUtil.isEmpty(imageURL) || !imageURL.startsWith("http://"))
			return;
		if (type == ImageType.BOOK) {
			defaultBookPic = 2130837522;
			loading = 2130837534;
		}
		if (type == ImageType.SUBJECT) {
			defaultSubjectPic = 2130837528;
			loading = 2130837528;
		}
		if (type == ImageType.APP_ICON) {
			defaultIcon = 2130837523;
			loading = 2130837523;
		}
		if (type == ImageType.APP_IMAGE) {
			errorPic = 2130837521;
			loading = 2130837521;
		}
		if (type == ImageType.NULL) {
			errorPic = 0;
			loading = 0;
		}
		
		// The empty-URI image is the first non-zero of the book, subject, icon and error pictures.
		// Each type sets just one of these, so it is that type's picture, or 0 for NULL.
		DisplayImageOptions options = buildOptions(defaultBookPic != 0 ? defaultBookPic : defaultSubjectPic != 0 ? defaultSubjectPic : defaultIcon != 0 ? defaultIcon : errorPic, loading, true, null);
		ImageLoader.getInstance().displayImage(imageURL, v, options);
	}
	
}
