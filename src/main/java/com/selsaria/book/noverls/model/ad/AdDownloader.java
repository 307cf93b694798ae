/*
 * Downloads advertised apps as ".apk" files into the download folder on a shared pool, keyed by
 * app id so each app is queued once per process. Queuing an app reports its click through
 * AdTracker, and a failed download frees its id and posts a toast on the main thread so the user
 * can try again. fetch writes through a ".tmp" file and renames it at the end; AdImage reuses it
 * for pictures, and AdManager.init clears the ".tmp" leftovers.
 */
package com.selsaria.book.noverls.model.ad;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.cydevex.net.ThreadPool;
import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.model.Reader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads of advertised apps into the download folder, each app queued once; queuing one reports
 * the click. A failed download leaves the queue, and the user is told.
 */
public class AdDownloader {

    /**
     * Ids of apps queued or already downloaded, guarded by locking the set itself because the
     * caller and the pool threads both touch it; a finished download keeps its id.
     */
    private static final Set<Long> queued = new HashSet<Long>();
    private static final ThreadPool pool = new ThreadPool(2);

    /**
     * The storage root plus "download/"; AdManager.init creates it at startup.
     */
    public static String getDownloadDir() {
        return Reader.getInstance().getStorageRoot() + "download/";
    }

    /**
     * False when the app is already queued.
     */
    public static boolean addTask(final long id, String name, final String url, AdPosition position, AdType type) {
        synchronized (queued) {
            // Set.add returns false for an id already present, so checking and marking happen
            // under one lock and two quick taps queue the app once.
            if (!queued.add(id)) {
                return false;
            }
        }
        // The click is reported as soon as the app is queued, before any bytes arrive, and not at
        // all for a duplicate.
        AdTracker.getInstance().reportClick(id, type, position);
        final File target = new File(getDownloadDir(), name + ".apk");
        pool.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = fetch(url, target);
                Logger.info("download " + url + (done ? " done" : " failed"));
                // Only a failure removes the id, so a successful app stays blocked from a second
                // download.
                if (!done) {
                    synchronized (queued) {
                        queued.remove(id);
                    }
                    // The pool thread may not show a toast itself, so the toast is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Reader.getInstance().showToast("下载失败，请检查网络", Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
        return true;
    }

    /**
     * Copies the URL's body into the file through a temporary ".tmp" file; true when it arrived.
     */
    static boolean fetch(String url, File target) {
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            // Creates the target's folder so the first file in a fresh folder can be written.
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status outside 200..299 fails before the temporary file is created, e.g. 404 /
            // 100 = 4.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            InputStream in = conn.getInputStream();
            try {
                OutputStream out = new FileOutputStream(tmp);
                try {
                    byte[] buf = new byte[8192];
                    // Copies 8 KiB at a time until read reports the end of the stream.
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            // The target appears only once the whole body is written; a failed rename also counts
            // as a failed download.
            return tmp.renameTo(target);
        } catch (Exception e) {
            Logger.warn("fetch " + url + ": " + e);
            // A network, timeout or disk error removes the partial ".tmp" file, so no half-written
            // copy is left.
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
