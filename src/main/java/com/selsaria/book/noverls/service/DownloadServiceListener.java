/*
 * Relays download events from the observer to the owning DownloadService. Each callback looks up
 * the DownloadTask by id in the service's taskMap and posts it to the service handler. The message
 * uses what=0 for completion or error, and what=2 for progress. Completion and error also show a
 * short toast. Progress posts are throttled through the service's shared lastNotifyTime field.
 */
package com.selsaria.book.noverls.service;

import android.os.Message;
import android.widget.Toast;

import com.selsaria.book.noverls.download.DownloadObserver;

class DownloadServiceListener extends DownloadObserver {
	final DownloadService service;
	
	
	
	DownloadServiceListener(DownloadService downloadService) {
		service = downloadService;
	}

	@Override
	public void onComplete(String taskId) {
		Toast.makeText(service, "下载完成", Toast.LENGTH_SHORT).show();
		DownloadTask t = service.taskMap.get(taskId);
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = t;
		service.handler.sendMessage(msg);
	}

	@Override
	public void onProgress(String taskId, long done, long total, long speed) {
		super.onProgress(taskId, done, total, speed);
		//在这里更新通知
		if (System.currentTimeMillis() - service.lastNotifyTime > 2000) {
			service.lastNotifyTime = System.currentTimeMillis();
			DownloadTask t = service.taskMap.get(taskId);
			t.setTotalBytes(total);
			t.setDownloadedBytes(done);
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = t;
			service.handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(String taskId, String message) {
		super.onError(taskId, message);
		Toast.makeText(service, "下载错误，请重新下载", Toast.LENGTH_SHORT).show();
		DownloadTask t = service.taskMap.get(taskId);
		Message msg = Message.obtain();
		msg.what = 0;
		msg.obj = t;
		service.handler.sendMessage(msg);
	}
	
	
}
