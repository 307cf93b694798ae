/*
 * Cuts button images out of one sprite sheet, assets/icon.png, which is read through the class
 * loader and decoded once when the class is initialized. It also loads other classpath resources
 * as a Drawable or Bitmap. Each int[] is {x, y, width, height} within that sheet and is passed to
 * createSpriteDrawable, which copies that rectangle into a new Bitmap.
 */
package com.fennelin.ecom.mads.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加载配置图片的工具类
 */
public class SpriteUtils {
    /**
     * Full cells are 70 by 70 and step 70 along each axis, so SPRITE_4 is the cell at x 70, y 70.
     * The entries in row y 140 with sizes 20, 32 and 34 are smaller rectangles starting in that
     * row.
     */
    public final static int[] SPRITE_0 = {0, 0, 70, 70};
    public final static int[] SPRITE_1 = {0, 70, 70, 70};
    public final static int[] SPRITE_2 = {0, 140, 70, 70};
    public final static int[] SPRITE_3 = {70, 0, 70, 70};
    public final static int[] SPRITE_4 = {70, 70, 70, 70};
    public final static int[] SPRITE_5 = {70, 140, 70, 70};
    public final static int[] SPRITE_6 = {140, 0, 70, 70};
    public final static int[] SPRITE_7 = {140, 70, 70, 70};
    public final static int[] SPRITE_8 = {140, 140, 20, 20};
    public final static int[] SPRITE_9 = {210, 0, 70, 70};
    public final static int[] SPRITE_10 = {210, 70, 70, 70};
    public final static int[] SPRITE_11 = {210, 140, 32, 32};
    public final static int[] SPRITE_12 = {280, 0, 70, 70};
    public final static int[] SPRITE_13 = {280, 70, 70, 70};
    public final static int[] SPRITE_14 = {280, 140, 34, 34};
    public final static int[] SPRITE_15 = {350, 0, 70, 70};
    public final static int[] SPRITE_16 = {350, 70, 70, 70};
    /**
     * The browser buttons, one column each (normal, pressed, then disabled): back and forward have
     * the two columns of three full cells.
     */
    public final static int[] BACK_NORMAL = SPRITE_0;
    public final static int[] BACK_PRESSED = SPRITE_1;
    public final static int[] BACK_DISABLED = SPRITE_2;
    public final static int[] FORWARD_NORMAL = SPRITE_3;
    public final static int[] FORWARD_PRESSED = SPRITE_4;
    public final static int[] FORWARD_DISABLED = SPRITE_5;
    public final static int[] REFRESH_NORMAL = SPRITE_6;
    public final static int[] REFRESH_PRESSED = SPRITE_7;
    /**
     * OPEN, CLOSE and STOP have no disabled alias, and SPRITE_8, SPRITE_11 and SPRITE_14 have no
     * alias here.
     */
    public final static int[] OPEN_NORMAL = SPRITE_9;
    public final static int[] OPEN_PRESSED = SPRITE_10;
    public final static int[] CLOSE_NORMAL = SPRITE_12;
    public final static int[] CLOSE_PRESSED = SPRITE_13;
    public final static int[] STOP_NORMAL = SPRITE_15;
    public final static int[] STOP_PRESSED = SPRITE_16;
    /**
     * If the resource is missing or cannot be decoded, this is null and every createSpriteDrawable
     * call throws.
     */
    private static Bitmap iconBitmap = decodeAndClose(
            SpriteUtils.class.getClassLoader().getResourceAsStream("assets/icon.png"));

    /**
     * The rectangle must lie inside the sheet, or Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    public static BitmapDrawable createSpriteDrawable(int[] offset) {
        //xOffset, yOffset, width, height
        Bitmap pic = Bitmap.createBitmap(iconBitmap, offset[0], offset[1], offset[2], offset[3]);
        return new BitmapDrawable(pic);
    }

    public static Drawable loadDrawable(String fileName) {
        // getResourceAsStream returns null when the file is absent, and closeQuietly accepts that
        // null.
        InputStream in = SpriteUtils.class.getClassLoader().getResourceAsStream(fileName);
        try {
            return Drawable.createFromStream(in, null);
        } finally {
            closeQuietly(in);
        }
    }

    public static Bitmap loadBitmap(String fileName) {
        return decodeAndClose(SpriteUtils.class.getClassLoader().getResourceAsStream(fileName));
    }

    /**
     * Closes the stream after decoding even when decoding throws, so callers never leave it open.
     */
    private static Bitmap decodeAndClose(InputStream in) {
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
