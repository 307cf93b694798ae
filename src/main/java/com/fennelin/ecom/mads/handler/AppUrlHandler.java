package com.fennelin.ecom.mads.handler;

/**
 * An app ad (action type 2): its package is downloaded as any file ad is.
 */
public class AppUrlHandler extends DownloadUrlHandler {
}
