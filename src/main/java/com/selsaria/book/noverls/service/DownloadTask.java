/*
 * Holds one download's state: its url, numeric id, the Notification and RemoteViews that display
 * it, and byte counts. DownloadServiceListener writes the byte counts on progress before handing
 * the task to the service handler. Only the byte counts can change after construction.
 */
package com.selsaria.book.noverls.service;

import android.app.Notification;
import android.widget.RemoteViews;

public class DownloadTask {
	private String url;
	private long downloadedBytes;//下载了多少
	private long totalBytes;//文件大小
	private int taskId;//任务编号
	private RemoteViews remoteViews;
	private Notification notification;
	final DownloadService service;

	public DownloadTask (DownloadService downloadService, int id, String downloadUrl, RemoteViews remoteViews, Notification notification) {
		service = downloadService;
		this.url = downloadUrl;
		this.taskId = id;
		this.remoteViews = remoteViews;
		this.notification = notification;
	}
	
	public int getTaskId() {
		return taskId;
	}

	public void setDownloadedBytes(long downloadedBytes) {
		this.downloadedBytes = downloadedBytes;
	}

	public String getUrl() {
		return url;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	/**
	 * Returns the count from the last posted progress update. It stays 0 until the first one
	 * arrives, and the same holds for totalBytes.
	 */
	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public RemoteViews getRemoteViews() {
		return remoteViews;
	}
	
	public Notification getNotification() {
		return notification;
	}

	
}
