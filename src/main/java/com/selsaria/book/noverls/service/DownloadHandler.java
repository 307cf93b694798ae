package com.selsaria.book.noverls.service;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selsaria.book.noverls.R;
import com.selsaria.book.noverls.application.BookApplication;
import com.selsaria.book.noverls.entity.DownloadInfo;

/**
 * The service's side of the listener's messages: 2 moves the notification and broadcasts the
 * progress; 0 ends the task (the book leaves the application's counters), broadcasting 4 when all its chapters came (else 2), and 1 when no
 * task is left.
 */
class DownloadHandler extends Handler {
	final DownloadService service;

	DownloadHandler(DownloadService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		DownloadTask task = (DownloadTask) msg.obj;
		DownloadInfo info = service.infoMap.get(task.getUrl());
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		info.setTotal((int) task.getTotalBytes());
		info.setDone((int) task.getDownloadedBytes());
		if (msg.what == 2) {
			task.getRemoteViews().setProgressBar(R.id.notification_download_progress, info.getTotal(), info.getDone(), false);
			manager.notify(task.getTaskId(), task.getNotification());
			service.broadcast(3, info);
		} else if (msg.what == 0) {
			service.taskMap.remove(task.getUrl());
			service.infoMap.remove(task.getUrl());
			BookApplication.getInstance().counters.remove(info.getBook().getGid());
			manager.cancel(task.getTaskId());
			boolean done = info.getTotal() > 0 && info.getDone() >= info.getTotal();
			service.broadcast(done ? 4 : 2, info);
			if (service.taskMap.isEmpty()) {
				if (done) {
					service.broadcast(1, info);
				}
				service.stopSelf();
			}
		}
	}
}
