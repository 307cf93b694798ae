package com.selsaria.book.noverls.model.ad;

import android.os.Handler;
import android.os.Looper;

import com.selsaria.book.noverls.model.Reader;

import java.io.File;

/**
 * An ad's picture (icon, logo or screenshot): fetched once into the cache folder, then read from there.
 */
public class AdImage {

    private final String url;

    AdImage(String url) {
        this.url = url;
    }

    private File file() {
        return new File(Reader.getInstance().getCacheDir2() + "ad/" + Integer.toHexString(url.hashCode()));
    }

    /**
     * The local file, or null while it has not been fetched.
     */
    public String getPath() {
        File file = file();
        return file.isFile() ? file.getPath() : null;
    }

    /**
     * Fetches the picture and tells the listener on the main thread.
     */
    public void load(final AdImageListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        Reader.getInstance().getImagePool().execute(new Runnable() {
            @Override
            public void run() {
                final boolean ok = AdDownloader.fetch(url, file());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImageLoaded(AdImage.this, ok);
                    }
                });
            }
        });
    }
}
