package com.selsaria.book.noverls.model.ad;

import java.io.File;

/**
 * The app's own ads, set up when the main screen starts.
 */
public class AdManager {

    /**
     * Makes the download folder and drops the partial files of downloads an earlier run left unfinished.
     */
    public static void init() {
        File dir = new File(AdDownloader.getDownloadDir());
        dir.mkdirs();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().endsWith(".tmp")) {
                files[i].delete();
            }
        }
    }
}
