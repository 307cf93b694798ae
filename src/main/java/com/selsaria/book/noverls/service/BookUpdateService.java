/*
 * Runs the bookshelf update check as a started service that re-arms itself. startUpdate starts it
 * with the Reader singleton as context. onStartCommand calls checkUpdate on the book model, then
 * sets an alarm that starts the service again after the model's update interval. An empty
 * bookshelf sets no alarm, which ends the chain.
 */
package com.selsaria.book.noverls.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.cydevex.util.Logger;

import com.selsaria.book.noverls.model.Reader;
import com.selsaria.book.noverls.model.download.BookshelfSettings;

public class BookUpdateService extends Service {

	public static void startUpdate() {
		Reader reader = Reader.getInstance();
		Intent intent = new Intent(reader, BookUpdateService.class);
		reader.startService(intent);
	}

	// restarts this service through the alarm manager after the given delay
	private void scheduleNextUpdate(long timeout_ms) {
		Logger.info("timeout_ms: " + timeout_ms);
		Intent intent = new Intent(this, BookUpdateService.class);
		// The same explicit intent and request code match one PendingIntent, so setting a new
		// alarm replaces any pending one rather than adding a second.
		PendingIntent pending_intent = PendingIntent.getService(this,
				0, intent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarm_manager = (AlarmManager)getSystemService(
				Context.ALARM_SERVICE);
		alarm_manager.set(
				AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + timeout_ms,
				pending_intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("enter");
		BookshelfSettings book_model =
				Reader.getInstance().getBookModel();

		if(book_model.getBookCount() == 0) {
			Logger.warn("bookshelf is empty");
		} else {
			book_model.checkUpdate();
			scheduleNextUpdate(book_model.getUpdateInterval());
		}

		return START_STICKY;
	}

}
