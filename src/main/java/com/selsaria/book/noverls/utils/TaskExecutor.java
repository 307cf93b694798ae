/*
 * Hands background tasks to one lazily built, app-wide cached thread pool, which reuses idle
 * threads and starts new ones when all are busy.
 */
package com.selsaria.book.noverls.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's pool for background work (HttpTaskLauncher's fetches).
 */
public class TaskExecutor {

	private static TaskExecutor instance;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
