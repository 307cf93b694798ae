/*
 * Gets a Bitmap from a picker's result Intent. It returns null when the Intent is null, when no
 * usable image is found, or on any error while reading.
 */
package com.selsaria.book.noverls.ui.image;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * The image a picker returned: the content its Uri names, or the bitmap it put in "data".
 */
public class ImageDecoder {

    public static Bitmap decodeFromIntent(Intent data, ContentResolver resolver) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        // Without a Uri, only a Bitmap in the "data" extra is used; anything else there gives
        // null.
        if (uri == null) {
            Object bitmap = data.getParcelableExtra("data");
            return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
        }
        try {
            InputStream in = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed whether or not decoding succeeds.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
