/*
 * Runs one HTTP exchange on a session's worker pool and hands the parsed JSON, or an error text,
 * to the main thread. execute submits the task. run attaches the session's stored cookies for the
 * URL, writes the body if there is one and saves the answer's cookies. It then reads a 2xx body as
 * JSON and posts a Delivery to the session's main handler, which checks the cancel flag before any
 * callback runs.
 */
package cn.cydevex.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * One request of an HttpSession: a POST of a JSON body, or a GET when there is none. The JSON
 * answer goes to the callback on the main thread; a task with notifyGlobal set first hands it to
 * the callback set with setCallback too.
 */
public class HttpTask implements Runnable {

	/**
	 * Static, so every task of every session shares it; it is read only when a Delivery runs, so a
	 * later setCallback also reaches tasks already queued.
	 */
	private static HttpCallback globalCallback;

	public static void setCallback(HttpCallback callback) {
		globalCallback = callback;
	}

	private final String url;
	private final HttpSession session;
	private final boolean notifyGlobal;
	private final JSONObject body;
	private final HttpCallback callback;
	private volatile boolean cancelled;
	private Future<?> future;

	public HttpTask(String url, HttpSession session, boolean notifyGlobal, JSONObject body, HttpCallback callback) {
		this.url = url;
		this.session = session;
		this.notifyGlobal = notifyGlobal;
		this.body = body;
		this.callback = callback;
	}

	public HttpTask(String url, HttpSession session, HttpCallback callback) {
		this(url, session, false, null, callback);
	}

	public void execute() {
		future = session.pool.submit(this);
	}

	/**
	 * No callback is called after this.
	 */
	public void cancel() {
		// The flag is what stops delivery: future.cancel(true) only interrupts the worker, which
		// may still post a Delivery, so Delivery checks this flag on the main thread.
		cancelled = true;
		if (future != null) {
			future.cancel(true);
		}
	}

	@Override
	public void run() {
		JSONObject response = null;
		String error = null;
		HttpURLConnection conn = null;
		try {
			URI uri = new URI(url);
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// CookieManager.get returns headers such as Cookie for the stored cookies that match
			// this URI; every value is added to the request.
			for (Map.Entry<String, List<String>> e : session.cookies.get(uri, conn.getRequestProperties()).entrySet()) {
				for (String value : e.getValue()) {
					conn.addRequestProperty(e.getKey(), value);
				}
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			// Stored before the status check, so cookies set by error answers are kept too.
			session.cookies.put(uri, conn.getHeaderFields());
			// Only 2xx counts as success; for example, a 404 becomes the error text "HTTP 404" and
			// response stays null.
			if (status / 100 != 2) {
				error = "HTTP " + status;
			} else {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				in.close();
				response = new JSONObject(bytes.toString("UTF-8"));
			}
		} catch (Exception e) {
			// Any failure, including an answer that is not valid JSON, leaves response null, and
			// Delivery uses that null to choose onError.
			error = e.toString();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Posted in every case, even after cancel, because the cancelled check happens on the main
		// thread.
		session.mainHandler.post(new Delivery(response, error));
	}

	private class Delivery implements Runnable {
		private final JSONObject response;
		private final String error;

		Delivery(JSONObject response, String error) {
			this.response = response;
			this.error = error;
		}

		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			if (response == null) {
				callback.onError(error);
				return;
			}
			// The global callback gets the answer before the task's own callback.
			if (notifyGlobal && globalCallback != null) {
				globalCallback.onResponse(response);
			}
			callback.onResponse(response);
		}
	}
}
