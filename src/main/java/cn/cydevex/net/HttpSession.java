package cn.cydevex.net;

import android.os.Handler;
import android.os.Looper;

import java.net.CookieManager;

/**
 * The app's request queue: runs HttpTasks on its own threads, keeps the server's cookies between
 * them and hands answers to the main thread.
 */
public class HttpSession {

	final ThreadPool pool = new ThreadPool(2);
	final CookieManager cookies = new CookieManager();
	final Handler mainHandler = new Handler(Looper.getMainLooper());
}
