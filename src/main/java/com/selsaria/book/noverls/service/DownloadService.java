/*
 * Starts one chapter download per book and reports its steps as broadcasts. start() packs the book
 * and a chapter count into an intent. onStartCommand drops null or duplicate requests, registers a
 * task and an info under the book's id, shows an ongoing notification, broadcasts status 0 and
 * starts a ChapterDownloader thread. Progress and the end come back through the listener and the
 * handler, which read the same two maps and stop the service once no task is left.
 */
package com.selsaria.book.noverls.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.melneza.bookcatch.vo.BookDesc;
import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.entity.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a book's chapters for reading offline, one thread per book, with a notification each.
 * Every step is broadcast as ACTION_STATUS with download_status (0 begun, 1 all done, 2 failed,
 * 3 progress, 4 this book done) and download_info.
 */
public class DownloadService extends Service {
	public static final String ACTION_STATUS = "com.selsaria.book.noverls.DOWNLOAD_STATUS";
	static final String EXTRA_BOOK = "book";
	static final String EXTRA_CHAPTERS = "chapters";
	private static final String CHANNEL = "download";

	/**
	 * Both maps are keyed by book id, and a key in taskMap means that book is already downloading.
	 * They are concurrent because the downloader threads read taskMap too.
	 */
	final Map<String, DownloadTask> taskMap = new ConcurrentHashMap<String, DownloadTask>();
	final Map<String, DownloadInfo> infoMap = new ConcurrentHashMap<String, DownloadInfo>();
	final Handler handler = new DownloadHandler(this);
	final DownloadServiceListener listener = new DownloadServiceListener(this);
	long lastNotifyTime;
	/**
	 * Incremented before use, so the first task gets 1; it is also the id the task's notification
	 * is shown and cancelled under.
	 */
	private int nextTaskId;

	/** Downloads the given number of chapters from where the book was last read; -1 for all. */
	public static void start(Activity activity, BookDesc book, int chapters) {
		Intent intent = new Intent(activity, DownloadService.class);
		intent.putExtra(EXTRA_BOOK, book);
		intent.putExtra(EXTRA_CHAPTERS, chapters);
		activity.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, or one without a book, ends the command with nothing started.
		BookDesc book = intent == null ? null : (BookDesc) intent.getSerializableExtra(EXTRA_BOOK);
		if (book == null || taskMap.containsKey(book.getId())) {
			return START_NOT_STICKY;
		}
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.view_notification_download);
		views.setTextViewText(R.id.notification_download_title, book.getBookName());
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Creating a channel that already exists does no harm, so this runs on every accepted
		// start.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, "缓存", NotificationManager.IMPORTANCE_LOW));
		Notification notification = new Notification.Builder(this, CHANNEL).setSmallIcon(R.drawable.ic_notification)
				.setCustomContentView(views).setOngoing(true).build();
		DownloadTask task = new DownloadTask(this, ++nextTaskId, book.getId(), views, notification);
		DownloadInfo info = new DownloadInfo(book, 0);
		taskMap.put(book.getId(), task);
		infoMap.put(book.getId(), info);
		BookApplication.getInstance().counters.put(book.getGid(), 0);  // the shelf marks it as caching
		manager.notify(task.getTaskId(), notification);
		broadcast(0, info);
		// Without the extra the count is -1, which start() documents as all chapters. The thread
		// is not kept; it reports back only through the listener and the handler.
		new Thread(new ChapterDownloader(this, book, intent.getIntExtra(EXTRA_CHAPTERS, -1))).start();
		return START_NOT_STICKY;
	}

	/**
	 * The package is set so that only this app's receivers get the status.
	 */
	void broadcast(int status, DownloadInfo info) {
		Intent intent = new Intent(ACTION_STATUS);
		intent.setPackage(getPackageName());
		intent.putExtra("download_status", status);
		intent.putExtra("download_info", info);
		sendBroadcast(intent);
	}
}
