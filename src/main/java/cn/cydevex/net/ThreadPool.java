package cn.cydevex.net;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A fixed number of worker threads that end when idle.
 */
public class ThreadPool extends ThreadPoolExecutor {

	public ThreadPool(int threads) {
		super(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		allowCoreThreadTimeOut(true);
	}

	/**
	 * Tasks running or waiting, so 0 means the pool is idle.
	 */
	@Override
	public long getTaskCount() {
		return getActiveCount() + getQueue().size();
	}
}
