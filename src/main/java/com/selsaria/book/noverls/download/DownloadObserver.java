package com.selsaria.book.noverls.download;

/**
 * Hears one download's events, named by the download's id: progress as done of total, then either
 * its completion or its error. Each hook does nothing until overridden.
 */
public abstract class DownloadObserver {

	public void onComplete(String taskId) {
	}

	public void onProgress(String taskId, long done, long total, long speed) {
	}

	public void onError(String taskId, String message) {
	}
}
