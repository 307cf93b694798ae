package com.fennelin.ecom.mads.download;

/**
 * Keeps the publisher ids (mmid, muid) of the last app-download click, for the install that follows.
 */
public class DownloadReporter {

    private static String mmid;
    private static String muid;

    public static synchronized void recordIds(String mmid, String muid) {
        DownloadReporter.mmid = mmid;
        DownloadReporter.muid = muid;
    }

    public static synchronized String describe() {
        return "mmid=" + mmid + " muid=" + muid;
    }
}
