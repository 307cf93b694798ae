package cn.cydevex.ui.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a blurred copy of a bitmap, cropped to fill its bounds.
 */
public class BlurDrawable extends Drawable {

	private Bitmap blurred;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	/**
	 * Shrinks the bitmap by scale, then blurs it with three box passes of the given radius (in
	 * pixels of the shrunk copy).
	 */
	public void setBitmap(Bitmap bitmap, int scale, int radius) {
		recycle();
		int w = Math.max(1, bitmap.getWidth() / scale);
		int h = Math.max(1, bitmap.getHeight() / scale);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		if (small != bitmap) {
			small.recycle();
		}
		int[] tmp = new int[w * h];
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, tmp, w, h, radius);
			boxBlur(tmp, pixels, h, w, radius);
		}
		blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		invalidateSelf();
	}

	/**
	 * Averages each of the runs rows of len pixels over a window of 2 * radius + 1, clamped at the
	 * ends, and writes the result transposed into out, so a second call blurs the columns.
	 */
	private static void boxBlur(int[] in, int[] out, int len, int runs, int radius) {
		int window = 2 * radius + 1;
		for (int r = 0; r < runs; r++) {
			int base = r * len;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[base + Math.min(Math.max(i, 0), len - 1)];
				a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				out[i * runs + r] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
				int add = in[base + Math.min(i + radius + 1, len - 1)];
				int sub = in[base + Math.max(i - radius, 0)];
				a += (add >>> 24) - (sub >>> 24);
				red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
				b += (add & 0xff) - (sub & 0xff);
			}
		}
	}

	public void recycle() {
		if (blurred != null) {
			blurred.recycle();
			blurred = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (blurred == null) {
			return;
		}
		Rect bounds = getBounds();
		int w = blurred.getWidth(), h = blurred.getHeight();
		float scale = Math.max(bounds.width() / (float) w, bounds.height() / (float) h);
		int cw = Math.round(bounds.width() / scale), ch = Math.round(bounds.height() / scale);
		Rect src = new Rect((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
		canvas.drawBitmap(blurred, src, bounds, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
