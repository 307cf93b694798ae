/*
 * Names the file after the URL's last path segment, enqueues it with the system DownloadManager
 * into the SDK's download folder and tells the WebView the click is handled.
 */
package com.fennelin.ecom.mads.handler;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.fennelin.ecom.mads.util.StorageDirs;

import java.io.File;

/**
 * Downloads the ad's file (an app) into the SDK's download folder with the system's DownloadManager.
 */
public class DownloadUrlHandler implements UrlHandler {

    @Override
    public boolean shouldOverrideUrlLoading(Context context, Uri url, WebView view) {
        // getName keeps only the last name part, so a segment "a/b.apk" gives "b.apk"; no segment
        // gives "download.apk".
        String name = url.getLastPathSegment() == null ? "download.apk" : new File(url.getLastPathSegment()).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "download.apk";
        }
        File target = new File(StorageDirs.getDownloadDir(context.getPackageName()), name);
        DownloadManager.Request request = new DownloadManager.Request(url);
        request.setDestinationUri(Uri.fromFile(target));
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Returning true keeps the WebView from loading the file URL itself.
        return true;
    }
}
