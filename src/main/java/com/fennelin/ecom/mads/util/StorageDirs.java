/*
 * Builds per-package folders under the external storage root and creates them on first use.
 * getDownloadDir gives <root>/Android/data/<package>/downloads/.
 */
package com.fennelin.ecom.mads.util;

import android.os.Environment;

import java.io.File;

/**
 * 用于存储目录的工具类
 * util class for file directories
 */
public class StorageDirs {

   public static final Object[] LOCK = new Object[]{};

    /**
     * 放置下载文件的目录
     * Directories that contains downloaded files
     */
    public static File getDownloadDir(String packageName) {
        return createDir(packageName, "/downloads/");
    }

    /*******************************************************
     * private methods
     ******************************************************/
    private static File createDir(String packageName, String directory) {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + packageName + directory);
        // The exists check and mkdirs run under the shared LOCK, so callers that synchronize on it
        // don't interleave folder creation.
        synchronized (LOCK) {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }
        return folder;
    }
}
