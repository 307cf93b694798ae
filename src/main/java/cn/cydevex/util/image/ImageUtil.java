/*
 * Bitmap helpers: decoding a file down to a size bound, and writing a bitmap to a file.
 */
package cn.cydevex.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

	/**
	 * Decodes the file so that its longer side is at most maxSize pixels. Null when the file can't
	 * be decoded.
	 */
	public static Bitmap decodeScaledFile(String path, float maxSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// This first pass reads only the dimensions; they are not positive when the file can't be
		// decoded.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int longer = Math.max(opts.outWidth, opts.outHeight);
		if (longer <= 0) {
			return null;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size while half of the result still reaches maxSize. For example,
		// 4000 px with maxSize 1000 gives inSampleSize 4 and a 1000 px decode.
		while (longer / (opts.inSampleSize * 2) >= maxSize) {
			opts.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		// Exact scaling finishes what the power-of-two sampling left; a scale of 1 or more means
		// the decode already fits.
		float scale = maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		bitmap.recycle();
		return scaled;
	}

	public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
